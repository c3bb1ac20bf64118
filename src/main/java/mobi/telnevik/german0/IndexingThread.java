/*
 * Runs dictionary indexing off the UI thread for IndexingService, walking IndexingService.entries
 * in order. For each dictionary it shows a notification and records the index in
 * IndexingService.progressState. It then hands the id to the indexer along with an
 * IndexingProgressReporter, which keeps the state and the notification current. cancel sets a flag
 * that is checked before each dictionary and by the reporter. completed becomes true only if the
 * loop ends without cancellation and without an ApiException, and the service is told to stop
 * itself when the run ends.
 */
package mobi.telnevik.german0;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

final class IndexingThread extends Thread {
	final IndexingService service;
	Intent intent;
	/**
	 * Opens IndexingProgressActivity when the notification is tapped; it is built once and shared
	 * by every notification.
	 */
	PendingIntent pendingIntent;
	NotificationManager notificationManager;
	/**
	 * Written by cancel and read both by run and by the reporter.
	 */
	boolean cancelled = false;
	private boolean completed = false;

	private IndexingThread(IndexingService service) {
		this.service = service;
		this.intent = new Intent(this.service, IndexingProgressActivity.class);
		this.pendingIntent = PendingIntent.getActivity(this.service, 0,
				this.intent, 0);
		this.notificationManager = (NotificationManager) this.service
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	IndexingThread(IndexingService service, byte unused) {
		this(service);
	}

	/**
	 * Builds a notification with a custom RemoteViews layout. Its bar takes max, progress and
	 * indeterminate as given, and its title and ticker are the indexing_dict string formatted with
	 * dictName.
	 */
	final Notification buildNotification(String dictName, int progress,
			int max, boolean indeterminate) {
		String title = String.format(
				this.service.getString(R.string.indexing_dict), dictName);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.contentIntent = this.pendingIntent;
		RemoteViews contentView = new RemoteViews(this.service
				.getPackageName(), R.layout.indexing_notification);
		contentView.setTextViewText(R.id.dictionaryName, title);
		contentView.setProgressBar(R.id.progressBar, max, progress,
				indeterminate);
		notification.contentView = contentView;
		notification.tickerText = title;
		return notification;
	}

	public final void cancel() {
		// Holds the thread's monitor so that cancel cannot interleave with the check-and-continue
		// step in run.
		synchronized (this) {
			Api.fn5f308bfd70f7461004430d503e25542c();
			this.cancelled = true;
		}
	}

	public final boolean isCompleted() {
		return this.completed;
	}

	public final void run() {
		IndexingService.log("Indexing thread starting");
		int entryCount;
		// The count is read once, so entries added later are not indexed.
		synchronized (IndexingService.entries) {
			entryCount = IndexingService.entries.getEntryCount();
		}
		try {
			Api.fnc8b0aa3dd7cdccbd6f1fc1a74baedaf0();
			int i = 0;
			while (true) {
				if (i >= entryCount) {
					break;
				}
				byte[] id;
				String dictName;
				synchronized (IndexingService.entries) {
					BlobEntry blobEntry = IndexingService.entries
							.getEntry(i);
					id = blobEntry.getKey().toByteArray();
					dictName = blobEntry.getValue().getText();
					IndexingService.log("About to index " + dictName);
					Notification notification = buildNotification(dictName,
							0, 1, false);
					// The first notification goes to the service's startForeground. Later ones
					// reuse id 1, the same id the reporter updates, so a single notification is
					// replaced instead of new ones stacking up.
					if (i == 0) {
						this.service.startForeground(notification);
					} else {
						this.notificationManager.notify(1, notification);
					}
				}
				synchronized (IndexingService.progressState) {
					// currentIndex is set before indexing begins, so the progress list shows this
					// entry as the live row from the start.
					IndexingService.progressState.currentIndex = i;
					IndexingService.progressState.progress = 0;
					IndexingService.progressState.max = 1;
					IndexingService.progressState.indeterminate = false;
				}
				synchronized (this) {
					// A cancel seen here stops the loop before the next dictionary begins, and
					// completed then stays false.
					if (this.cancelled) {
						break;
					}
					Api.fn2a0ab740663b9350097187f4a5f27576();
				}
				Api.fn4c82af7f3c88fdc36289e4a16b06b7ed(id, new IndexingProgressReporter(this,
						dictName));
				// Once an entry finishes, its bar is shown full at 1 of 1; currentIndex moves on
				// only in the next pass, so after the last entry it stays on that entry.
				synchronized (IndexingService.progressState) {
					IndexingService.progressState.progress = 1;
					IndexingService.progressState.max = 1;
					IndexingService.progressState.indeterminate = false;
					i++;
				}
			}
			// With entryCount 0 the loop exits at once, and completed becomes true unless cancel
			// was already called.
			this.completed = !this.cancelled;
		} catch (Api.ApiException e) {
			IndexingService.log("Indexing exception: " + e.getMessage());
		}
		IndexingService.log("Indexing thread ending");
		// Reached after success, after cancellation and after an ApiException alike, so the
		// service is asked to stop in each of these cases.
		this.service.stopSelf();
	}
}
