/*
 * Click handler that starts an ACTION_DELETE activity asking the system to uninstall the package
 * named in the URI, then starts the normal scan on the held activity.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UninstallFreeOnClickListener
	implements DialogInterface.OnClickListener
{

  final GDActivity activity;

  UninstallFreeOnClickListener( GDActivity activity )
  {
    this.activity = activity;
  }

  @Override
  public final void onClick( DialogInterface dialog, int which )
  {
    Uri packageURI = Uri.parse("package:mobi.telnevik.german0.free");
    Intent uninstallIntent =
      new Intent(Intent.ACTION_DELETE, packageURI);
    activity.startActivity( uninstallIntent );

    // The scan starts at once, because startActivity returns without waiting for the uninstall
    // prompt to be answered.
    activity.startScanNormal();
  }
}
