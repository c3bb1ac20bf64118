/*
 * Runnable that keeps a string from the JavaScript interface and opens the table-of-contents
 * dialog with it when run.
 */
package mobi.telnevik.german0;

final class JsWordTask implements Runnable {
  final TelneVik.JavaScriptInterface jsInterface;
  private String word;

  public JsWordTask(TelneVik.JavaScriptInterface i, String s) {
    jsInterface = i;
    word = s;
  }

  /**
   * Passes the stored string unchanged to showTocDialog.
   */
  public final void run() {
    jsInterface.activity.showTocDialog(word);
  }
}
