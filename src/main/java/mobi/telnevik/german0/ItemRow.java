/*
 * A list row whose pressed look can be held. While highlighted, it shows as pressed whatever the
 * touch state. Otherwise, a release shows 500 ms late through a reset posted on the activity's
 * handler. Each new state first cancels any pending reset, so only the latest state takes effect.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.widget.FrameLayout;

final class ItemRow extends FrameLayout {
  final DictionaryListAdapter adapter;

  private boolean highlighted = false;

  private Runnable pendingReset;

  public ItemRow(DictionaryListAdapter adapter, Context context)  {
    super(context);
    this.adapter = adapter;
  }

  public final void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
    // Drops a pending delayed release so it cannot clear the look just set.
    if (pendingReset != null) {
      adapter.activity.handler.removeCallbacks(pendingReset);
    }
    super.setPressed(highlighted);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasWindowFocus) {
    if (hasWindowFocus && highlighted) {
      setPressed(true);
    }
    super.onWindowFocusChanged(hasWindowFocus);
  }

  @Override
  public final void setPressed(boolean pressed) {
    if (highlighted) {
      pressed = true;
    }
    if (pendingReset != null) {
      adapter.activity.handler.removeCallbacks(pendingReset);
    }
    // Only a change from pressed to not pressed is delayed. The one Runnable is reused, so at most
    // one reset is pending. The reset calls super directly and so skips the highlight check.
    if (!pressed && isPressed()) {
      if (pendingReset == null) {
        pendingReset = new Runnable() {
          @Override
          public final void run() {
            ItemRow.super.setPressed(false);
          }
        };
      }
      adapter.activity.handler.postDelayed(pendingReset, 500L);
    } else {
      super.setPressed(pressed);
    }
  }

}
