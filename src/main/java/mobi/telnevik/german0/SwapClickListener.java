package mobi.telnevik.german0;

import android.view.View;

final class SwapClickListener implements View.OnClickListener {
    final LanguagePairDialog dialog;

    SwapClickListener(LanguagePairDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing once the dialog is null; otherwise dismisses it before access$4100,
        // access$3900 and showRecentPairs.
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
            LanguagePairDialog.access$4100(dialog);
            LanguagePairDialog.access$3900(dialog, true);
            dialog.showRecentPairs();
        }
    }
}
