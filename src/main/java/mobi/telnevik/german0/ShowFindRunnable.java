/*
 * Gives the find-on-page input focus and the keyboard from a posted runnable, after the find bar
 * is shown.
 */
package mobi.telnevik.german0;

final class ShowFindRunnable implements Runnable {
  final TelneVik dictionary;

  ShowFindRunnable(TelneVik d) {
    dictionary = d;
  }

  /**
   * Posted by showFindOnPage once the find bar is shown; gives the find input the keyboard.
   */
  public final void run() {
    dictionary.showKeyboard(dictionary.findOnPageEdit);
  }
}
