package mobi.telnevik.german0;

import android.graphics.Rect;

final class VisibilityChecker implements Runnable {
  final TelneVik dictionary;

  VisibilityChecker(TelneVik d) {
    dictionary = d;
  }

  public void run() {
    // Removing pending copies keeps exactly one run queued, even when run() is called directly.
    dictionary.handler2.removeCallbacks(this);
    if (!dictionary.adView.getLocalVisibleRect(new Rect())) {
      // findState counts down once per second while adView is out of view; reaching zero runs
      // hideRunnable once.
      if (dictionary.findState > 0) {
        dictionary.findState--;
        if (dictionary.findState == 0) {
          GDActivity.logDebug("Out of view show");
          dictionary.hideRunnable.run();
        }
      }
    } else {
      // While adView is in view the countdown is armed again, with PeriodicTask's 30 seconds.
      dictionary.findState = 30;
    }
    dictionary.handler2.postDelayed(this, 1000);
  }
}
