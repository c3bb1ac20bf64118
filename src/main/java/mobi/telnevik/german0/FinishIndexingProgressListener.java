package mobi.telnevik.german0;

import android.view.View;

final class FinishIndexingProgressListener implements View.OnClickListener {
	final IndexingProgressActivity activity;

	FinishIndexingProgressListener(IndexingProgressActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// -1 is Activity.RESULT_OK.
		this.activity.setResult(-1);
		this.activity.finish();
	}
}
