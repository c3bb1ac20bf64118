/*
 * Draws the table-of-contents rows. Each row string is turned into dictionary id bytes, looked up
 * in the shared map under GDActivity.lock, and shown as that dictionary's name and icon. The row
 * at selectedPosition gets a marker in front of its label. Icon loading and view updates happen
 * after the lock is released.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;

/**
 * Rows are dictionary ids, shown with the name and icon found in GDActivity.dictionaryById.
 */
final class TocAdapter extends ArrayAdapter {
	final TelneVik dictionary;
	/**
	 * -1 leaves every row unmarked.
	 */
	private int selectedPosition = -1;

	public TocAdapter(TelneVik dictionary, Context context,
			String[] entries) {
		super(context, R.id.dictionaryName, entries);
		this.dictionary = dictionary;
	}

	/**
	 * Does not redraw anything. Rows show the new mark the next time getView binds them.
	 */
	public final void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. Every path below sets both the text and the
		// icon's visibility, so nothing from a row's earlier use shows through.
		LinearLayout row = convertView == null ? (LinearLayout) dictionary
				.getLayoutInflater().inflate(R.layout.toc_item, parent,
						false) : (LinearLayout) convertView;
		String dictionaryName = (String) getItem(position);
		RecordMessage recordMessage = null;
		// dictionaryById is guarded by GDActivity.lock. Only the lookup runs under it.
		synchronized (GDActivity.lock) {
			// Keys are ByteBuffers because they compare by content, while raw byte arrays compare
			// by identity.
			recordMessage = (RecordMessage) GDActivity.dictionaryById
					.get(ByteBuffer.wrap(DictIdParser.parse(dictionaryName)));
		}
		String label = dictionaryName;
		Bitmap bitmap = null;
		if (recordMessage != null) {
			bitmap = dictionary.getIcon(recordMessage);
			label = recordMessage.getText();
		} else {
			// An id missing from the map shows a placeholder label and no icon.
			label = "(unknown)";
		}
		// Example: with selectedPosition 2, only the third row's label gets the marker and a space
		// in front. At -1, no position matches.
		if (position == selectedPosition) {
			label = "\u25cf " + label;
		}
		((TextView) row.findViewById(R.id.dictionaryName))
				.setText(label);
		// A missing icon takes no space.
		if (bitmap != null) {
			((ImageView) row.findViewById(R.id.dictionaryIcon))
					.setImageBitmap(bitmap);
			((ImageView) row.findViewById(R.id.dictionaryIcon))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) row.findViewById(R.id.dictionaryIcon))
					.setVisibility(View.GONE);
		}
		return row;
	}
}
