/*
 * Runnable that clears the activity's licenseStarted flag and, while a licence dialog exists,
 * disables its negative button, posting itself again after 100 ms until that button exists.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;
import android.widget.TextView;

final class ButtonEnabler implements Runnable {
    final GDActivity activity;

    ButtonEnabler(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.licenseStarted = false;
        if (activity.licenseDialog != null) {
            TextView button = activity.licenseDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null)
                button.setEnabled(false);
            else
                activity.handler.postDelayed(this, 100);
        }
    }
}
