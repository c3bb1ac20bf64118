/*
 * Forwards a pick in the to-language list to ManageDictionariesActivity.onLanguageSelected, with
 * false marking the to side where FromLanguageListener passes true. Losing the selection does
 * nothing.
 */
package mobi.telnevik.german0;

import android.view.View;
import android.widget.AdapterView;

final class ToLanguageListener
  implements AdapterView.OnItemSelectedListener {

  final ManageDictionariesActivity activity;

  ToLanguageListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    activity.onLanguageSelected(parent, position, false);
  }

  public void onNothingSelected(AdapterView parent) {
    // Do nothing
  }
}
