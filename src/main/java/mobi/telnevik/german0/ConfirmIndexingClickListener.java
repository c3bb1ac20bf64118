/*
 * Confirms the indexing screen without starting any work. It sets GDActivity.indexingDone so the
 * question counts as answered, then returns RESULT_OK.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.view.View;

final class ConfirmIndexingClickListener implements View.OnClickListener {
	final IndexingActivity activity;

	ConfirmIndexingClickListener(IndexingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		GDActivity.indexingDone = true;
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
