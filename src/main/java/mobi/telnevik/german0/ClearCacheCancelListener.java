/*
 * A dialog button listener whose onClick is empty; it holds the preferences activity but never
 * reads it.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

/**
 * The click does nothing. The dialog closes on its own after the button is pressed.
 */
final class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	final TelneVikPreferencesActivity activity;

	ClearCacheCancelListener(TelneVikPreferencesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
