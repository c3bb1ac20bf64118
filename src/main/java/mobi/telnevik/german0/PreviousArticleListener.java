package mobi.telnevik.german0;

import android.preference.PreferenceManager;
import android.view.View;

/** Implements the button which navigates to the previous article,
 *  or starts a search when the alternative menu is enabled. */
final class PreviousArticleListener implements android.view.View.OnClickListener {
  final TelneVik dictionary;

  PreviousArticleListener(TelneVik d) {
    dictionary = d; 
  }

  /**
   * The preference is read on every click; with "alternativeMenu" unset or false the button goes
   * to the previous article.
   */
  public final void onClick(View v) {
    android.content.SharedPreferences sp = PreferenceManager
        .getDefaultSharedPreferences(dictionary.getBaseContext());
    if (!sp.getBoolean("alternativeMenu", false)) {
      dictionary.articleView.loadUrl("javascript:gdPreviousArticle()");
      return;
    }
    dictionary.showFindOnPage();
  }

}
