/*
 * Dialog button listener that clears the word history and redraws the list only when it is showing
 * history; once the activity is finishing it does nothing.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class DialogRefreshListener implements DialogInterface.OnClickListener {
  final TelneVik dictionary;

  DialogRefreshListener(TelneVik d) {
    dictionary = d;
  }

  public final void onClick(DialogInterface dialog, int which) {
    if (!dictionary.isFinishing()) {
      dictionary.clearWordHistory();
      if (dictionary.matchesList.getAdapter() instanceof HistoryAdapter) {
        dictionary.showHistoryList();
      }
    }
  }
}
