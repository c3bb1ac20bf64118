/*
 * Shows an indeterminate, cancellable scanning dialog on the holder's activity and stores it in
 * holder.dialog, so ScanProgress.dismiss can close it; cancelling it goes to
 * StopScanOnCancelListener.
 */
package mobi.telnevik.german0;

import android.app.ProgressDialog;

final class ShowScanDialogRunnable implements Runnable {
    final ScanProgress holder;

    ShowScanDialogRunnable(ScanProgress holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.dialog = ProgressDialog.show(holder.activity, holder.activity.getString(R.string.app_name),
                holder.activity.getString(R.string.scanning_dictionaries_please_wait), true,
                true, new StopScanOnCancelListener(this));
    }
}
