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
		// START_PATH is passed only when a path is set.
		if (startPath.length() > 0) {
			chooseDir.putExtra("START_PATH", startPath);
		}
		// Request code 10 marks the result as the dictionary path. The indexing path uses 11.
		this.activity.startActivityForResult(chooseDir, 10);
		return true;
	}
}
