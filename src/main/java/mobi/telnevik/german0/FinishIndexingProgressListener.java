/*
 * Closes the indexing progress screen with RESULT_OK, the counterpart of the abort path, which
 * returns RESULT_CANCELED.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.view.View;

final class FinishIndexingProgressListener implements View.OnClickListener {
	final IndexingProgressActivity activity;

	FinishIndexingProgressListener(IndexingProgressActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
