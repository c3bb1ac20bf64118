/*
 * Delayed step that MenuTouchListener posts on touch release; it shows the keyboard for the word
 * input.
 */
package mobi.telnevik.german0;

final class MenuCloseTask implements Runnable {
  final MenuTouchListener touchListener;

  MenuCloseTask(MenuTouchListener l) {
    touchListener = l;
  }

  public final void run() {
    touchListener.dictionary.showKeyboardForWord();
  }
}
