/*
 * Retry-button handler for the licence prompt: it drops the activity's reference to the prompt,
 * removes the startupTask still queued on the handler, shows a cancelable indeterminate progress
 * dialog and starts a new licence check.
 */
package mobi.telnevik.german0;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class LicenseCheckStarter implements DialogInterface.OnClickListener {
    final PendingLicenseTask task;

    LicenseCheckStarter(PendingLicenseTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        task.activity.licenseDialog = null;
        task.activity.handler.removeCallbacks(task.activity.startupTask);
        task.activity.progressDialog = ProgressDialog.show(task.activity, task.activity.getString(R.string.app_name), task.activity.getString(R.string.checking_license), true, true, new NestedFinishOnCancelListener(this));
        task.activity.runLicenseCheck();
    }
}
