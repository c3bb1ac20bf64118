/*
 * Click handler that finishes the PendingLicenseTask's activity for any button, without the
 * licenseStarted check ConditionalFinishOnClickListener makes.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final PendingLicenseTask task;

    FinishOnClickListener(PendingLicenseTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
