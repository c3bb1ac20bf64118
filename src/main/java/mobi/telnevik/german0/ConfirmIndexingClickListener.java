package mobi.telnevik.german0;

import android.view.View;

final class ConfirmIndexingClickListener implements View.OnClickListener {
	final IndexingActivity activity;

	ConfirmIndexingClickListener(IndexingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		GDActivity.indexingDone = true;
		// -1 is Activity.RESULT_OK.
		this.activity.setResult(-1);
		this.activity.finish();
	}
}
