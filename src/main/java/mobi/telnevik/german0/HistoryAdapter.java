/*
 * Adapter that fills the history list from the word history as it stands when the adapter is
 * built. Each row shows a word and its language pair name. Each row also carries an image that
 * puts the record back into the word input through HistoryItemClickListener.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class HistoryAdapter extends ArrayAdapter<IndexRecord> {

  final TelneVik dictionary;

  public HistoryAdapter(TelneVik d, Context context) {
    // The history list is turned into an array once here, so entries added later appear only after
    // a new adapter is created.
    super(context, R.id.word,
        (IndexRecord[]) GDActivity.appPrefs.getWordHistoryList().toArray(new IndexRecord[0]));
    dictionary = d;
  }

  /** Implements the view for a single item in the history list.
   *  @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LinearLayout list;
    // A recycled row is reused as it is, with only its texts and image listener replaced; a new
    // row is inflated without being attached to the parent.
    if (convertView == null) {
      list = (LinearLayout) dictionary.getLayoutInflater().inflate(R.layout.matches_history_item,
          parent, false);
    } else {
      list = (LinearLayout) convertView;
    }
    IndexRecord record = getItem(position);
    TextView rec = (TextView) list.findViewById(R.id.word);
    rec.setText(record.getWord());
    rec = (TextView) list.findViewById(R.id.languagePair);
    // The record's number and flag serve as the source and target languages of the pair, as
    // HistoryItemClickListener also uses them.
    rec.setText(GDActivity.languagePairName(record.getNumber(), record.getFlag(), dictionary));

    // Clicking the image puts the entry into the word input.
    ImageView click = (ImageView) list.findViewById(R.id.clickToUse);
    // A fresh listener on each bind makes a recycled row's image act on the record now shown in
    // it, not the one shown before.
    HistoryItemClickListener listener = new HistoryItemClickListener(this, record);
    click.setOnClickListener(listener);
    return list;
  }
}
