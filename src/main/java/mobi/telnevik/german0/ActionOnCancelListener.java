/*
 * Cancel handler for a dialog that keeps the GDActivity whose startup it resumes, and does nothing
 * with the dialog itself.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ActionOnCancelListener implements DialogInterface.OnCancelListener {

  final GDActivity activity;

  ActionOnCancelListener( GDActivity activity )
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel( DialogInterface dialog )
  {
	// Cancelling goes straight on to complete startup.
	activity.onStartupComplete();
  }
}
