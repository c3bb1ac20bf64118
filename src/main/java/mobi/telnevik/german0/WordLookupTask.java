/*
 * Builds and shows the look-up dialog for a word clicked in an article. It takes the language pair
 * from the current article URL, or falls back to the saved pair. It then passes the word through
 * Api.fn74c709b90010f9a7897751ca955ab343 and decides whether both directions are offered. Finally
 * it fills the rows that LookupOptionClickListener acts on by position. The fields are set in run
 * and read later by that listener.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

final class WordLookupTask implements Runnable {
  /**
   * Source language after any automatic swap; LookupOptionClickListener uses fromLang and toLang
   * in this order for row 0.
   */
  int fromLang;
  int toLang;
  /**
   * True when the dialog lists two lookup rows, so the copy row sits at position 2 instead of 1.
   */
  boolean swappable;
  AlertDialog dialog;
  final TelneVik.JavaScriptInterface jsInterface;
  String word;

  public WordLookupTask(TelneVik.JavaScriptInterface i, String w) {
    jsInterface = i;
    word = w;
  }

  public final void run() {
    // When the article URL yields no pair, the saved source and target languages are used.
    LookupLanguages languages = ResourceProvider.parseArticleUri(
        Uri.parse(jsInterface.activity.articleView.getUrl()));
    if (languages != null) {
      fromLang = languages.fromLang;
      toLang = languages.toLang;
    } else {
      fromLang = GDActivity.appPrefs.getSourceLanguage();
      toLang = GDActivity.appPrefs.getTargetLanguage();
    }
    try {
      word = Api.fn74c709b90010f9a7897751ca955ab343(word);
    } catch (Api.ApiException e) {
      // Keep the word as it was.
    }
    // An empty word after processing shows no dialog at all.
    if (word.length() == 0) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(jsInterface.activity);
    builder.setCancelable(true);
    builder.setTitle(R.string.look_up);
    ListView toc = (ListView) jsInterface.activity.getLayoutInflater().inflate(R.layout.toc, null);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(jsInterface.activity, R.layout.handle_word_item);
    // Both directions are offered only when the languages differ and the reverse pair exists.
    swappable = (fromLang != toLang && GDActivity.isPairAvailable(toLang, fromLang));
    if (swappable && GDActivity.appPrefs.isAutoSwapEnabled()) {
      // With auto-swap on, a true result for the current direction swaps the pair and leaves one
      // row, e.g. from 1 to 2 becomes from 2 to 1. Otherwise a true result for the reverse
      // direction keeps the current pair with one row, and if neither call is true both rows stay.
      if (Api.fn342c479b853f5aa535bf92ff2d17e6ce(word, fromLang, toLang)) {
        swappable = false;
        int tmp = fromLang;
        fromLang = toLang;
        toLang = tmp;
      } else {
        if (Api.fn342c479b853f5aa535bf92ff2d17e6ce(word, toLang, fromLang)) {
          swappable = false;
        }
      }
    }
    if (swappable) {
      adapter.add(String.format("%s (%s)", word, GDActivity.languagePairName(fromLang, toLang, jsInterface.activity)));
      adapter.add(String.format("%s (%s)", word, GDActivity.languagePairName(toLang, fromLang, jsInterface.activity)));
    } else {
      adapter.add(word);
    }
    // The copy row is always last, at index 1 or 2, and LookupOptionClickListener reaches it
    // through its default case.
    adapter.add(String.format(jsInterface.activity.getString(R.string.copy_word_to_clipboard), word));
    toc.setAdapter(adapter);
    toc.setOnItemClickListener(new LookupOptionClickListener(this));
    builder.setView(toc);
    builder.setNegativeButton(android.R.string.cancel, new CancelListener(this));
    // Kept in the field so LookupOptionClickListener can dismiss the dialog after a choice.
    dialog = builder.create();
    dialog.show();
  }
}
