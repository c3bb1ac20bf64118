/*
 * Forwards a pick in the from-language list to ManageDictionariesActivity.onLanguageSelected, with
 * true marking the from side; ToLanguageListener passes false. Losing the selection does nothing.
 */
package mobi.telnevik.german0;

import android.view.View;
import android.widget.AdapterView;

final class FromLanguageListener
  implements AdapterView.OnItemSelectedListener {

  final ManageDictionariesActivity activity;

  FromLanguageListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    activity.onLanguageSelected(parent, position, true);
  }

  public void onNothingSelected(AdapterView parent) {
    // Do nothing
  }
}
