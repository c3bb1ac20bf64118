/*
 * Dialog click listener whose onClick is empty; the DirectoryDialog it stores is never read by it.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;

final class DirectoryCancelListener implements DialogInterface.OnClickListener {
    final DirectoryDialog dialog;

    DirectoryCancelListener(DirectoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
