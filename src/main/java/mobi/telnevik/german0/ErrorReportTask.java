/*
 * When run, passes the stored exception and the activity reached through the ScanRunnable's holder
 * to GDActivity.onScanFailed.
 */
package mobi.telnevik.german0;

/**
 * Carries the scan's exception to GDActivity.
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
        GDActivity.onScanFailed(outer.holder.activity, error);
    }
}
