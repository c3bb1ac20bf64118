package mobi.telnevik.german0;

import android.graphics.Rect;

final class VisibilityChecker implements Runnable {
  final TelneVik dictionary;

  VisibilityChecker(TelneVik d) {
    dictionary = d;
  }

  public void run() {
    // Removing pending copies keeps exactly one run queued, even when run() is called directly.
    dictionary.handler.removeCallbacks(this);
    if (!dictionary.adView.getLocalVisibleRect(new Rect())) {
      // The countdown runs once per second while adView is out of view; reaching zero runs
      // adRefreshRunnable once.
      if (dictionary.adOutOfViewCountdown > 0) {
        dictionary.adOutOfViewCountdown--;
        if (dictionary.adOutOfViewCountdown == 0) {
          GDActivity.logDebug("Out of view show");
          dictionary.adRefreshRunnable.run();
        }
      }
    } else {
      // While adView is in view the countdown is armed again, with PeriodicTask's 30 seconds.
      dictionary.adOutOfViewCountdown = 30;
    }
    dictionary.handler.postDelayed(this, 1000);
  }
}
