package mobi.telnevik.german0;

import android.content.DialogInterface;

/**
 * Confirm button of the clear-cache dialog. It marks the WebView cache for clearing.
 */
final class PreferencesResetListener implements DialogInterface.OnClickListener {
	final TelneVikPreferencesActivity activity;

	PreferencesResetListener(TelneVikPreferencesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		TelneVikPreferencesActivity.markWebViewCacheForClearing(this.activity);
	}
}
