/*
 * Asks the user to confirm before aborting indexing. A click opens a cancelable dialog whose Yes
 * button runs ConfirmAbortDialogListener and whose cancel button runs CancelAbortDialogListener.
 * Both listeners hold this one so they can reach the activity.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.view.View;

final class AbortIndexingClickListener implements View.OnClickListener {
	final IndexingProgressActivity activity;

	AbortIndexingClickListener(IndexingProgressActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setMessage(R.string.really_abort_indexing).setCancelable(true)
				.setPositiveButton(R.string.yes,
						new ConfirmAbortDialogListener(this)).setNegativeButton(
						android.R.string.cancel, new CancelAbortDialogListener(this));
		builder.create().show();
	}
}
