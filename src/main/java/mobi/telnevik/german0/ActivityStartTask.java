package mobi.telnevik.german0;

/**
 * Runnable that hands the holder's storage directory to GDActivity when run.
 */
final class ActivityStartTask implements Runnable {
    final ScanRunnable outer;

    ActivityStartTask(ScanRunnable v) {
        super();
        outer = v;
    }

    @Override
    public final void run() {
        GDActivity.access$4900(outer.holder.storageDir);
    }
}
