/*
 * Delayed second step of MenuClickListener: it shows the keyboard for the word input, then opens
 * the language pair choice.
 */
package mobi.telnevik.german0;

final class MenuCloseAndToggleTask implements Runnable {
  final MenuClickListener clickListener;

  MenuCloseAndToggleTask(MenuClickListener l) {
    clickListener = l;
  }

  public final void run() {
    clickListener.dictionary.showKeyboardForWord();
    clickListener.dictionary.chooseLanguagePair();
  }
}
