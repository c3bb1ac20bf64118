/*
 * Runnable that switches the article's play-audio button to its active state, undoing what
 * ArticleWebViewClient.onPageStarted does on each new page.
 */
package mobi.telnevik.german0;

import android.os.Build;

final class AudioIconActivateTask implements Runnable {
  final TelneVik.JavaScriptInterface jsInterface; 

  AudioIconActivateTask(TelneVik.JavaScriptInterface i) {
    jsInterface = i;
  }

  public final void run() {
    // Below API 14 only this flag changes.
    jsInterface.activity.playAudioButton.setActivated(true);
    // Switch to the enabled audio icon.
    if (TelneVik.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      jsInterface.activity.playAudioButton.setImageResource(R.drawable.play_audio_new);
    }
  }
}
