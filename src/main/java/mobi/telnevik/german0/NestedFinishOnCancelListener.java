/*
 * Cancel handler that finishes the activity reached through task.task.activity of the held
 * LicenseCheckStarter whenever the dialog is cancelled.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class NestedFinishOnCancelListener implements DialogInterface.OnCancelListener {
    final LicenseCheckStarter task;

    NestedFinishOnCancelListener(LicenseCheckStarter task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.task.task.activity.finish();
    }
}
