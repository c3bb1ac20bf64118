/*
 * Runnable that calls loadAd and then reposts itself on the activity's handler every 30 seconds.
 */
package mobi.telnevik.german0;

final class PeriodicTask implements Runnable {
  final TelneVik dictionary;

  PeriodicTask(TelneVik d) {
    dictionary = d;
  }

  public void run() {
    // Removing any pending copy first keeps a single 30-second schedule even when run is also
    // called directly.
    dictionary.handler.removeCallbacks(this);
    dictionary.loadAd();
    dictionary.handler.postDelayed(this, 30000);
  }
}
