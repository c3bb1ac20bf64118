package mobi.telnevik.german0;

import android.view.View;

final class ShowViewTask implements Runnable {
  final TelneVik dictionary;

  ShowViewTask(TelneVik d) {
    dictionary = d; 
  }
  /**
   * Only shows wordMatchesProgressBar; nothing here hides it again.
   */
  public void run() {
    dictionary.wordMatchesProgressBar.setVisibility(View.VISIBLE);
  }
}
