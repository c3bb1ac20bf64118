package mobi.telnevik.german0;

import android.view.View;

/** This listener empties the word input and shows the history. */
final class ReloadListener implements View.OnClickListener {
  final TelneVik dictionary;
  ReloadListener(TelneVik d) {
	dictionary = d; 
  }

  /**
   * The clicked view is not used.
   */
  public final void onClick(View v) {
    dictionary.showWordInput(true, true);
  }
}
