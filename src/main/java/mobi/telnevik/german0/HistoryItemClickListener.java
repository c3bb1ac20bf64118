/*
 * Click listener bound to one history record. It fills the word input with the record's word, puts
 * the cursor at its end and switches the dictionary to the record's pair, with number as source
 * and flag as target.
 */
package mobi.telnevik.german0;

import android.view.View;

final class HistoryItemClickListener implements android.view.View.OnClickListener {
  final HistoryAdapter adapter;
  private IndexRecord entry;

  public HistoryItemClickListener(HistoryAdapter a, IndexRecord e) {
    adapter = a;
    entry = e;
  }

  public final void onClick(View v) {
    adapter.dictionary.wordEdit.setText(entry.getWord());
    adapter.dictionary.wordEdit.setSelection(entry.getWord().length());
    adapter.dictionary.updateLanguagePair(entry.getNumber(), entry.getFlag());
  }
}
