package mobi.telnevik.german0;

import android.preference.PreferenceManager;
import android.view.View;

/** Implements the button which navigates to the next article,
 *  or toggles night mode when the alternative menu is enabled. */
final class NextArticleListener implements android.view.View.OnClickListener {
  final TelneVik dictionary;

  NextArticleListener(TelneVik d) {
    dictionary = d; 
  }

  /**
   * The preference is read on every click, so changing "alternativeMenu" takes effect at once; the
   * default false means navigating to the next article.
   */
  public final void onClick(View v) {
    android.content.SharedPreferences sp = PreferenceManager
        .getDefaultSharedPreferences(dictionary.getBaseContext());
    if (!sp.getBoolean("alternativeMenu", false)) {
      // Go to next article!
      dictionary.articleView.loadUrl("javascript:gdNextArticle()");
      return;
    }
    dictionary.toggleNightMode();
  }
}
