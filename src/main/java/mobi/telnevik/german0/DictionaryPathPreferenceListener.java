/*
 * Opens DirectoryDialog to choose the additional dictionary folder, starting at the current folder
 * when one is set. The choice comes back to the activity's onActivityResult under
 * additionalDictRequest.
 */
package mobi.telnevik.german0;

import android.content.Intent;
import android.preference.Preference;

final class DictionaryPathPreferenceListener implements
		Preference.OnPreferenceClickListener {
	final TelneVikPreferencesActivity activity;

	DictionaryPathPreferenceListener(TelneVikPreferencesActivity activity) {
		this.activity = activity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent chooseDir = new Intent(this.activity.getBaseContext(),
				DirectoryDialog.class);
		String startPath = this.activity.getAdditionalDictDir();
		// An empty path sends no START_PATH, so the dialog uses its own default.
		if (startPath.length() > 0) {
			chooseDir.putExtra("START_PATH", startPath);
		}
		this.activity.startActivityForResult(chooseDir, this.activity.additionalDictRequest);
		return true;
	}
}
