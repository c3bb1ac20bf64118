/*
 * Consumes every touch on the view it is attached to, and when the finger lifts asks TelneVik to
 * show the word input.
 */
package mobi.telnevik.german0;

import android.view.MotionEvent;
import android.view.View;

final class FakeWordTouchListener implements View.OnTouchListener {
  final TelneVik dictionary;

  FakeWordTouchListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * The article's copy of the input is not focusable, so every touch is consumed; releasing it
   * opens the real word input with focus and the keyboard.
   */
  public final boolean onTouch(View v, MotionEvent event) {
    // Acting on ACTION_UP alone means one tap calls showWordInput once, not once each for down and
    // up.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      dictionary.showWordInput(true, false);
    }
    return true;
  }
}
