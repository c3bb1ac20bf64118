/*
 * A hand-written ListAdapter for the indexing choice list. A row's position indexes
 * GDActivity.unindexedDictionaries for the text and icon, and IndexingActivity.selected for the
 * check state; getItem returns that state boxed. Observers are kept in a set and are told of
 * changes only when notifyObservers is called.
 */
package mobi.telnevik.german0;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.HashSet;

/**
 * One checkbox row per dictionary in GDActivity.unindexedDictionaries. The count comes from the
 * activity's selected array, so that array must match the index's entry count.
 */
final class IndexingListAdapter implements ListAdapter {
	final IndexingActivity activity;
	/**
	 * DataSetObserver instances registered by the list; because this is a HashSet, registering the
	 * same observer twice keeps only one copy.
	 */
	private HashSet observers;

	private IndexingListAdapter(IndexingActivity activity) {
		this.activity = activity;
		this.observers = new HashSet();
	}

	/**
	 * The byte argument only selects this constructor and is otherwise ignored.
	 */
	IndexingListAdapter(IndexingActivity activity, byte unused) {
		this(activity);
	}

	public final void notifyObservers() {
		for (Object o : this.observers) {
			((DataSetObserver) o).onChanged();
		}
	}

	public final boolean areAllItemsEnabled() {
		return true;
	}

	public final int getCount() {
		return this.activity.selected.length;
	}

	public final Object getItem(int position) {
		return Boolean.valueOf(this.activity.selected[position]);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, which is why hasStableIds returns true while the rows
		// keep their order.
		return (long) position;
	}

	public final int getItemViewType(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		RecordMessage recordMessage = GDActivity.unindexedDictionaries
				.getEntry(position).getValue();
		LinearLayout row = convertView == null ? (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.indexing_item, parent,
						false) : (LinearLayout) convertView;
		((TextView) row.findViewById(R.id.dictionaryName)).setText(recordMessage
				.getText());
		((TextView) row.findViewById(R.id.languagePair))
				.setText(GDActivity.languagePairName(recordMessage
						.getCount(), recordMessage.getLimit(), this.activity));
		CheckBox checkbox = (CheckBox) row.findViewById(R.id.enabled);
		// detach the old listener so recycled rows don't report the reset state
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(this.activity.selected[position]);
		// A fresh listener bound to this position replaces the old one, so toggling writes to
		// selected[position] even when the row view was first made for another position.
		checkbox
				.setOnCheckedChangeListener(new IndexingCheckListener(this,
						position));
		ImageView iconView = (ImageView) row.findViewById(R.id.dictionaryIcon);
		Bitmap bitmap = this.activity.getIcon(recordMessage);
		// Rows without an icon hide the ImageView with GONE, so the text takes its space.
		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		return row;
	}

	public final int getViewTypeCount() {
		return 1;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isEmpty() {
		return getCount() == 0;
	}

	public final boolean isEnabled(int position) {
		return true;
	}

	public final void registerDataSetObserver(DataSetObserver observer) {
		this.observers.add(observer);
	}

	public final void unregisterDataSetObserver(DataSetObserver observer) {
		this.observers.remove(observer);
	}
}
