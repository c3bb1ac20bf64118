/*
 * Hides the word input's keyboard as soon as the user starts dragging the list.
 */
package mobi.telnevik.german0;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {
  final TelneVik dictionary;

  ScrollStateListener(TelneVik d) {
    dictionary = d; 
  }

  /**
   * Position updates are ignored.
   */
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only the start of a touch drag counts; fling and idle state changes do nothing.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
      dictionary.hideKeyboard(dictionary.wordEdit);
    }
  }
}
