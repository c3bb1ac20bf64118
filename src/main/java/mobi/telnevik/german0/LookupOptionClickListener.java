/*
 * Handles a tap in the WordLookupTask dialog. Its rows are the word in the current pair, then the
 * word in the swapped pair if swappable is true, then a copy-to-clipboard entry.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class LookupOptionClickListener implements AdapterView.OnItemClickListener {
  final WordLookupTask task;

  LookupOptionClickListener(WordLookupTask t) { 
    task = t;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    switch(position) {
    // Position 0 always looks the word up in the task's from and to order.
    case 0:
      task.jsInterface.activity.loadWord(task.word, task.fromLang, task.toLang, true);
      break;
    case 1:
      // When swappable is false there are only two rows and position 1 is the copy row, so this
      // case falls through to default; e.g. rows [Haus, copy] and a tap on 1 copies "Haus".
      if (task.swappable) {
        task.jsInterface.activity.loadWord(task.word, task.toLang, task.fromLang, true);
        break;
      }
    default:
      // The word goes to the clipboard and a short toast confirms it, using the word_copied format
      // string.
      ClipboardManager cm = (ClipboardManager)
          task.jsInterface.activity.getSystemService(Context.CLIPBOARD_SERVICE);
      cm.setText(task.word);
      Toast.makeText(task.jsInterface.activity,
          String.format(task.jsInterface.activity.getString(R.string.word_copied), task.word),
          Toast.LENGTH_SHORT).show();
    }
    // The dialog closes after any choice.
    task.dialog.dismiss();
  }

}
