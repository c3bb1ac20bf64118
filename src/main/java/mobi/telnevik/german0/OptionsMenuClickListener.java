/*
 * Lets an on-screen view open GDActivity's options menu, the same menu the device's menu key
 * shows.
 */
package mobi.telnevik.german0;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {
	final GDActivity activity;

	OptionsMenuClickListener(GDActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.openOptionsMenu();
	}
}
