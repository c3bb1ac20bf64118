/*
 * Clears every dictionary selection in ManageDictionariesActivity through setAllSelected(false);
 * the clicked view is not used.
 */
package mobi.telnevik.german0;

import android.view.View;

final class SelectNoneClickListener
  implements View.OnClickListener {

  final ManageDictionariesActivity activity;

  SelectNoneClickListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.setAllSelected(false);
  }
}
