/*
 * Exercises the tools and menu of the main TelneVik screen. Every test first calls start(), which
 * indexes the sample plus any given dictionaries, passes the welcome and keeps the screen in main.
 * DeviceWebView stands in for the WebView and records scripts, scale changes and find calls in the
 * static list ran, which tests clear just before the action they check and then compare whole.
 * Messages from the page arrive through alert() via the chrome client's onJsAlert, and links
 * through follow() via the WebViewClient. page() reads the shown article through the content
 * resolver, so tests can pull ids and links out of it with regular expressions.
 */
package mobi.telnevik.german0;

import static mobi.telnevik.host.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen's article tools and menu, each tried from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolsTest.DeviceWebView.class)
public class ToolsTest {
  /**
   * The device's WebView as far as these jobs see it: a page load goes into its history and
   * calls the app's client; a javascript: URL runs in the shown page (kept in ran); the page
   * scale is 1; its own find dialog fails, so the app's find bar serves; finding is kept in ran.
   */
  @Implements(WebView.class)
  public static class DeviceWebView extends ShadowWebView {
    /**
     * Static, so it holds calls from every WebView the tests create; start() clears it, and tests
     * clear it again before the step they check.
     */
    static final List<String> ran = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
      if (url.startsWith("javascript:")) {
        // 11 is the length of "javascript:", so only the script body is kept, and the page's URL
        // and history stay as they were.
        ran.add(url.substring(11));
        return;
      }
      // Ordinary URLs fire the client callbacks and enter the history, so getUrl and going back
      // see each article that was loaded.
      performSuccessfulPageLoadClientCallbacks();
      pushEntryToHistory(url);
      super.loadUrl(url);
    }

    @Implementation
    protected float getScale() {
      return 1;
    }

    @Implementation
    protected void setInitialScale(int percent) {
      ran.add("scale " + percent);
    }

    @Implementation
    protected boolean showFindDialog(String text, boolean showIme) {
      throw new UnsupportedOperationException();
    }

    @Implementation
    protected int findAll(String text) {
      ran.add("findAll " + text);
      // Reports no matches; the find test checks only which calls were made.
      return 0;
    }

    @Implementation
    protected void findNext(boolean forward) {
      ran.add("findNext " + forward);
    }

    @Implementation
    protected void clearMatches() {
      ran.add("clearMatches");
    }
  }

  /**
   * A one-entry DSL dictionary named Tiere with the headword Hund. ENGLISH below is the same word
   * in the opposite direction, so together they form a reversible pair.
   */
  static final String ANIMALS = "#NAME \"Tiere\"\n#INDEX_LANGUAGE \"German\"\n#CONTENTS_LANGUAGE \"English\"\n"
      + "Hund\n\t[trn]hound[/trn]\n";
  static final String ENGLISH = "#NAME \"English-German\"\n#INDEX_LANGUAGE \"English\"\n#CONTENTS_LANGUAGE \"German\"\n"
      + "Hund\n\t[trn]Jagdhund[/trn]\n";

  /**
   * Set by start() and reassigned by tests whose steps recreate the activity, such as night mode
   * and returning from preferences.
   */
  TelneVik main;
  /**
   * The app folder returned by mountStorage; rescanOffersANewDictionary writes a new dictionary
   * into it after the start.
   */
  File folder;

  /** Starts the app on the sample and the given dictionaries (file, text), indexes them and continues past the welcome. */
  TelneVik start(String... dicts) throws Exception {
    folder = mountStorage(true);
    // dicts holds file name and text in turns; an odd count makes dicts[i + 1] run past the end.
    for (int i = 0; i < dicts.length; i += 2)
      Files.write(new File(folder, dicts[i]).toPath(), dicts[i + 1].getBytes(StandardCharsets.UTF_8));
    DeviceWebView.ran.clear();
    launch();
    until(() -> foreground() instanceof IndexingActivity);
    foreground().findViewById(R.id.proceed).performClick();
    until(() -> foreground().findViewById(R.id.ok) != null && foreground().findViewById(R.id.ok).isShown());
    foreground().findViewById(R.id.ok).performClick();
    // This is the welcome; its positive button continues into the main screen.
    until(() -> dialog() != null);
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The foreground is then the TelneVik screen, with the licence dialog possibly open over it,
    // as wordClickOffersTheReversedPairWhenItExists relies on.
    settle(200);
    return main = (TelneVik) foreground();
  }

  /**
   * Returns null when no alert is showing instead of failing, so it can serve as an until
   * condition and in assertNull.
   */
  static AlertDialog dialog() {
    Dialog d = ShadowDialog.getLatestDialog();
    return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
  }

  /**
   * Depth-first: the view itself is tested before its children, and the first match in child order
   * wins.
   */
  static <V> V find(View view, Class<V> type) {
    if (type.isInstance(view))
      return type.cast(view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      V found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null)
        return found;
    }
    return null;
  }

  /** The rows of the list in the open dialog. */
  static List<String> rows(ListView list) {
    // Each row is built with getView(i, null, list), and its first TextView's text is taken as the
    // row.
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++)
      rows.add(String.valueOf(((TextView) find(list.getAdapter().getView(i, null, list), TextView.class)).getText()));
    return rows;
  }

  static void click(AdapterView<?> list, int position) {
    // No row view is passed; the position serves as both position and id.
    list.performItemClick(null, position, position);
    settle(100);
  }

  /** Types a word into the word input and sends it, as the keyboard's action key does. */
  void lookUp(String word) {
    main.wordEdit.setText(word);
    // Sends the input's own imeOptions as the action id, so the app's listener sees the action its
    // keyboard would send.
    main.wordEdit.onEditorAction(main.wordEdit.getImeOptions());
    settle(300);
  }

  /** The page's alert to the app, as its script sends it. */
  void alert(String message) {
    shadowOf(main.articleView).getWebChromeClient().onJsAlert(main.articleView, main.articleView.getUrl(),
        message, new JsResult(result -> {}));
    settle(100);
  }

  /** The shown page as the app's ResourceProvider streams it. */
  String page() throws Exception {
    // The article view's URL is a content URI, so reading it yields the HTML that the app's
    // provider serves.
    try (InputStream in = main.getContentResolver().openInputStream(Uri.parse(main.articleView.getUrl()))) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Reads until read returns no bytes; the page is decoded as UTF-8.
      for (int n; (n = in.read(buffer)) > 0;)
        out.write(buffer, 0, n);
      return out.toString("UTF-8");
    }
  }

  /** Opens the menu from the overflow button on show and chooses the item. */
  boolean menu(int item) {
    // Uses the overflow button in the article area when it is shown, and otherwise the one on the
    // toolbar, since only one of them is visible at a time.
    View overflow = main.findViewById(R.id.menuOverflow);
    (overflow.isShown() ? overflow : main.findViewById(R.id.toolbar).findViewById(R.id.menuOverflow)).performClick();
    // The result says whether the options panel handled the item, which tests assert for items
    // that must exist.
    boolean done = main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
    settle(100);
    return done;
  }

  void key(int action, int code) {
    // Back is sent as a down and an up, since tests check both the plain press and holding the key
    // down.
    main.dispatchKeyEvent(new KeyEvent(action, code));
  }

  @Test
  public void wordClickOffersTheWordAndCopiesIt() throws Exception {
    start();
    lookUp("Hund");
    // One row looks up the word and the other copies it; choosing the copy row puts the text on
    // the clipboard, shows a toast and closes the dialog.
    alert("handleWordClick://Hund,");
    assertEquals(main.getString(R.string.look_up), shadowOf(dialog()).getTitle());
    ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
    assertEquals(List.of("Hund", "Copy \"Hund\" to the clipboard"), rows(list));
    click(list, 1);
    assertEquals("Hund", ((ClipboardManager) main.getSystemService(ClipboardManager.class)).getText().toString());
    assertEquals("\"Hund\" copied to the clipboard", ShadowToast.getTextOfLatestToast());
    assertNull(dialog());
  }

  @Test
  public void findOnPageFindsAsYouTypeAndBackHidesIt() throws Exception {
    start();
    lookUp("Hund");
    View bar = main.findViewById(R.id.find_on_page);
    assertFalse(bar.isShown());
    assertTrue(menu(R.id.find_on_page));
    assertTrue(bar.isShown());
    settle(200);
    InputMethodManager keyboard = main.getSystemService(InputMethodManager.class);
    assertTrue(shadowOf(keyboard).isSoftInputVisible());
    // Cleared after the bar opens, so ran holds only what typing, the two arrows and Back cause.
    DeviceWebView.ran.clear();
    ((EditText) bar.findViewById(R.id.search_text)).setText("bellt");
    bar.findViewById(R.id.nextMatch).performClick();
    bar.findViewById(R.id.previousMatch).performClick();
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    // Typing finds as you type with findAll; Back while the bar is open clears the matches and
    // hides the bar instead of leaving the screen.
    assertEquals(List.of("findAll bellt", "findNext true", "findNext false", "clearMatches"), DeviceWebView.ran);
    assertFalse(bar.isShown());
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
    assertFalse(main.isFinishing());
  }

  @Test
  public void backClosesTheInputThenGoesBackButNeverToTheFirstPage() throws Exception {
    start();
    lookUp("Hund");
    lookUp("Haus");
    View input = main.findViewById(R.id.wordInput);
    // After a lookup the word input is hidden; the search key brings it back.
    assertFalse(input.isShown());
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH);
    assertTrue(input.isShown());
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    assertFalse(input.isShown());
    // With the input closed, Back returns to the previous article, Hund.
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    assertTrue(main.articleView.getUrl().endsWith("/Hund"));
    assertFalse(main.isFinishing());
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    // Back never loads the page before Hund; it finishes the screen instead, leaving Hund in view.
    assertTrue(main.articleView.getUrl().endsWith("/Hund"));
    assertTrue(main.isFinishing());
  }

  @Test
  public void holdingBackFinishes() throws Exception {
    start();
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // Back is held without release; the screen is still open after 900 ms and finishing after
    // 1100, so the hold limit lies between the two.
    settle(900);
    assertFalse(main.isFinishing());
    settle(200);
    assertTrue(main.isFinishing());
  }

  @Test
  public void tableOfContentsJumpsToTheChosenDictionary() throws Exception {
    start("animals.dsl", ANIMALS);
    lookUp("Hund");
    DeviceWebView.ran.clear();
    main.findViewById(R.id.nextArticle).performClick();
    main.findViewById(R.id.tableOfContents).performClick();
    main.findViewById(R.id.previousArticle).performClick();
    // Each article button only calls a function of the page, leaving the page's script to do the
    // work.
    assertEquals(List.of("gdNextArticle()", "gdShowToc()", "gdPreviousArticle()"), DeviceWebView.ran);
    // The page's gdShowToc: the current article's index, then each article's dictionary id.
    List<String> ids = new ArrayList<>(), names = new ArrayList<>();
    Matcher m = Pattern.compile("id='gdfrom-(\\w+)'><div class='gddictname'>([^<]+)<").matcher(page());
    while (m.find()) {
      ids.add(m.group(1));
      names.add(m.group(2));
    }
    // Two articles for Hund, one from the sample and one from Tiere, so two ids and two dictionary
    // names.
    assertEquals(2, ids.size());
    // The 1 marks the second article as the current one, so its row gets the leading marker.
    alert("showTableOfContents://1 " + String.join(" ", ids));
    assertEquals(main.getString(R.string.jump_to), shadowOf(dialog()).getTitle());
    ListView toc = find(dialog().getWindow().getDecorView(), ListView.class);
    assertEquals(List.of(names.get(0), "\u25cf " + names.get(1)), rows(toc));
    DeviceWebView.ran.clear();
    click(toc, 0);
    // Choosing a row asks the page to jump to that dictionary's article by its id.
    assertEquals(List.of("gdJumpToArticle('" + ids.get(0) + "')"), DeviceWebView.ran);
    assertNull(dialog());
  }

  @Test
  public void alternativeMenuButtonsFindAndToggleNightMode() throws Exception {
    start();
    lookUp("Hund");
    // With alternativeMenu set, the previous and next buttons switch to finding and to night mode.
    PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("alternativeMenu", true).commit();
    DeviceWebView.ran.clear();
    main.findViewById(R.id.previousArticle).performClick();
    assertTrue(main.findViewById(R.id.find_on_page).isShown());
    main.findViewById(R.id.nextArticle).performClick();
    // The night-mode button first clears any find matches, then flips the preference and finishes
    // the screen so it comes back in the new theme.
    assertEquals(List.of("clearMatches"), DeviceWebView.ran);
    assertTrue(GDActivity.appPrefs.isNightMode());
    assertTrue(main.isFinishing());
  }

  @Test
  public void nightModeComesBackInTheInverseTheme() throws Exception {
    TelneVik day = start();
    lookUp("Hund");
    assertEquals(R.style.Theme, day.getThemeResId());
    menu(R.id.toggle_night);
    // Night mode recreates the screen: a new TelneVik instance takes the foreground and the old
    // one finishes.
    until(() -> foreground() != day && foreground() instanceof TelneVik);
    main = (TelneVik) foreground();
    settle(300);
    assertTrue(day.isFinishing());
    assertEquals(R.style.Theme_Inverse, main.getThemeResId());
    // The inverse theme paints the article view opaque black.
    assertEquals(0xFF000000, shadowOf(main.articleView).getBackgroundColor());
    assertTrue(main.articleView.getUrl().endsWith("/Hund"));
    menu(R.id.toggle_night);
    until(() -> foreground() != main);
    assertEquals(R.style.Theme, foreground().getThemeResId());
  }

  /** The page's link, followed as the WebView asks the app's client. */
  boolean follow(String url) {
    // True means the app handled the link itself; false lets the WebView load it.
    return shadowOf(main.articleView).getWebViewClient().shouldOverrideUrlLoading(main.articleView, url);
  }

  @Test
  public void linksLookUpInThisPairOrGoToAnotherApp() throws Exception {
    start();
    lookUp("Haus");
    // The article for Haus links to Garten through a gdlookup: URL.
    Matcher link = Pattern.compile("href='(gdlookup:[^']+Garten)'").matcher(page());
    assertTrue(link.find());
    assertTrue(follow(link.group(1)));
    // Following it loads Garten with -1 in both index places of the article URL.
    assertTrue(main.articleView.getUrl().endsWith("/article/-1/-1/Garten"));
    // The punycode host of a bword link is decoded before the lookup, as the URL's last segment
    // shows.
    assertTrue(follow("bword://xn--mnchen-3ya"));
    assertEquals("m\u00fcnchen", Uri.parse(main.articleView.getUrl()).getLastPathSegment());
    // Web and mail links leave the app as ACTION_VIEW intents that carry the URL unchanged.
    for (String url : new String[] { "https://example.org/haus", "mailto:haus@example.org" }) {
      assertTrue(follow(url));
      Intent intent = shadowOf(main).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, intent.getAction());
      assertEquals(url, intent.getDataString());
    }
    // The app's own content URLs return false, so the WebView loads them itself.
    assertFalse(follow("content://mobi.telnevik.german0/article/-1/-1/Hund"));
  }

  @Test
  public void soundTurnsThePlayButtonOnAndPlaysTheArticlesSound() throws Exception {
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // Every media source reports a 500 ms length, and the create listener collects each player's
    // shadow so the test can count players.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    start();
    lookUp("Hund");
    View play = main.findViewById(R.id.playAudio);
    assertFalse(play.isActivated());
    // The page's setHasAudio message is what activates the play button.
    alert("setHasAudio://");
    assertTrue(play.isActivated());
    DeviceWebView.ran.clear();
    play.performClick();
    assertEquals(List.of("gdPlayAudio()"), DeviceWebView.ran);
    // The page's gdPlayAudio follows the article's audio link.
    Matcher link = Pattern.compile("href='(content:[^']+/audio/[^']+)'").matcher(page());
    assertTrue(link.find());
    assertTrue(follow(link.group(1)));
    assertEquals(1, players.size());
    assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    // Following another sound link starts no second player: the single player is used again.
    assertTrue(follow(link.group(1).replace("hund.wav", "katze.wav")));
    assertEquals(1, players.size());
    lookUp("Katze");
    // A new lookup turns the play button off until the page reports sound again.
    assertFalse(play.isActivated());
  }

  /** Two fingers on the article, moved apart from the first span to the last one. */
  void pinch(int... spans) {
    // For pinch(200, 300, 450) the events are DOWN at x 60, POINTER_DOWN at 60 and 260, MOVEs at
    // 10 and 310 and at -65 and 385, then POINTER_UP and UP. Each step comes 20 ms after the one
    // before it.
    long time = SystemClock.uptimeMillis();
    for (int i = 0; i <= spans.length; i++) {
      // The extra iteration reuses the last span, so the fingers lift where the last move left
      // them.
      int span = spans[Math.min(i, spans.length - 1)];
      int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
          : i == spans.length ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
      if (i == 0)
        touch(time, MotionEvent.ACTION_DOWN, 1, 160 - span / 2);
      // Both fingers sit symmetrically around x 160, which keeps the pinch's focus fixed while the
      // span grows.
      touch(time + 20 * i, action, 2, 160 - span / 2, 160 + span / 2);
      if (i == spans.length)
        touch(time + 20 * i, MotionEvent.ACTION_UP, 1, 160 - span / 2);
    }
  }

  /**
   * All pointers share y 200, and down is both the down time and the event time; xs must hold at
   * least count values.
   */
  void touch(long down, int action, int count, int... xs) {
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xs[i];
      coords[i].y = 200;
    }
    main.articleView.dispatchTouchEvent(MotionEvent.obtain(down, down, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void pinchZoomsTheTextAndTheNextPageKeepsTheScale() throws Exception {
    start();
    lookUp("Hund");
    DeviceWebView.ran.clear();
    pinch(200, 300, 450);
    assertEquals(150, main.articleView.getSettings().getTextZoom());
    // The pinch leaves the text zoom at 150 and calls setInitialScale three times, in this order.
    assertEquals(List.of("scale 100", "scale 150", "scale 100"), DeviceWebView.ran);
    DeviceWebView.ran.clear();
    lookUp("Haus");
    // The next page is loaded at the pinched scale of 150.
    assertEquals(List.of("scale 150"), DeviceWebView.ran);
    // The WebView shows the page at that scale and says so; pausing stores it for the next start.
    shadowOf(main.articleView).getWebViewClient().onScaleChanged(main.articleView, 1, 1.5f);
    stack.stream().filter(shown -> shown.get() == main).findFirst().get().pause();
    restartProcess();
    launch();
    until(() -> foreground() instanceof TelneVik && ((TelneVik) foreground()).articleView != null);
    // Masking the lowest bit lets a restored zoom of 150 or 151 pass.
    assertEquals(150, ((TelneVik) foreground()).articleView.getSettings().getTextZoom() & ~1);
  }

  @Test
  public void zoomControlsFollowThePreference() throws Exception {
    TelneVik first = start();
    lookUp("Hund");
    assertFalse(main.articleView.getSettings().getBuiltInZoomControls());
    assertTrue(menu(R.id.preferences));
    until(() -> foreground() instanceof TelneVikPreferencesActivity);
    PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("zoomControlsEnabled", true).commit();
    foreground().finish();
    // Returning from preferences recreates the screen, which then reads zoomControlsEnabled.
    until(() -> foreground() instanceof TelneVik && foreground() != first);
    main = (TelneVik) foreground();
    settle(300);
    assertTrue(main.articleView.getSettings().getBuiltInZoomControls());
    assertTrue(main.articleView.getUrl().endsWith("/Hund"));
    DeviceWebView.ran.clear();
    pinch(200, 300, 450);
    // With the built-in zoom controls on, the app's own pinch handling makes no scale calls.
    assertEquals(List.of(), DeviceWebView.ran);
  }

  @Test
  public void menuOpensManageDictionariesAndQuitFinishes() throws Exception {
    start();
    assertTrue(menu(R.id.manage_dictionaries));
    until(() -> foreground() instanceof ManageDictionariesActivity);
    foreground().finish();
    until(() -> foreground() == main);
    assertTrue(menu(R.id.quit));
    assertTrue(main.isFinishing());
  }

  @Test
  public void menuTogglesTheToolbarAndExplainsCopying() throws Exception {
    start();
    lookUp("Hund");
    View toolbar = main.findViewById(R.id.toolbar), articleOverflow = main.findViewById(R.id.menuOverflow);
    assertTrue(toolbar.isShown());
    assertFalse(articleOverflow.isShown());
    menu(R.id.toggle_toolbar);
    assertFalse(toolbar.isShown());
    // With the toolbar hidden, the article's overflow button appears, and menu() then uses that
    // one.
    assertTrue(articleOverflow.isShown());
    menu(R.id.copy_text);
    assertEquals(main.getString(R.string.copy_text_message), ShadowToast.getTextOfLatestToast());
    menu(R.id.toggle_toolbar);
    assertTrue(toolbar.isShown());
    assertFalse(articleOverflow.isShown());
  }

  @Test
  public void saveHistoryWritesTheWordsOldestFirstIntoTheChosenFolder() throws Exception {
    File folder = new File(start().getCacheDir(), "chosen");
    folder.mkdirs();
    PreferenceManager.getDefaultSharedPreferences(main).edit().putString("wordHistoryDir", folder.getPath()).commit();
    lookUp("Hund");
    lookUp("Haus");
    lookUp("Katze");
    // Looking up Haus again moves it to the end without a duplicate, so the file holds Hund,
    // Katze, Haus.
    lookUp("Haus");
    assertTrue(menu(R.id.save_history));
    File saved = new File(folder, "TelneVik-Deu-history.txt");
    assertEquals("Word history saved to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("Hund", "Katze", "Haus"), Files.readAllLines(saved.toPath()));
    saved.delete();
    // With the chosen folder removed, saving fails and shows the failure toast; the folder is not
    // made again.
    folder.delete();
    menu(R.id.save_history);
    assertEquals("Could not save the word history to " + saved.getPath(), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void clearHistoryAsksFirst() throws Exception {
    start();
    lookUp("Hund");
    lookUp("Haus");
    key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH);
    // An empty word in the open input shows the history list, which holds both lookups.
    main.wordEdit.setText("");
    settle(200);
    ListView history = main.findViewById(R.id.results);
    assertEquals(2, history.getAdapter().getCount());
    menu(R.id.clear_history);
    assertEquals(main.getString(R.string.clear_history_are_you_sure), shadowOf(dialog()).getMessage());
    dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    // The negative answer keeps the history; only the positive one below clears both the stored
    // history and the shown list.
    assertEquals(2, GDActivity.appPrefs.getWordHistoryCount());
    menu(R.id.clear_history);
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    settle(100);
    assertEquals(0, GDActivity.appPrefs.getWordHistoryCount());
    assertEquals(0, history.getAdapter().getCount());
  }

  @Test
  public void rescanOffersANewDictionary() throws Exception {
    start();
    Files.write(new File(folder, "animals.dsl").toPath(), ANIMALS.getBytes(StandardCharsets.UTF_8));
    assertTrue(menu(R.id.rescan_dicts));
    until(() -> foreground() instanceof IndexingActivity);
    // The indexing screen names the new dictionary by the #NAME in its header.
    assertTrue(screen().contains("Tiere"));
  }

  /** The word input's copy that lies over the screen while the menu is open. */
  View overlay() {
    // Searches the window manager's views other than main's own window for one that holds the
    // language-pair button.
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(WindowManager.class))).getViews())
      if (view != main.getWindow().getDecorView() && view.findViewById(R.id.chooseLanguagePair) != null)
        return view;
    return null;
  }

  void tap(View view) {
    long time = SystemClock.uptimeMillis();
    // Down and up at the same point, 50 ms apart, so the view takes it as a tap.
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
  }

  @Test
  public void menuOverlayWordOpensTheWordInputWithTheKeyboard() throws Exception {
    start();
    lookUp("Hund");
    InputMethodManager keyboard = main.getSystemService(InputMethodManager.class);
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
    main.findViewById(R.id.toolbar).findViewById(R.id.menuOverflow).performClick();
    // Opening the menu lays a copy of the word input over the screen, showing the current word and
    // the pair.
    assertEquals("Hund", ((EditText) overlay().findViewById(R.id.word)).getText().toString());
    assertEquals("Any-Any", ((TextView) overlay().findViewById(R.id.chooseLanguagePair)).getText().toString());
    // Tapping the copy's word removes the overlay and opens the real input; the keyboard appears
    // only after the settle.
    tap(overlay().findViewById(R.id.word));
    assertNull(overlay());
    assertTrue(main.findViewById(R.id.wordInput).isShown());
    settle(300);
    assertTrue(shadowOf(keyboard).isSoftInputVisible());
  }

  @Test
  public void menuOverlayPairButtonOpensThePairChooser() throws Exception {
    start();
    main.findViewById(R.id.wordInput).findViewById(R.id.menuOverflow).performClick();
    // The pair button on the overlay also removes it, then opens the language-pair chooser.
    overlay().findViewById(R.id.chooseLanguagePair).performClick();
    assertNull(overlay());
    settle(300);
    assertEquals(main.getString(R.string.choose_language_pair), shadowOf(dialog()).getTitle());
  }

  @Test
  public void wordClickOffersTheReversedPairWhenItExists() throws Exception {
    start("english.dsl", ENGLISH);
    main.findViewById(R.id.chooseLanguagePair).performClick();
    settle(100);
    for (int grid : new int[] { R.id.fromGrid, R.id.toGrid }) {
      AdapterView<?> languages = dialog().findViewById(grid);
      // Picks 0x6564 in the from grid and 0x6e65 in the to grid.
      for (int i = 0; i < languages.getAdapter().getCount(); i++)
        if (((DictionaryIndex) languages.getAdapter().getItem(i)).index == (grid == R.id.fromGrid ? 0x6564 : 0x6e65))
          click(languages, i);
    }
    lookUp("Hund");
    // The article URL carries the chosen indexes in decimal: 25956 for 0x6564 and 28261 for
    // 0x6e65.
    assertTrue(main.articleView.getUrl().endsWith("/article/25956/28261/Hund"));
    Dialog licence = dialog();
    // A dash is no word: no dialog opens, so the licence dialog stays the latest.
    alert("handleWordClick://\u2014");
    assertSame(licence, dialog());
    alert("handleWordClick://Hund");
    ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
    // Because the reversed pair exists, the word is offered in both directions, each labelled with
    // its pair.
    assertEquals(List.of("Hund (De-En)", "Hund (En-De)", "Copy \"Hund\" to the clipboard"), rows(list));
    click(list, 1);
    // Choosing the reversed pair swaps the two indexes in the article URL.
    assertTrue(main.articleView.getUrl().endsWith("/article/28261/25956/Hund"));
  }
}
