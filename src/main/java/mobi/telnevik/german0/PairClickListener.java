package mobi.telnevik.german0;

import android.view.View;
import android.widget.AdapterView;

final class PairClickListener implements AdapterView.OnItemClickListener {
    final LanguagePairDialog dialog;

    PairClickListener(LanguagePairDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list must be backed by a PairAdapter; both values of the chosen pair go to
        // selectLanguagePair before the dialog closes.
        PairAdapter adapter = (PairAdapter) parent.getAdapter();
        IntPair pair = (IntPair) adapter.getItem(position);
        dialog.selectLanguagePair(pair.first, pair.second);
        dialog.dialog.dismiss();
    }
}
