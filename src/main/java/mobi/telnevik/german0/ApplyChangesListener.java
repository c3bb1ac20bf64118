/*
 * Runs ManageDictionariesActivity.applyChanges whenever the dialog button it is attached to is
 * clicked; the button id is not checked.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ApplyChangesListener
  implements DialogInterface.OnClickListener {

  final ManageDictionariesActivity activity;

  ApplyChangesListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    activity.applyChanges();
  }
}
