/*
 * Finishes PopupActivity when its dialog's button is clicked. The button is not checked, so any
 * button finishes it.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class PopupOkListener
  implements DialogInterface.OnClickListener {

  final PopupActivity activity;

  PopupOkListener(PopupActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface iface, int which) {
    activity.finish();
  }
}
