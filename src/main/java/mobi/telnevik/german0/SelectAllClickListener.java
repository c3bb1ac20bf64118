/*
 * Selects every dictionary in ManageDictionariesActivity through setAllSelected(true); the clicked
 * view is not used.
 */
package mobi.telnevik.german0;

import android.view.View;

final class SelectAllClickListener
  implements View.OnClickListener {

  final ManageDictionariesActivity activity;

  SelectAllClickListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    activity.setAllSelected(true);
  }
}
