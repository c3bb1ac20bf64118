/*
 * Moves the article view's find-on-page highlight forward. findNext(true) searches toward the end
 * of the page.
 */
package mobi.telnevik.german0;

import android.view.View;

/** The find bar's button that moves to the next match on the page. */
final class NextMatchListener implements View.OnClickListener {
  final TelneVik dictionary;

  NextMatchListener(TelneVik d) {
    dictionary = d;
  }

  public final void onClick(View v) {
    dictionary.articleView.findNext(true);
  }
}
