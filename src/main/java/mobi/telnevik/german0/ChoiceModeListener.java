/*
 * Drives the multi-choice action mode of the dictionary list. It stores the mode on the activity,
 * hides the tool bar while the mode runs, and turns check changes into the activity's own
 * selection changes. The mode ends once that selection is empty.
 */
package mobi.telnevik.german0;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

final class ChoiceModeListener implements
    AbsListView.MultiChoiceModeListener {
  final ManageDictionariesActivity activity;
  /**
   * True from onCreateActionMode until the first check change, so that change can tell whether the
   * item that started the mode was already selected.
   */
  boolean started;

  ChoiceModeListener(ManageDictionariesActivity activity) {
    this.activity = activity;
    started = false;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    GDActivity.logDebug("** onActionItemClicked");
    switch (item.getItemId()) {
    case R.id.menu_button:
      activity.openOptionsMenu();
      break;
    default:
      break;
    }
    // Returns false for every item, including the menu button after it opens the options menu.
    return false;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
    GDActivity.logDebug("** onCreateActionMode");
    activity.actionMode = mode;
    started = true;
    mode.getMenuInflater().inflate(R.menu.manage_dictionaries_context_menu,
        menu);
    // The mode's bar stands in for the tool bar, which is hidden while the mode is active and
    // shown again when the mode is destroyed.
    activity.toolbar.setVisibility(View.GONE);
    return true;
  }

  @Override
  public final void onDestroyActionMode(ActionMode mode) {
    GDActivity.logDebug("** onDestroyActionMode");
    activity.toolbar.setVisibility(View.VISIBLE);
    activity.actionMode = null;
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    GDActivity.logDebug("** onPrepareActionMode");
    // Returns false because the menu is left unchanged.
    return false;
  }

  @Override
  public final void onItemCheckedStateChanged(ActionMode mode, int pos, long id,
      boolean ignored) {
    GDActivity.logDebug("** onItemCheckedStateChanged");
    // On the first change after the mode starts, an item already in the adapter's selection resets
    // the selection instead of toggling. Every other change toggles that position. The list's own
    // checked flag is ignored.
    if (started && activity.adapter.selected.contains(pos)) {
      activity.resetSelection();
    } else {
      activity.toggleItem(pos);
    }
    started = false;
    // Finishing the mode leads to onDestroyActionMode, which shows the tool bar again and clears
    // activity.actionMode.
    if (activity.adapter.selected.isEmpty()) {
      mode.finish();
    }
  }
}
