/*
 * Opens the word for a tapped list row after hiding the keyboard. A row can hold a history record,
 * which carries its own language pair, or a plain match string.
 */
package mobi.telnevik.german0;

import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
  final TelneVik dictionary;

  SearchResultClickListener(TelneVik d) {
    dictionary = d;
  }

  public final void onItemClick (AdapterView<?> parent, View view, int position, long id) {
      // Each row must hold an IndexRecord or a String, because anything else fails the String cast
      // below.
      Object item = parent.getItemAtPosition(position);
      String word;
      int from, to;
      boolean clear;

      // History entries carry their own language pair.
      if (item instanceof IndexRecord) {
        word = ((IndexRecord) item).getWord();
        from = ((IndexRecord) item).getNumber();
        to = ((IndexRecord) item).getFlag();
        clear = true;
      } else {
        // Plain matches use the currently selected pair and clear false.
        word = (String) item;
        from = GDActivity.appPrefs.getSourceLanguage();
        to = GDActivity.appPrefs.getTargetLanguage();
        clear = false;
      }
      dictionary.hideKeyboard(dictionary.wordEdit);
      dictionary.loadWord(word, from, to, clear);
    }
}
