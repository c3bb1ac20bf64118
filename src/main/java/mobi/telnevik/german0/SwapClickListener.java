package mobi.telnevik.german0;

import android.view.View;

final class SwapClickListener implements View.OnClickListener {
    final LanguagePairDialog dialog;

    SwapClickListener(LanguagePairDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing once the dialog is null; otherwise dismisses it, clears it, switches
        // to recent mode and shows the recent pairs.
        if (dialog.dialog != null) {
            dialog.dialog.dismiss();
            dialog.dialog = null;
            dialog.setRecentPairsMode(true);
            dialog.showRecentPairs();
        }
    }
}
