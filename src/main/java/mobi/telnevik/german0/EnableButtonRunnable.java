/*
 * Runnable that marks license processing as started on the held GDActivity, after cancelling the
 * pending dismissProgressTask and re-enabling the license dialog's negative button when both
 * exist.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;
import android.widget.TextView;

final class EnableButtonRunnable implements Runnable {
    final GDActivity activity;

    EnableButtonRunnable(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.removeCallbacks(this.activity.dismissProgressTask);

        if (this.activity.licenseDialog != null) {
            final TextView gpButton =
                    this.activity.licenseDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (gpButton != null) {
                gpButton.setEnabled(true);
            }
        }

        // Once this is true, ConditionalFinishOnClickListener and FinishOnDismissListener no
        // longer finish the activity.
        this.activity.licenseStarted = true;
    }
}
