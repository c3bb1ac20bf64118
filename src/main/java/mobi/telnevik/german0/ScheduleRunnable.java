/*
 * Runs a fresh search on a later turn of the message queue by calling searchWord when the posted
 * runnable runs.
 */
package mobi.telnevik.german0;

final class ScheduleRunnable implements Runnable {
  final TelneVik dictionary;

  ScheduleRunnable(TelneVik d) {
    dictionary = d;
  }

  /**
   * Posted after a language pair change. searchWord sees the new pair, so it searches the input
   * again in that pair.
   */
  public final void run() {
    dictionary.searchWord();
  }
}
