/*
 * Keeps IndexingActivity's choice state in step with one checkbox. Each change stores the flag in
 * selected at this row's index, moves selectedCount by one, and asks the activity to update the
 * proceed button.
 */
package mobi.telnevik.german0;

import android.widget.CompoundButton;

final class IndexingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final IndexingListAdapter adapter;
	private int index;

	public IndexingCheckListener(IndexingListAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		GDActivity.logDebug(this.index + " is " + isChecked);
		this.adapter.activity.selected[this.index] = isChecked;
		// The count stays right only if every call is a real change, which is why the adapter
		// detaches this listener before it sets a recycled box.
		if (isChecked) {
			this.adapter.activity.selectedCount = this.adapter.activity.selectedCount + 1;
		} else {
			this.adapter.activity.selectedCount = this.adapter.activity.selectedCount - 1;
		}
		this.adapter.activity.updateProceedButton();
	}
}
