/*
 * Runs ScanRunnable on a background thread while a Handler bound to the constructing thread shows
 * its progress dialog. ScanRunnable posts its outcome through that same handler, and dismiss
 * cancels a pending show and closes the dialog if it exists.
 */
package mobi.telnevik.german0;

import android.app.ProgressDialog;
import android.os.Handler;

final class ScanProgress {
    public ProgressDialog dialog;
    final GDActivity activity;
    public Handler handler;
    public Runnable showRunnable;
    public Thread scanThread;

    ScanProgress(GDActivity activity, boolean extractionRequested) {
        this.activity = activity;
        handler = new Handler();

        showRunnable = new ShowScanDialogRunnable(this);

        scanThread = new Thread(new ScanRunnable(this));

        // Show the progress dialog at once, or only once the scan has run
        // for two seconds
        if (extractionRequested) {
            showRunnable.run();
        } else {
            handler.postDelayed(showRunnable, 2000);
        }

        scanThread.start();
    }

    /**
     * The callback is removed first so a delayed show cannot open the dialog after dismissal;
     * dialog stays null until shown.
     */
    public final void dismiss() {
        handler.removeCallbacks(showRunnable);

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
