/*
 * Click listener that closes the options menu and shows the word input at once. It also posts
 * MenuCloseAndToggleTask, which 200 ms later shows the keyboard and opens the language pair
 * choice.
 */
package mobi.telnevik.german0;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
  final TelneVik dictionary;

  MenuClickListener(TelneVik d) {
    dictionary = d;
  }

  public final void onClick(View v) {
    dictionary.closeOptionsMenu();
    dictionary.handler.postDelayed(new MenuCloseAndToggleTask(this), 200);
    dictionary.showWordInput(true, false);
  }
}
