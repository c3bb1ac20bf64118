/*
 * Click listener that asks the article page to show its table of contents by running gdShowToc in
 * the article view.
 */
package mobi.telnevik.german0;

import android.view.View;

final class TocClickListener implements View.OnClickListener {
  final TelneVik dictionary;

  TocClickListener(TelneVik d) {
    dictionary = d; 
  }

  public final void onClick(View v) {
    // Show table of contents!
    dictionary.articleView.loadUrl("javascript:gdShowToc()");
  }
}
