/*
 * Click listener for the switch button of the recent pairs dialog. It closes that dialog, turns
 * recent-pairs mode off in the preferences and saves them, then opens the full pair picker on the
 * same LanguagePairDialog.
 */
package mobi.telnevik.german0;

import android.view.View;

/** Switches from the recent pairs dialog to the full language pair picker.
 */
final class DialogDismissListener implements android.view.View.OnClickListener {
  final LanguagePairDialog picker;

  DialogDismissListener(LanguagePairDialog picker) {
    this.picker = picker;
  }

  public final void onClick(View v) {
    // Clearing dialog makes a second click a no-op and leaves the field free for
    // showLanguagePairs, which creates a new dialog.
    if (picker.dialog != null) {
      picker.dialog.dismiss();
      picker.dialog = null;
      AppPreferences prefs = GDActivity.getAppPrefs();
      if (prefs != null && prefs.isRecentPairsMode()) {
        prefs.setRecentPairsMode(false);
        GDActivity.savePreferences(picker.activity);
      }
      picker.showLanguagePairs();
    }
  }
}
