package mobi.telnevik.german0;

import android.content.DialogInterface;

/**
 * OK of the fatal error dialog: finishes the activity (the dialog's DismissListener then ends the
 * process).
 */
final class ErrorOkListener implements DialogInterface.OnClickListener {
    final GDActivity activity;

    ErrorOkListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
