package mobi.telnevik.german0;

import android.app.Activity;
import android.view.View;

final class DirectoryOkListener implements View.OnClickListener {
    final DirectoryDialog dialog;

    DirectoryOkListener(DirectoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Puts currentDir under RESULT_PATH; setResult must come before finish or the caller
        // never receives it.
        dialog.getIntent().putExtra("RESULT_PATH", dialog.currentDir);
        dialog.setResult(Activity.RESULT_OK, dialog.getIntent());
        dialog.finish();
    }
}
