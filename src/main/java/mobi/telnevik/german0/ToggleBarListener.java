package mobi.telnevik.german0;

import android.view.View;

/** This class implements the behavior where tapping a button toggles the view.
 */
final class ToggleBarListener implements View.OnClickListener {
  final TelneVik dictionary;

  ToggleBarListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * Delegates to chooseLanguagePair; the clicked view is not used.
   */
  public final void onClick(View v) {
    dictionary.chooseLanguagePair();
  }

}
