/*
 * Exposes display preferences to page scripts once the object is registered on a WebView. Scripts
 * can call only the methods marked @JavascriptInterface.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;

/**
 * Read-only preference getters exposed to article JavaScript as "Prefs". Each call reads the value
 * afresh, so a settings change applies on the next page script run.
 */
public class WebAppInterface {
    final TelneVik dict;
    /**
     * Used only to reach the default shared preferences.
     */
    Context mContext;

    public WebAppInterface(TelneVik dict, Context c) {
        this.dict = dict;
        mContext = c;
    }

    /**
     * The annotation is what makes this method callable from page script. Unmarked methods stay
     * invisible to the page.
     */
    @JavascriptInterface
    public int adaptTextColor()
    {
      // List preferences are stored as strings, and parseInt throws on a non-numeric value. The
      // default is 1.
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).
				getString("adaptTextColor", "1"));
    }

    @JavascriptInterface
    public int collapseAfter()
    {
      // The default is 0.
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).
				getString("collapseAfter", "0"));
    }

    /**
     * Switch preferences are stored as booleans, so these getters need no parsing and cannot throw
     * on a bad value.
     */
    @JavascriptInterface
    public boolean coloredArticles()
    {
      return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("coloredArticles", false);
    }

    @JavascriptInterface
    public boolean playOnStart()
    {
      return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("playOnStart", false);
    }

    @JavascriptInterface
    public boolean showExtraContent()
    {
      return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("extraContent", false);
    }

    /**
     * Parses the same way as collapseAfter, so a stored non-number throws here too. The default is
     * 0.
     */
    @JavascriptInterface
    public int stopAfter()
    {
      return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(mContext).
				getString("stopAfter", "0"));
    }
}
