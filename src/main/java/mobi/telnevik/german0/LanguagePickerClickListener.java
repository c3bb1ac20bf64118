package mobi.telnevik.german0;

import android.view.View;

final class LanguagePickerClickListener implements View.OnClickListener {

  final ManageDictionariesActivity activity;

  LanguagePickerClickListener(ManageDictionariesActivity activity) {
    this.activity = activity;
  }

  /**
   * Languages are loaded before the dialog is built so it starts from the activity's current pair.
   * The picked pair is reported back through onPairChanged.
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
