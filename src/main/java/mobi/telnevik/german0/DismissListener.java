/*
 * Dismiss listener that calls GDActivity.killProcess() whenever the dialog it is attached to is
 * dismissed, however that happens.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final GDActivity activity;

    DismissListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        GDActivity.killProcess();
    }
}
