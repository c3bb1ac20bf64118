package mobi.telnevik.german0;

import android.view.View;

/** This class implements the behavior where clicking a menu item
 *  hides the menu buttons and toggles the view.
 */
final class HideAndToggleListener implements View.OnClickListener {
  final TelneVik dictionary;

  HideAndToggleListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * The menu buttons are hidden first, then the view is toggled; the clicked view is not used.
   */
  public final void onClick(View v) {
    dictionary.showWordInput(true, false);
    dictionary.chooseLanguagePair();
  }

}
