/*
 * Click listener for the Cancel button of the WordLookupTask dialog; it does nothing, so the
 * button only closes the dialog.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
  final WordLookupTask task;

  CancelListener(WordLookupTask t) { 
    task = t;
  }

  public final void onClick(final DialogInterface dialog, final int whichButton) {
  }
}
