/*
 * Toggles the dictionary at the tapped position in ManageDictionariesActivity's selection through
 * toggleItem; the view and id are not used.
 */
package mobi.telnevik.german0;

import android.view.View;
import android.widget.AdapterView;

final class DictionaryClickListener
  implements AdapterView.OnItemClickListener {

  final ManageDictionariesActivity activity;

  DictionaryClickListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.toggleItem(position);
  }
}
