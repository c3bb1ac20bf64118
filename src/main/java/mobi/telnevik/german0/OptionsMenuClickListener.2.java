package mobi.telnevik.german0;

import android.view.View;

/**
 * Opens the activity's options menu when the view is clicked.
 */
final class OptionsMenuClickListener implements View.OnClickListener {
  final ManageDictionariesActivity activity;

  OptionsMenuClickListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view)  {
    activity.openOptionsMenu();
  }
}
