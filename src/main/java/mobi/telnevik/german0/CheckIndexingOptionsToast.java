package mobi.telnevik.german0;

import android.view.Gravity;
import android.widget.Toast;

final class CheckIndexingOptionsToast implements Runnable {
	final IndexingActivity activity;

	CheckIndexingOptionsToast(IndexingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Toast toast = Toast.makeText(this.activity,
				R.string.check_indexing_options, Toast.LENGTH_LONG);
		if (activity.proceedButton != null) {
			// Lifting by twice the anchor's height keeps the toast clear of it.
			toast.setGravity(Gravity.BOTTOM, 0, activity.proceedButton.getHeight() * 2);
		}
		toast.show();
		IndexingActivity.optionsHintShown = true;
	}
}
