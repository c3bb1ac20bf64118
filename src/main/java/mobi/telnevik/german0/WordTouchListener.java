/*
 * Opens the word input whenever it is touched. The call runs for every motion event of a gesture,
 * down, move and up alike.
 */
package mobi.telnevik.german0;

import android.view.MotionEvent;
import android.view.View;

final class WordTouchListener implements View.OnTouchListener {
  final TelneVik dictionary;

  WordTouchListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * Opens the word input if it is not open yet. The touch is not consumed, so the input still
   * places the cursor and shows the keyboard as usual.
   */
  public final boolean onTouch(View v, MotionEvent event) {
    dictionary.showWordInput(false, false);
    return false;
  }
}
