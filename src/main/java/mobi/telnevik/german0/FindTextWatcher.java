/*
 * Sends the whole current text of the find field to TelneVik.findInPage after every edit, so each
 * keystroke reruns the search on the full string, not on the change.
 */
package mobi.telnevik.german0;

import android.text.Editable;
import android.text.TextWatcher;

/** Finds on the page as the user types in the find bar. */
final class FindTextWatcher implements TextWatcher {
  final TelneVik dictionary;

  FindTextWatcher(TelneVik d) {
    dictionary = d;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * An empty text clears the highlighted matches.
   */
  public final void afterTextChanged(Editable s) {
    dictionary.findInPage(s.toString());
  }
}
