package mobi.telnevik.german0;

import android.content.DialogInterface;
import android.content.Intent;

final class ConfirmAbortDialogListener implements DialogInterface.OnClickListener {
	final AbortIndexingClickListener parent;

	ConfirmAbortDialogListener(AbortIndexingClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Stopping the service ends the indexing run.
		this.parent.activity.stopService(new Intent(this.parent.activity,
				IndexingService.class));
		// 0 is RESULT_CANCELED, so the caller sees that indexing was aborted.
		this.parent.activity.setResult(0);
		this.parent.activity.finish();
	}
}
