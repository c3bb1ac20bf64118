/*
 * Dialog button handler that closes the preferences activity; whichButton is ignored, so any
 * button it is bound to ends the screen.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class PreferencesFinishListener implements DialogInterface.OnClickListener {
	final TelneVikPreferencesActivity activity;

	PreferencesFinishListener(TelneVikPreferencesActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		this.activity.finish();
	}
}
