package mobi.telnevik.german0;

import android.view.View;

final class LanguagePickerClickListener implements View.OnClickListener {

  final ManageDictionariesActivity activity;

  LanguagePickerClickListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  /**
   * The engine's languages are reloaded first. The dialog starts from the activity's current pair,
   * and the picked pair is reported back through onPairChanged.
   */
  public final void onClick(View view) {
    activity.loadLanguages();
    LanguagePairDialog picker = new LanguagePairDialog(activity,
        activity.fromLang, activity.toLang);
    picker.setListener(new PositionListener() {
      public final void onPositionChanged(int fromPos, int toPos) {
        activity.onPairChanged(fromPos, toPos);
      }
    });
    picker.showPicker();
  }

}
