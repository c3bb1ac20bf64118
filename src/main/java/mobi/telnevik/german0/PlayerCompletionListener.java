/*
 * Releases each MediaPlayer that ArticleWebViewClient starts for an audio link once playback ends;
 * the client reference is stored but not used here.
 */
package mobi.telnevik.german0;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
  final ArticleWebViewClient client;

  PlayerCompletionListener(ArticleWebViewClient c) {
    client = c;
  }

  @Override
  public final void onCompletion(final MediaPlayer mp) {
    GDActivity.logDebug("Releasing player");
    mp.release();
  }
}
