/*
 * onStartCommand parses the extra into entries, makes fresh progress state, starts an
 * IndexingThread and only then records itself as instance; onDestroy cancels the thread and clears
 * instance. Other classes reach the run only through the static getters, since onBind returns
 * null.
 */
package mobi.telnevik.german0;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Runs IndexingThread over the dictionaries passed in the "dictionaries" extra. The entries and
 * the progress state stay readable after the service ends, so the progress screen can show the
 * finished run.
 */
public class IndexingService extends Service {
	static BlobEntryList entries = null;
	static IndexingProgressState progressState = null;
	private static IndexingService instance = null;
	private IndexingThread thread = null;

	public static IndexingService getInstance() {
		return instance;
	}

	public static boolean isFinished() {
		// Finished once the service is gone or its thread has completed the run.
		return (instance == null) || instance.thread.isCompleted();
	}

	public static BlobEntryList getEntryList() {
		return entries;
	}

	public static IndexingProgressState getProgressState() {
		return progressState;
	}

	static void log(String message) {
		Log.d("TelneVik", message);
	}

	final void startForeground(Notification notification) {
		// Id 1 is the notification that IndexingThread and the reporter update.
		startForeground(1, notification);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start replaces entries and progressState with new objects, so a reader holding the
		// old ones keeps the previous run's data.
		entries = BlobEntryList.parseFrom(intent.getByteArrayExtra("dictionaries"));
		progressState = new IndexingProgressState();
		thread = new IndexingThread(this, (byte) 0);
		thread.start();
		instance = this;
		// START_NOT_STICKY: after the process is killed the system does not restart the service
		// with a null intent, so the extra can be read here without a null check.
		return START_NOT_STICKY;
	}

	public void onDestroy() {
		// Stopping the service, as abort does, cancels the run.
		thread.cancel();
		// Cleared so that, once the service has ended, getInstance returns null and isFinished
		// reports true.
		instance = null;
		super.onDestroy();
	}
}
