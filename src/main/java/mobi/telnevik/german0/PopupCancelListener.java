/*
 * Finishes PopupActivity when its dialog is cancelled, for example by back, so the activity does
 * not stay open without its dialog.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class PopupCancelListener
  implements DialogInterface.OnCancelListener {

  final PopupActivity activity;

  PopupCancelListener(PopupActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface iface) {
    activity.finish();
  }

}
