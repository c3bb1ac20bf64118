/*
 * Handles the word input's keyboard action key by turning the trimmed text into a full article
 * lookup.
 */
package mobi.telnevik.german0;

import android.view.KeyEvent;
import android.widget.TextView;

final class WordEditorActionListener implements TextView.OnEditorActionListener {
  final TelneVik dictionary;

  WordEditorActionListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * The keyboard's action key looks up what was typed, in the current pair after the auto-swap
   * check; an empty input is left as it is.
   */
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Trimming makes an input of only spaces count as empty.
    String word = dictionary.wordEdit.getText().toString().trim();
    if (word.length() > 0) {
      dictionary.hideKeyboard(dictionary.wordEdit);
      dictionary.autoSwapLookup(word);
      dictionary.loadWord(word, GDActivity.appPrefs.getSourceLanguage(),
          GDActivity.appPrefs.getTargetLanguage(), false);
    }
    // Returns true for every action, even on an empty input, so the key's default handling never
    // runs.
    return true;
  }
}
