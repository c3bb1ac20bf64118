package mobi.telnevik.german0;

import android.content.DialogInterface;

/**
 * Confirm button of a dialog. It resets the owning activity's preferences.
 */
final class PreferencesResetListener implements DialogInterface.OnClickListener {
	final TelneVikPreferencesActivity activity;

	PreferencesResetListener(TelneVikPreferencesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		TelneVikPreferencesActivity.resetPreferences(this.activity);
	}
}
