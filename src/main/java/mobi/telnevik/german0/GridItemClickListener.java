/*
 * Drives a grid that drills down from categories into their members. A click marks the tapped cell
 * in the current SingleChoiceAdapter, then swaps in a new adapter that lists the TreeSet stored
 * under the tapped category.
 */
package mobi.telnevik.german0;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.TreeMap;
import java.util.TreeSet;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final LanguagePairDialog parent;
	private GridView gridView;
	private TreeMap categories;

	public GridItemClickListener(LanguagePairDialog parent, GridView gridView,
			TreeMap categories) {
		this.parent = parent;
		this.gridView = gridView;
		this.categories = categories;
	}

	/**
	 * The position picks a key in the TreeMap's sorted key order, so with keys A, B and C,
	 * position 1 shows B's set. The key is handed to the new adapter unchanged.
	 */
	public final void showCategory(int position, DictionaryIndex key) {
		this.gridView
				.setAdapter(new SingleChoiceAdapter(
						this.parent,
						this.parent.activity,
						(DictionaryIndex[]) ((TreeSet) this.categories
								.get((DictionaryIndex) this.categories.keySet()
										.toArray(new DictionaryIndex[0])[position]))
								.toArray(new DictionaryIndex[0]), key));
	}

	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		((SingleChoiceAdapter) adapterView.getAdapter())
				.setSelected(position);
		showCategory(position, null);
	}
}
