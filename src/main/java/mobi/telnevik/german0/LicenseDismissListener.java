/*
 * Dialog button handler that closes the InstallLicenseFile activity whichever button it is
 * attached to, since which is ignored.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class LicenseDismissListener implements DialogInterface.OnClickListener {
	final InstallLicenseFile activity;

	LicenseDismissListener(InstallLicenseFile activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
