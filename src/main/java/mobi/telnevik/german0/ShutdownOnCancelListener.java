/*
 * Cancel handler that calls the static GDActivity.resetStartup and then finishes the held
 * activity, as ShutdownOnClickListener does for clicks.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ShutdownOnCancelListener implements DialogInterface.OnCancelListener {

  final GDActivity activity;

  ShutdownOnCancelListener( GDActivity activity )
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel( DialogInterface dialog )
  {
	GDActivity.resetStartup();
    activity.finish();
  }
}
