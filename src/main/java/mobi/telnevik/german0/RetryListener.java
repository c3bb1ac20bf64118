package mobi.telnevik.german0;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
    final GDActivity activity;

    RetryListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any button using this listener completes startup, ignoring which.
        activity.onStartupComplete();
    }
}
