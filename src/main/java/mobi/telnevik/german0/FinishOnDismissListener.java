/*
 * Dismiss handler for the license dialog: it clears the activity's licenseDialog reference and
 * removes any queued startupTask, then may finish the activity.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener{
    final PendingLicenseTask task;

    FinishOnDismissListener(PendingLicenseTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        ((GDActivity) this.task.activity).licenseDialog = null;
        ((GDActivity) this.task.activity).handler.removeCallbacks(((GDActivity) this.task.activity).startupTask);

        // Finishing is skipped when the license was denied, a progress dialog is still referenced,
        // or license processing has started.
        if (!GDActivity.licenseDenied
                && ((GDActivity) this.task.activity).progressDialog == null
                && !((GDActivity) this.task.activity).licenseStarted) {
            this.task.activity.finish();
        }
    }
}
