/*
 * Moves the article view's find-on-page highlight backward. findNext(false) searches toward the
 * start of the page.
 */
package mobi.telnevik.german0;

import android.view.View;

/** The find bar's button that moves to the previous match on the page. */
final class PreviousMatchListener implements View.OnClickListener {
  final TelneVik dictionary;

  PreviousMatchListener(TelneVik d) {
    dictionary = d;
  }

  public final void onClick(View v) {
    dictionary.articleView.findNext(false);
  }
}
