package mobi.telnevik.german0;

import android.view.View;

final class ShowViewTask implements Runnable {
  final TelneVik dictionary;

  ShowViewTask(TelneVik d) {
    dictionary = d; 
  }
  /**
   * Only shows matchesProgressBar; nothing here hides it again.
   */
  public void run() {
    dictionary.matchesProgressBar.setVisibility(View.VISIBLE);
  }
}
