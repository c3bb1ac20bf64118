/*
 * Completes a language-pair choice when an item in the to list is tapped. It marks that item, and
 * if the from adapter has a selection, it passes both languages' indexes to
 * owner.selectLanguagePair and dismisses the dialog.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class PairSwapListener
  implements AdapterView.OnItemClickListener {

  final LanguagePairDialog owner;

  private AlertDialog dialog;
  private SingleChoiceAdapter fromAdapter;

  PairSwapListener(LanguagePairDialog owner, AlertDialog dialog,
      SingleChoiceAdapter fromAdapter) {
    this.owner = owner;
    this.dialog = dialog;
    this.fromAdapter = fromAdapter;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    SingleChoiceAdapter adapter = (SingleChoiceAdapter) parent.getAdapter();
    adapter.setSelected(position);
    int fromSelected = fromAdapter.getSelected();
    // With a negative from selection, the tapped item stays marked and the dialog stays open.
    if (fromSelected >= 0)  {
      int fromIndex = ((DictionaryIndex) fromAdapter.getItem(fromSelected)).index;
      int toIndex = ((DictionaryIndex) adapter.getItem(position)).index;
      owner.selectLanguagePair(fromIndex, toIndex);
      dialog.dismiss();
    }
  }
}
