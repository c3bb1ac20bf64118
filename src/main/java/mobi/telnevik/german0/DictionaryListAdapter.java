/*
 * Builds the rows of the manage-dictionaries list. Each item is an integer key into
 * activity.entries. getView looks up that entry's name in GDActivity.dictionaryById under
 * GDActivity.lock, then fills the name, language pair, counts and icon from the record it finds.
 * Rows are ItemRow wrappers around an inflated layout and are reused when the list passes them
 * back. The selected set of positions decides which rows are highlighted.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.TreeSet;

final class DictionaryListAdapter extends ArrayAdapter {
  final ManageDictionariesActivity activity;
  public Integer[] ids;
  /**
   * Largest minimum height among the platform list selector's state drawables; 0 means none was
   * found and rows keep their own height.
   */
  private int minHeight;

  /**
   * Holds row positions, not dictionary ids, and getView checks it on every bind to set the
   * highlight.
   */
  public TreeSet selected;

  public DictionaryListAdapter(ManageDictionariesActivity activity,
      Context context, Integer[] objects) {
    super(context, R.id.dictionaryName, objects);
    this.activity = activity;
    minHeight = 0;
    selected = new TreeSet();
    ids = objects;
    Drawable listSelector = activity.getResources().getDrawable(
        android.R.drawable.list_selector_background);
    // Only a container exposes its child drawables; any other selector leaves minHeight at 0.
    if (listSelector instanceof android.graphics.drawable.DrawableContainer) {
      // Walks the children by index, keeping the tallest minimum height seen, and stops when
      // selecting an index leaves no current drawable.
      for (int i = 0; ; i++)  {
        ((DrawableContainer) listSelector).selectDrawable(i);
        if (((DrawableContainer) listSelector).getCurrent() == null)  {
          break;
        }
        if (((DrawableContainer) listSelector).getCurrent().getMinimumHeight() > minHeight) {
          minHeight = ((DrawableContainer) listSelector).getCurrent().getMinimumHeight();
        }
      }
    }
  }

  public final View getView(int position, View convertView, ViewGroup parent)  {
    ItemRow row;
    if (convertView == null) {
      LinearLayout itemContent = (LinearLayout) activity.getLayoutInflater()
          .inflate(R.layout.manage_dictionaries_item, parent, false);
      row = new ItemRow(this, activity);
      if (minHeight > 0) {
        row.setMinimumHeight(minHeight);
      }
      row.addView(itemContent);
    } else {
      row = (ItemRow) convertView;
    }

    Entry entry = ((Entry) activity.entries.get((Integer) getItem(position)));
    RecordMessage rec;
    synchronized (GDActivity.lock) {
      // The name bytes are wrapped because a ByteBuffer compares by content, whereas a raw byte
      // array key would only match the same array object.
      rec = (RecordMessage) GDActivity.dictionaryById.get(
          ByteBuffer.wrap(entry.getName().toByteArray()));
      // If the entry has no active record, a toast is shown and the row is returned without its
      // fields being filled.
      if (rec == null) {
        activity.showToast("Failed to find a dictionary within active dictionaries");
        return row;
      }
    }

    Point langFilter = GDActivity.buildFilter(rec, entry);

    TextView dictionaryName = (TextView) row.findViewById(R.id.dictionaryName);
    dictionaryName.setText(rec.getText());

    TextView languagePair = (TextView) row.findViewById(R.id.languagePair);
    languagePair.setText(
        GDActivity.languagePairName(langFilter.getX(), langFilter.getY(), activity));

    TextView totalArticlesWords = (TextView) row
        .findViewById(R.id.totalArticlesWords);
    String str;
    // The counts are shown when either one is above zero, or when the offset is neither 5 nor 8.
    // For example, end 0, start 0, offset 5 leaves the text empty, while end 0, start 0, offset 3
    // shows both formatted zeros.
    if (rec.getEnd() > 0 ||
        rec.getStart() > 0 ||
        rec.getOffset() != 5 &&
        rec.getOffset() != 8) {
      str = String.format(
        "%s / %s", GDActivity.formatNumber((long) rec.getEnd()), GDActivity
            .formatNumber((long) rec.getStart()));
    } else {
      str = "";
    }
    totalArticlesWords.setText(str);

    ImageView dictionaryIcon = (ImageView) row
        .findViewById(R.id.dictionaryIcon);
    Bitmap iconBitmap = activity.getIcon(rec);
    if (iconBitmap != null)  {
      dictionaryIcon.setImageBitmap(iconBitmap);
      dictionaryIcon.setVisibility(View.VISIBLE);
    } else {
      dictionaryIcon.setVisibility(View.GONE);
    }

    // The autoboxed position is matched against the Integer positions stored in selected.
    row.setHighlighted(selected.contains(position));
    return row;
  }
}
