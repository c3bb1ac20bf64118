/*
 * Feeds a language drop-down built from the activity's languages array. Position 0 is the original
 * entry and each later position maps to languages[pos - 1]. When showOriginal() is true, a
 * no-change row comes before all of them and shifts every other position by one. The closed view
 * shows a short label; the open list shows a label and a description.
 */
package mobi.telnevik.german0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LanguageListAdapter extends BaseAdapter {

  /**
   * Language named in the original entry. When it is null, the entry uses generic texts.
   */
  private DictionaryIndex original;
  final ManageDictionariesActivity activity;
  private DictionaryIndex current;
  private boolean allowOriginal;
  private int selectedPosition;

  public LanguageListAdapter(ManageDictionariesActivity activity,
      DictionaryIndex original, DictionaryIndex current, boolean allowOriginal) {
    this.activity = activity;
    this.original = original;
    this.current = current;
    this.allowOriginal = allowOriginal;
    // Counted without the no-change row: a current language at languages[i] gives i + 1, and a
    // null or unmatched current gives 0. When the no-change row shows, current is null, so 0
    // points at that row.
    selectedPosition = 0;
    if (this.current != null) {
      for (int i = 0; i < this.activity.languages.length; i++) {
        if (this.activity.languages[i].index == this.current.index) {
          selectedPosition = i + 1;
          break;
        }
      }
    }
  }

  public final int getSelectedPosition()  {
    return selectedPosition;
  }

  public final boolean showOriginal() {
    // True only when the no-change row is allowed and no current language is set.
    return this.allowOriginal && this.current == null;
  }

  @Override
  public final int getCount() {
    // For example, 5 languages give 7 rows with the no-change row and 6 without it.
    if (showOriginal()) {
      return activity.languages.length + 2;
    } else {
      return activity.languages.length + 1;
    }
  }

  @Override
  public final Object getItem(int pos) {
    // Position 0, and position 1 when the no-change row shows, are not languages and return null.
    // For example, with that row and 5 languages, position 6 is shifted to 5 and returns
    // languages[4].
    if (pos == 0) return null;
    if (showOriginal()) {
      if (pos == 1) return null;
      pos--;
    }
    return activity.languages[pos - 1];
  }

  @Override
  public final long getItemId(int pos) {
    return pos;
  }

  @Override
  public final View getDropDownView(int pos, View old, ViewGroup parent) {
    LinearLayout v = null;
    if (old == null)  {
      LayoutInflater inflater = activity.getLayoutInflater();
      v = (LinearLayout) inflater.inflate(R.layout.language_list_item, parent, false);
    } else {
      v = (LinearLayout) old;
    }

    String short_name = null;
    String name = null;

    // With the no-change row, every later position is shifted down one, so the code below uses the
    // same numbering as without it.
    if (showOriginal()) {
      if (pos == 0) {
        short_name = activity.getString(R.string.no_change);
        name = activity.getString(R.string.no_change_desc);
      } else {
        pos--;
      }
    }

    // short_name is still null only when the row is not the no-change row.
    if (short_name == null) {
      if (pos == 0) {
        if (original != null) {
          short_name = String.format(
            activity.getString(R.string.original_with_name),
            activity.languageLabel(original.index));
          name = String.format(
              activity.getString(R.string.original_with_name_desc),
              activity.descriptions.get(original));
        } else {
          short_name = activity.getString(R.string.original_one);
          name = activity.getString(R.string.original_one_desc);
        }
      } else {
        DictionaryIndex lang = activity.languages[pos - 1];
        short_name = activity.languageLabel(lang.index);
        // Language rows look up their description in activity.descriptions by the DictionaryIndex
        // itself.
        name = (String) activity.descriptions.get(lang);
      }
    }

    TextView itemShortName = (TextView) v.findViewById(R.id.languageShortName);
    itemShortName.setText(short_name);
    TextView itemName = (TextView) v.findViewById(R.id.languageDescription);
    itemName.setText(name);
    return v;
  }

  @Override
  public final View getView(int pos, View old, ViewGroup parent) {
    TextView v = null;
    if (old == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      v = (TextView) inflater.inflate(R.layout.language_list_item_shown, parent, false);
    } else {
      v = (TextView) old;
    }

    String name = null;
    // The no-change row, and an original entry with no language, show an empty label.
    if (showOriginal()) {
      if (pos == 0) {
        name = "";
      } else {
        pos--;
      }
    }

    if (name == null) {
      if (pos == 0) {
        if (original != null) {
          name = activity.languageLabel(original.index);
        } else {
          name = "";
        }
      } else {
        DictionaryIndex lang = activity.languages[pos - 1];
        // The asterisk marks labels of languages from the array, so they differ from the original
        // entry's plain label.
        name = activity.languageLabel(lang.index) + "*";
      }
    }
    v.setText(name);
    return v;
  }
}
