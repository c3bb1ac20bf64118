package mobi.telnevik.german0;

import android.preference.Preference;

final class PreferencesScanListener implements Preference.OnPreferenceClickListener {
	final TelneVikPreferencesActivity activity;

	PreferencesScanListener(TelneVikPreferencesActivity activity) {
		this.activity = activity;
	}

	/**
	 * Asks before clearing the WebView cache. Returning true marks the click as handled.
	 */
	public final boolean onPreferenceClick(Preference preference) {
		TelneVikPreferencesActivity.showClearCacheDialog(this.activity);
		return true;
	}
}
