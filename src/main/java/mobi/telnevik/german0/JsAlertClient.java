package mobi.telnevik.german0;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** JsAlertClient is the class that in charge of
    dealing with JavaScript alerts. Article scripts
    issue alerts with special URI-like messages to
    call into the Java side; other alerts are logged.
 */
final class JsAlertClient extends WebChromeClient {
  final TelneVik dictionary;
  private TelneVik.JavaScriptInterface jsInterface;

  JsAlertClient(TelneVik d) { 
    dictionary = d;
    jsInterface = new TelneVik.JavaScriptInterface(dictionary);
  }

  @Override
  public final boolean onJsAlert(WebView view, String url, String message,
      final JsResult result) {
    if (message.equals("setHasAudio://")) {
      jsInterface.setHasAudio();
    } else if (message.startsWith("showTableOfContents://")) {
      jsInterface.showTableOfContents(message.substring(22));
    } else if (message.startsWith("handleWordClick://")) {
      jsInterface.handleWordClick(message.substring(18));
    } else {
      GDActivity.logDebug("Js alert: " + message);
    }
    // Every alert is confirmed and reported as handled, so no alert dialog appears.
    result.confirm();
    return true;
  }
}
