package mobi.telnevik.german0;

/**
 * Carries an exception with the holder's storage directory to GDActivity.
 */
final class ErrorReportTask implements Runnable {
    final ScanRunnable outer;
    Exception error;

    public ErrorReportTask(ScanRunnable v, Exception e) {
        outer = v;
        error = e;
    }

    @Override
    public final void run() {
        GDActivity.access$4000(outer.holder.storageDir, error);
    }
}
