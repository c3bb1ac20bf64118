package mobi.telnevik.german0;

final class FinishTask implements Runnable {
  final TelneVik dictionary;

  FinishTask(TelneVik d) {
    dictionary = d;
  }

  /**
   * Closes the TelneVik activity whenever this task is run.
   */
  public final void run() {
    dictionary.finish();
  }
}
