/*
 * Click handler for any dialog button that resets GDActivity's shared startup state through the
 * static resetStartup, then finishes the held activity.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ShutdownOnClickListener implements DialogInterface.OnClickListener {

  final GDActivity activity;

  ShutdownOnClickListener( GDActivity activity )
  {
    this.activity = activity;
  }

  @Override
  public final void onClick( DialogInterface dialog, int which )
  {
	GDActivity.resetStartup();
    activity.finish();
  }
}
