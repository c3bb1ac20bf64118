/*
 * Dialog click listener that calls GDActivity.killProcess() for any button; onClick never reads
 * the stored activity.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class ClosePromptListener implements DialogInterface.OnClickListener {
    final GDActivity activity;

    ClosePromptListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        GDActivity.killProcess();
    }
}
