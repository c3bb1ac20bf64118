/*
 * Cancel button of the abort-indexing dialog; it does nothing, so the dialog just closes and
 * indexing goes on.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class CancelAbortDialogListener implements DialogInterface.OnClickListener {
	final AbortIndexingClickListener parent;

	CancelAbortDialogListener(AbortIndexingClickListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
