/*
 * Background body of ScanProgress's thread that posts either an ErrorReportTask with the caught
 * exception or an ActivityStartTask to the holder's handler, so follow-up work runs on that
 * handler's thread.
 */
package mobi.telnevik.german0;

final class ScanRunnable implements Runnable {
    final ScanProgress holder;

    ScanRunnable(ScanProgress holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            GDActivity.rescanDictionaries();
        } catch (Exception e) {
            GDActivity.logDebug("Error scanning dictionaries");
            e.printStackTrace();
            // Some error happened during the scanning
            holder.handler.post(new ErrorReportTask(this, e));
            // Returning here keeps ActivityStartTask from being posted after an error.
            return;
        }
        holder.handler.post(new ActivityStartTask(this));
    }
}
