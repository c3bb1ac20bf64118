/*
 * Dialog button listener that does nothing, so a button given it only closes its dialog.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
  final TelneVik dictionary;

  NoOpDialogListener(TelneVik d) {
    dictionary = d;
  }

  public final void onClick(DialogInterface dialog, int which) {
  }
}
