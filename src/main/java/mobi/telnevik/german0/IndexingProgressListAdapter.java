/*
 * Shows one row per dictionary being indexed, each with a name, an icon, and either a progress bar
 * or a done mark. Rows are drawn from activity.entryList and from a snapshot of
 * activity.progressState. Rows before currentIndex are done, the row at it mirrors the current
 * progress, and later rows show an empty bar. Both shared objects are read under their own locks,
 * and the list redraws only when notifyObservers is called.
 */
package mobi.telnevik.german0;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;

final class IndexingProgressListAdapter implements ListAdapter {
	final IndexingProgressActivity activity;
	/**
	 * Observers registered by the list; because this is a HashSet, a duplicate registration is
	 * dropped.
	 */
	private HashSet observers;

	private IndexingProgressListAdapter(IndexingProgressActivity activity) {
		this.activity = activity;
		this.observers = new HashSet();
	}

	IndexingProgressListAdapter(IndexingProgressActivity activity, byte unused) {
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

	/**
	 * Reads the count under the entryList lock, the same lock that getItem, getView and isEmpty
	 * use.
	 */
	public final int getCount() {
		int entryCount;
		synchronized (this.activity.entryList) {
			entryCount = this.activity.entryList.getEntryCount();
		}
		return entryCount;
	}

	public final Object getItem(int position) {
		BlobEntry entry;
		synchronized (this.activity.entryList) {
			entry = this.activity.entryList.getEntry(position);
		}
		return entry;
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final int getItemViewType(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		IndexingProgressState myProgressState;
		// Cloning under the lock gives a snapshot in which currentIndex, progress, max and
		// indeterminate all belong to one moment. The lock is released before any view is touched.
		synchronized (this.activity.progressState) {
			myProgressState = (IndexingProgressState) this.activity.progressState
					.clone();
		}
		// once indexing has finished every row shows as done
		if (this.activity.finished) {
			// With three rows and currentIndex 1, row 0 shows done, row 1 shows the live bar and
			// row 2 an empty bar. Setting MAX_VALUE moves all three rows into the done branch.
			myProgressState.currentIndex = Integer.MAX_VALUE;
		}
		LinearLayout row = null;
		synchronized (this.activity.entryList) {
			BlobEntry blobEntry = this.activity.entryList
					.getEntry(position);
			RecordMessage recordMessage = blobEntry.getValue();
			row = convertView == null ? (LinearLayout) this.activity
					.getLayoutInflater().inflate(
							R.layout.indexingprogress_item, parent, false)
					: (LinearLayout) convertView;
			((TextView) row.findViewById(R.id.dictionaryName))
					.setText(recordMessage.getText());
			ImageView iconView = (ImageView) row
					.findViewById(R.id.dictionaryIcon);
			Bitmap bitmap = this.activity.getIcon(recordMessage);
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}
			ProgressBar progressBar = (ProgressBar) row
					.findViewById(R.id.progressBar);
			TextView done = (TextView) row.findViewById(R.id.done);
			// Rows not yet reached get a determinate bar at 0 of 1, so they look empty instead of
			// spinning.
			if (myProgressState.currentIndex < position) {
				if (progressBar.isIndeterminate()) {
					progressBar.setIndeterminate(false);
				}
				progressBar.setMax(1);
				progressBar.setProgress(0);
				// 0 is View.VISIBLE, so visibility is set only when it differs.
				if (progressBar.getVisibility() != 0) {
					progressBar.setVisibility(View.VISIBLE);
				}
				done.setVisibility(View.GONE);
			} else if (myProgressState.currentIndex == position) {
				// For the current row each property is set only when it differs from the bar's
				// value, so a refresh with unchanged progress leaves the view alone.
				if (myProgressState.indeterminate != progressBar
						.isIndeterminate()) {
					progressBar.setIndeterminate(myProgressState.indeterminate);
				}
				// max and progress are skipped while the bar is indeterminate, because such a bar
				// shows no amount.
				if (!myProgressState.indeterminate) {
					if (progressBar.getMax() != myProgressState.max) {
						progressBar.setMax(myProgressState.max);
					}
					if (progressBar.getProgress() != myProgressState.progress) {
						progressBar.setProgress(myProgressState.progress);
					}
				}
				if (progressBar.getVisibility() != 0) {
					progressBar.setVisibility(View.VISIBLE);
				}
				done.setVisibility(View.GONE);
			} else {
				// Rows already indexed swap the bar for the done label.
				progressBar.setVisibility(View.GONE);
				done.setVisibility(View.VISIBLE);
			}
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
		boolean empty;
		synchronized (this.activity.entryList) {
			empty = this.activity.entryList.getEntryCount() == 0;
		}
		return empty;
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
