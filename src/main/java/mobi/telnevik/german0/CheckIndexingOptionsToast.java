package mobi.telnevik.german0;

import android.widget.Toast;

final class CheckIndexingOptionsToast implements Runnable {
	final IndexingActivity activity;

	CheckIndexingOptionsToast(IndexingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// 1 is Toast.LENGTH_LONG.
		Toast toast = Toast.makeText(this.activity,
				R.string.check_indexing_options, 1);
		if (activity.proceedButton != null) {
			// 80 is Gravity.BOTTOM. Lifting by twice the anchor's height keeps the toast clear of
			// it.
			toast.setGravity(80, 0, activity.proceedButton.getHeight() * 2);
		}
		toast.show();
		IndexingActivity.delayDisabled = true;
	}
}
