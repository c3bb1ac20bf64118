/*
 * Passed to the indexer for one dictionary. Each report copies the progress into
 * IndexingService.progressState under its lock and updates notification 1 with the same numbers.
 * It tells the caller to go on unless the thread has been cancelled.
 */
package mobi.telnevik.german0;

final class IndexingProgressReporter extends Progress {
	final IndexingThread thread;
	String dictName;

	IndexingProgressReporter(IndexingThread thread, String dictName) {
		this.thread = thread;
		this.dictName = dictName;
	}

	public final boolean report(int currentProgress, int max,
			boolean indeterminate) {
		IndexingService.log("Notify  " + currentProgress);
		synchronized (IndexingService.progressState) {
			IndexingService.progressState.progress = currentProgress;
			IndexingService.progressState.max = max;
			IndexingService.progressState.indeterminate = indeterminate;
		}
		this.thread.notificationManager
				.notify(
						1,
						this.thread.buildNotification(this.dictName,
								currentProgress, max, indeterminate));
		// returning false tells the indexer to stop
		return !this.thread.cancelled;
	}
}
