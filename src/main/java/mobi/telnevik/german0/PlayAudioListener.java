/*
 * Gives one button two gestures, tap and long press, and hands the playback itself to the article
 * page's script.
 */
package mobi.telnevik.german0;

import android.view.View;

/** The play-audio button; a click or a long click plays the article's sound. */
final class PlayAudioListener implements View.OnClickListener, View.OnLongClickListener {
  final TelneVik dictionary;

  PlayAudioListener(TelneVik d) {
    dictionary = d;
  }

  /**
   * The page follows its first audio link, which ArticleWebViewClient then plays.
   */
  public final void onClick(View v) {
    dictionary.articleView.loadUrl("javascript:gdPlayAudio()");
  }

  public final boolean onLongClick(View v) {
    onClick(v);
    // Returning true consumes the long press, so releasing the finger does not also fire a click
    // and play the sound twice.
    return true;
  }
}
