/*
 * Handles the welcome dialog's neutral button: it flags that the settings were opened, then starts
 * the preferences screen on top of the activity.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the settings from the welcome dialog; GDActivity.onResume goes on with startup when they
 * close.
 */
final class NeutralButtonOnClickListener implements DialogInterface.OnClickListener {
    final GDActivity activity;

    NeutralButtonOnClickListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.settingsOpened = true;
        activity.startActivity(new Intent(activity, TelneVikPreferencesActivity.class));
    }
}
