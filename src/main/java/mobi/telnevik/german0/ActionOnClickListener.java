/*
 * Click handler that calls startScanNormal on the held GDActivity for any button, since the which
 * argument is ignored.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ActionOnClickListener implements DialogInterface.OnClickListener {

  final GDActivity activity;

  ActionOnClickListener( GDActivity activity )
  {
    this.activity = activity;
  }

  @Override
  public final void onClick( DialogInterface dialog, int which )
  {
	activity.startScanNormal();
  }
}
