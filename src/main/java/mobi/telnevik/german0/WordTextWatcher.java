/*
 * Runs a search after every change to the word input, whether the text is typed, pasted or set in
 * code.
 */
package mobi.telnevik.german0;

import android.text.Editable;
import android.text.TextWatcher;

/** Searches as the user types in the word input. */
final class WordTextWatcher implements TextWatcher {
  final TelneVik dictionary;

  WordTextWatcher(TelneVik d) {
    dictionary = d;
  }

  /**
   * Both hooks before the change completes are empty; only the settled text in afterTextChanged
   * matters.
   */
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * searchWord itself skips a repeat of the same text and pair, and shows the history for an
   * empty input.
   */
  public final void afterTextChanged(Editable s) {
    dictionary.searchWord();
  }
}
