/*
 * A TextWatcher that acts only after each edit: it reads the new length and switches one
 * ClearButton between shown and hidden; the dictionary field is held but not read here.
 */
package mobi.telnevik.german0;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear button only while the word input holds text. */
final class ClearButtonWatcher implements TextWatcher {
  final TelneVik dictionary;
  private ClearButton button;

  ClearButtonWatcher(TelneVik d, ClearButton b) {
    dictionary = d;
    button = b;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public final void afterTextChanged(Editable s) {
    // GONE rather than INVISIBLE, so while the input is empty the button takes no room in the
    // layout.
    button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
  }
}
