package mobi.telnevik.german0;

/**
 * Runnable that tells GDActivity that the scan has finished.
 */
final class ActivityStartTask implements Runnable {
    final ScanRunnable outer;

    ActivityStartTask(ScanRunnable v) {
        super();
        outer = v;
    }

    @Override
    public final void run() {
        GDActivity.onScanFinished(outer.holder.activity);
    }
}
