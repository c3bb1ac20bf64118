/*
 * Cancel handler for the scanning dialog that ShowScanDialogRunnable creates; cancelling calls
 * GDActivity.killProcess and touches no dialog or thread state here.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class StopScanOnCancelListener implements DialogInterface.OnCancelListener {
    final ShowScanDialogRunnable parent;

    StopScanOnCancelListener(ShowScanDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        GDActivity.killProcess();
    }
}
