/*
 * On a dialog click, builds an ACTION_VIEW intent from the get_dictionaries_url string resource
 * and starts it from the owning activity, so Android chooses which installed app opens it.
 */
package mobi.telnevik.german0;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the page where dictionaries can be got.
 */
final class GetDictionariesClickListener implements DialogInterface.OnClickListener {
    final GDActivity activity;

    GetDictionariesClickListener(GDActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.get_dictionaries_url))));
    }
}
