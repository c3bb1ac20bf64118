/*
 * Polling loop for the progress screen. Each run refreshes the activity's state, redraws the list
 * through its observers, and then posts itself again after refreshDelayMs.
 */
package mobi.telnevik.german0;

final class ProgressRefreshTask implements Runnable {
	final IndexingProgressActivity activity;

	ProgressRefreshTask(IndexingProgressActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		GDActivity.logDebug("Refreshing indexing progress");
		this.activity.refreshState();
		this.activity.adapter.notifyObservers();
		this.activity.handler.postDelayed(this, this.activity.refreshDelayMs);
	}
}
