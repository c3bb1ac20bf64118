/*
 * Closes the InstallLicenseFile activity when its dialog is cancelled rather than answered, so the
 * activity does not stay open without its dialog.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class CancelLicenseListener implements DialogInterface.OnCancelListener {
	final InstallLicenseFile activity;

	CancelLicenseListener(InstallLicenseFile activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
