package mobi.telnevik.german0;

import android.view.View;

/** This listener reloads the current article. */
final class ReloadListener implements View.OnClickListener {
  final TelneVik dictionary;
  ReloadListener(TelneVik d) {
	dictionary = d; 
  }

  /**
   * The clicked view is not used.
   */
  public final void onClick(View v) {
    dictionary.reloadCurrentArticle();
  }
}
