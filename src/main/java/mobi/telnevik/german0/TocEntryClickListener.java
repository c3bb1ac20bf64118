/*
 * Handles a tap on a table-of-contents row. It asks the page script to jump to that dictionary's
 * article, then closes the dialog that lists them.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/** A row of the table of contents: jumps to that dictionary's article and closes the dialog. */
final class TocEntryClickListener implements AdapterView.OnItemClickListener {
  final TelneVik dictionary;
  /**
   * The dialog holding the list, dismissed after every tap.
   */
  private AlertDialog dialog;

  TocEntryClickListener(TelneVik d, AlertDialog dialog) {
    dictionary = d;
    this.dialog = dialog;
  }

  /**
   * Rows are the dictionary ids in hex, as the page listed them.
   */
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row value is passed as a single-quoted JavaScript string argument, and the page does the
    // scrolling.
    dictionary.articleView.loadUrl("javascript:gdJumpToArticle('"
        + parent.getItemAtPosition(position) + "')");
    dialog.dismiss();
  }
}
