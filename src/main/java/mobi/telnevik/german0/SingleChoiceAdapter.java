/*
 * List adapter over DictionaryIndex items that shows each item's language name and highlights one
 * selected row with selected_item_background. The selection is an index into the items array, and
 * setSelected redraws the list only when that index actually changes.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;

final class SingleChoiceAdapter extends ArrayAdapter {
    private int selectedIndex;
    final LanguagePairDialog owner;

    public SingleChoiceAdapter(LanguagePairDialog owner, Context context, DictionaryIndex[] items, DictionaryIndex selected) {
        super(context, R.layout.choose_language_pair_item, items);
        this.owner = owner;
        // binarySearch needs the items sorted in DictionaryIndex's natural order; a selected value
        // missing from the array gives a negative index, so no row is highlighted, the same result
        // as null (-1).
        selectedIndex = (selected == null) ? -1 : Arrays.binarySearch(items, selected);
    }

    public final int getSelected() {
        return selectedIndex;
    }

    public final void setSelected(int value) {
        if (selectedIndex != value) {
            selectedIndex = value;
            notifyDataSetChanged();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null)
            textView = (TextView) owner.activity.getLayoutInflater().inflate(R.layout.choose_language_pair_item, parent, false);
        else
            textView = (TextView) convertView;
        DictionaryIndex item = (DictionaryIndex) getItem(position);
        textView.setText(GDActivity.languageName(item.index, owner.activity));
        // Resource 0 removes the background, which clears the highlight from recycled rows that
        // showed it before.
        textView.setBackgroundResource((position == selectedIndex) ? R.drawable.selected_item_background : 0);
        return textView;
    }
}
