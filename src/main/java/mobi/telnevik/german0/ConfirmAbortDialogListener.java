/*
 * Yes button of the abort-indexing dialog: it stops IndexingService, then finishes the progress
 * activity with a cancelled result so the caller knows indexing did not complete.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmAbortDialogListener implements DialogInterface.OnClickListener {
	final AbortIndexingClickListener parent;

	ConfirmAbortDialogListener(AbortIndexingClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.parent.activity.stopService(new Intent(this.parent.activity,
				IndexingService.class));
		// The caller sees that indexing was aborted.
		this.parent.activity.setResult(Activity.RESULT_CANCELED);
		this.parent.activity.finish();
	}
}
