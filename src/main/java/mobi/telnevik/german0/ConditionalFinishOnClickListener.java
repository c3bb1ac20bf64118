/*
 * Click handler that finishes the PendingLicenseTask's activity only while GDActivity's
 * licenseStarted flag is still false, so a click after processing has begun leaves the activity
 * open.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ConditionalFinishOnClickListener implements DialogInterface.OnClickListener {
    final PendingLicenseTask task;

    ConditionalFinishOnClickListener(PendingLicenseTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!((GDActivity) this.task.activity).licenseStarted) {
            this.task.activity.finish();
        }
    }
}
