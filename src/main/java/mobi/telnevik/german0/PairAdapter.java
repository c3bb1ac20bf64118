/*
 * List adapter over IntPair items that shows each item as the language-pair name
 * GDActivity.languagePairName builds from the pair's first and second values. It uses the owner
 * dialog's activity for inflation and for that lookup.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class PairAdapter extends ArrayAdapter {
    final LanguagePairDialog owner;

    public PairAdapter(LanguagePairDialog owner, Context context, IntPair[] items) {
        super(context, R.layout.choose_language_pair_item, items);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row is reused when the list offers one; a new row is inflated from
        // choose_language_pair_item only when there is none.
        if (convertView == null)
            textView = (TextView) owner.activity.getLayoutInflater().inflate(R.layout.choose_language_pair_item, parent, false);
        else
            textView = (TextView) convertView;
        IntPair item = (IntPair) getItem(position);
        textView.setText(GDActivity.languagePairName(item.first, item.second, owner.activity));
        return textView;
    }
}
