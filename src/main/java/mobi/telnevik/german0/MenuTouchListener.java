package mobi.telnevik.german0;

import android.view.MotionEvent;
import android.view.View;

final class MenuTouchListener implements View.OnTouchListener {
  final TelneVik dictionary;

  MenuTouchListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * Every touch is consumed and opens the word input; closing the menu and the delayed keyboard
   * happen only on ACTION_UP.
   */
  public final boolean onTouch(View v, MotionEvent event) {
    final int action = event.getAction();

    if (action == MotionEvent.ACTION_UP) {
      dictionary.closeOptionsMenu();
      dictionary.handler.postDelayed(new MenuCloseTask(this), 200);
    }
    dictionary.showWordInput(true, false);
    return true;
  }
}
