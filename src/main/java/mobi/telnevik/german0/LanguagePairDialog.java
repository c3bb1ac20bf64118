package mobi.telnevik.german0;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/** Dialog for choosing a language pair, either from the recent pairs
 *  or from all available pairs.
 */
public final class LanguagePairDialog {
  /**
   * Replaced by every createDialog call; DialogDismissListener checks it for null and clears it
   * after dismissing.
   */
  AlertDialog dialog = null;
  PositionListener listener = null;
  Activity activity;

  /**
   * The current pair, fixed at construction; it is left out of the recent list and preselected in
   * the grids.
   */
  private int fromLang, toLang;

  public LanguagePairDialog(Activity activity, int from, int to) {
    this.activity = activity;
    fromLang = from;
    toLang = to;
  }

  /** Creates AlertDialog that will contain the inflated view passed as layout param. */
  private View createDialog(int layout) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    View content;
    builder.setCancelable(true);
    builder.setTitle(R.string.choose_language_pair);
    content = activity.getLayoutInflater().inflate(layout, null);
    builder.setView(content);
    dialog = builder.create();
    return content;
  }

  /** Stores the chosen pair and notifies the listener. */
  final void selectLanguagePair(int from, int to) {
    // The pair is saved even when no listener is set.
    GDActivity.addRecentLanguagePair(from, to, activity);
    if (listener != null) {
      listener.onPositionChanged(from, to);
    }
  }

  /** Stores whether the recent pairs dialog is shown first. */
  final void setRecentPairsMode(boolean recent) {
    AppPreferences prefs = GDActivity.getAppPrefs();
    // Preferences are written only when the mode actually changes; with no prefs nothing happens.
    if (prefs != null && prefs.isRecentPairsMode() != recent) {
      prefs.setRecentPairsMode(recent);
      GDActivity.savePreferences(activity);
    }
  }

  /** Displays the recent language pairs.
   */
  final void showRecentPairs() {
    View v = createDialog(R.layout.choose_recent_language_pairs);
    v.findViewById(R.id.switchToPairPicker).setOnClickListener(new DialogDismissListener(this));
    GridView gl = (GridView) v.findViewById(R.id.recentPairsGrid);
    AppPreferences prefs = GDActivity.getAppPrefs();
    List<IntPair> rpList = new ArrayList<IntPair>();
    TreeSet<IntPair> addedPairs = new TreeSet<IntPair>();

    // Add the current pair if it is different and if it exists...
    if (fromLang != toLang && GDActivity.isPairAvailable(toLang, fromLang)) {
      // The reversed pair (to, from) goes in first, so it is always the first grid item.
      IntPair current = new IntPair(toLang, fromLang);
      rpList.add(current);
      addedPairs.add(current);
    }

    // ... then add history.
    if (prefs != null) {
      for (RecentLanguagePair rp : (List<RecentLanguagePair>) prefs.getRecentLanguagePairs()) {
        // History entries equal to the current pair are skipped.
        if (rp.getX() != fromLang || rp.getY() != toLang) {
          IntPair p = new IntPair(rp.getX(), rp.getY());
          // add() is evaluated first, so duplicates are dropped even when they are unavailable;
          // the reversed pair above also blocks its own duplicate.
          if (addedPairs.add(p) && GDActivity.isPairAvailable(p)) {
            rpList.add(p);
            // At most 15 entries, counting the reversed pair.
            if (rpList.size() >= 15) {
              break;
            }
          }
        }
      }
    }
    gl.setAdapter(new PairAdapter(this, activity, rpList.toArray(new IntPair[0])));
    gl.setOnItemClickListener(new PairClickListener(this));
    dialog.show();
  }

  /** Displays all possible language pairs.
   */
  final void showLanguagePairs() {
    TreeMap dicts;
    // Only the read of languagePairs is done under GDActivity.lock.
    synchronized (GDActivity.lock) {
      dicts = GDActivity.languagePairs;
    }
    View content = createDialog(R.layout.choose_language_pair);

    GridView glFrom = (GridView) content.findViewById(R.id.fromGrid);
    GridView glTo = (GridView) content.findViewById(R.id.toGrid);

    content.findViewById(R.id.switchToRecentPairs).setOnClickListener(new SwapClickListener(this));

    // Populate 'from' language grid.
    SingleChoiceAdapter fromAdapter = new SingleChoiceAdapter(this,
        activity, (DictionaryIndex[]) dicts.keySet().toArray(new DictionaryIndex[0]),
        new DictionaryIndex(fromLang));
    glFrom.setAdapter(fromAdapter);
    GridItemClickListener listener =
        new GridItemClickListener(this, glTo, dicts);

    // getSelected() is negative when fromLang is not among the keys; then the 'to' grid is not
    // filled here.
    if (fromAdapter.getSelected() >= 0) {
      listener.showCategory(fromAdapter.getSelected(), new DictionaryIndex(toLang));
    }

    glFrom.setOnItemClickListener(listener);
    glTo.setOnItemClickListener(new PairSwapListener(this, dialog, fromAdapter));
    dialog.show();
  }

  /** Shows the recent pairs dialog or the full pair picker, as stored in the preferences. */
  public final void showPicker() {
    AppPreferences prefs = GDActivity.getAppPrefs();
    if (prefs != null && prefs.isRecentPairsMode()) {
      showRecentPairs();
    } else {
      showLanguagePairs();
    }
  }

  /**
   * A null listener is allowed; selectLanguagePair checks for it.
   */
  final void setListener(PositionListener listener) {
    this.listener = listener;
  }
}
