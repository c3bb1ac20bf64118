/*
 * Cancel handler that finishes the held GDActivity whenever its dialog is cancelled, whichever way
 * the cancel came.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final GDActivity activity;

    FinishOnCancelListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
