/*
 * clone copies all four fields into a new object, so a reader can take a snapshot while holding
 * the lock and use it after releasing it.
 */
package mobi.telnevik.german0;

/**
 * Progress of an indexing run: the dictionary being indexed and how far it has come. Shared by
 * IndexingThread, IndexingProgressReporter and the progress screen, each under its lock.
 */
final class IndexingProgressState {
	int currentIndex = 0;
	int progress = 0;
	int max = 1;
	boolean indeterminate = false;

	public final Object clone() {
		IndexingProgressState copy = new IndexingProgressState();
		copy.currentIndex = this.currentIndex;
		copy.progress = this.progress;
		copy.max = this.max;
		copy.indeterminate = this.indeterminate;
		return copy;
	}
}
