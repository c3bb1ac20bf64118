/*
 * Runs the main dictionary screen. onStartupComplete builds every view and listener once. Typing
 * in the word input schedules a search that WordSearchThread runs off the UI thread, and
 * showSearchResult fills the match list. loadWord or loadWordUrl load a content URI article into
 * ArticleView. onResume compares the default shared preferences against appPrefs and, depending on
 * what changed, saves, reloads the article or relaunches the activity through restartActivity. The
 * word, language pair and scroll position survive restarts as LAST_* keys in the intent extras or
 * saved instance state, and zoom lives in preferredScale and currentScale, which storeZoom writes
 * before each load and applyScale reads back.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.protobuf.micro.ByteStringMicro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Main dictionary screen. It holds the word input with its match list, the article WebView, the
 * find-on-page bar and the toolbar. Most members assume onStartupComplete has already built the
 * views.
 */
public class TelneVik extends GDActivity
{
  /**
   * Set to true only at the end of the first onStartupComplete call. Until then the key handlers
   * and showFindOnPage ignore input, because the views are still null.
   */
  private boolean uiReady = false;

  ArticleView articleView;
  /**
   * fakeWordInputLayout is a second, non-focusable copy of the word input inflated from
   * wordinput_fake. updateWordInputLayers moves it between the article's title bar, frameLayout1
   * and articleLayer, and touches on its edit field go to FakeWordTouchListener instead of a
   * keyboard.
   */
  private LinearLayout fakeWordInputLayout,  fakeShadowLayout,  wordInputShadow;
  private EditText fakeWordEdit;
  LinearLayout wordInputLayout;
  EditText wordEdit;
  ProgressBar wordMatchesProgressBar;
  ProgressBar articleProgressBar;
  ListView matchesList;
  /**
   * The overflow buttons of the real and fake inputs are hidden whenever the toolbar is both
   * enabled in preferences and shown. toolbarMenuOverflowButton sits on the toolbar itself, and
   * all three open the same kind of OptionsMenuClickListener.
   */
  private ImageButton menuOverflowButton,  fakeMenuOverflowButton,  toolbarMenuOverflowButton;
  ImageButton playAudioButton;
  private LinearLayout findOnPageLayout;
  EditText findOnPageEdit;
  private Button languagePairButton,  fakeLanguagePairButton;
  /**
   * Non-null only while onMenuOpened has added it to the window manager. onOptionsMenuClosed
   * removes it and sets it back to null, and that null check is what keeps it from being added
   * twice.
   */
  private LinearLayout optionsPopupLayout;
  AdView adView;
  /**
   * Started once in onStartupComplete. Quit and joined in onDestroy.
   */
  WordSearchThread searchThread = new WordSearchThread(this);
  /**
   * Together with lastQuery, these record the last search that searchWord handled, so the same
   * text and pair are not searched again. Setting lastQuery to null forces the next search to run.
   */
  int queryLangFrom;
  int queryLangTo;
  String lastQuery = null;
  /**
   * Posted by scheduleSearch 50 ms after the latest request. Each repost removes the pending one
   * first, so a burst of calls collapses into a single search.
   */
  Runnable scheduleRunnable = new ScheduleRunnable(this);

  /**
   * Filled from the saved instance state or from restartActivity's intent extras. A language value
   * of 0 means unset and is replaced from appPrefs in onStartupComplete.
   */
  protected String restoredWord = null;
  protected int restoredLangFrom = 0;
  protected int restoredLangTo = 0;
  protected int restoredScrollPosition = 0;

  /**
   * The word and pair of the article last recorded by loadWord without clear, or by showWordInput
   * in history mode. A null savedWord makes the next history-mode comparison count as different,
   * so the input is reseeded.
   */
  private String savedWord;
  private int savedLangFrom;
  private int savedLangTo;

  boolean articleLoading = false;
  /**
   * Boxed so that null can mean no scale known yet. applyScale does nothing until both
   * preferredScale and currentScale are set.
   */
  private Float preferredScale = null;
  /**
   * storeZoom reads the zoom only while this is true.
   */
  boolean articleLoaded = false;
  private Float currentScale = null;

  /**
   * Whether the screen state wants the toolbar up, apart from the preference. The toolbar is
   * visible only when this and appPrefs.isToolbarShown are both true.
   */
  private boolean toolbarShown = false;

  /**
   * Posted 1000 ms after a search starts, so the match progress bar appears only for slow
   * searches. hideMatchesProgress cancels it.
   */
  Runnable delayedMatchesRunnable = new ShowViewTask(this);

  /**
   * Set by the first onStartupComplete. Later calls only refresh the buttons and reload, and
   * onResume checks it before touching the layers or the dictionary index.
   */
  private boolean created = false;

  LinearLayout toolbar;

  /**
   * Reset to 0 by startAdRefresh just before adVisibilityChecker runs.
   */
  int adOutOfViewCountdown = 0;

  /**
   * Resolved once by reflection in the static block. The field is null when the platform lacks the
   * method, and it is also set to null after any failed invoke, so later calls take the fallback
   * path.
   */
  private static Method embeddedTitleBarMethod = null;
  private static Method findDialogMethod = null;
  /**
   * Build.VERSION.SDK is a string, so it is parsed once here. Every API-level check in this class
   * compares against this value.
   */
  static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

  static
  {
    try
    {
      // A missing method leaves the field null, which updateWordInputLayers and startAdRefresh
      // treat as not available.
      embeddedTitleBarMethod = WebView.class.getMethod("setEmbeddedTitleBar",
					new Class[] { View.class });
    }
    catch (NoSuchMethodException e)
    {
    }

    try
    {
      // Looked up with a String and a primitive boolean parameter, matching the invoke in
      // showFindOnPage.
      findDialogMethod = WebView.class.getMethod("showFindDialog",
				       new Class[] { String.class, Boolean.TYPE });
      Log.d("TelneVik", "Device has WebView.showFindDialog");
    }
    catch (NoSuchMethodException e)
    {
    }
  }

  /**
   * Marks the toolbar as wanted but shows it only when the preference allows it. While it is
   * visible, the overflow buttons of both word inputs are hidden because the toolbar carries its
   * own.
   */
  private void showToolbar()
  {
    toolbarShown = true;

    if (appPrefs.isToolbarShown() )
    {
      toolbar.setVisibility(View.VISIBLE);
      if( menuOverflowButton != null )
      {
	menuOverflowButton.setVisibility(View.GONE);
	fakeMenuOverflowButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Always hides the toolbar. The overflow buttons of both inputs come back only when the toolbar
   * preference is off.
   */
  private void hideToolbar()
  {
    toolbarShown = false;

    toolbar.setVisibility(View.GONE);
    if( ! appPrefs.isToolbarShown() && menuOverflowButton != null )
    {
      menuOverflowButton.setVisibility(View.VISIBLE);
      fakeMenuOverflowButton.setVisibility(View.VISIBLE);
    }
  }

  private boolean isFindOnPageVisible()
  {
    return (findOnPageLayout.getVisibility() == View.VISIBLE);
  }

  /**
   * Searching for the empty string removes the highlighted matches before the bar disappears. The
   * keyboard is then dismissed and the toolbar returns. Does nothing if the bar is already hidden.
   */
  private void hideFindOnPage()
  {
    if (isFindOnPageVisible() )
    {
      findInPage("");
      findOnPageLayout.setVisibility(View.GONE);
      hideKeyboard(findOnPageEdit);
      showToolbar();
    }
  }

  /**
   * Removing the pending delayed runnable first keeps it from making the progress bar visible
   * again after this call hid it.
   */
  final void hideMatchesProgress()
  {
    // Stop the delay
    handler.removeCallbacks(delayedMatchesRunnable);
    wordMatchesProgressBar.setVisibility(View.INVISIBLE);
  }

  final void showKeyboardForWord()
  {
    showKeyboard(wordEdit);
  }

  /**
   * INVISIBLE rather than GONE keeps the input's layout space. The match list and progress bar go
   * with it, and the toolbar is shown again.
   */
  private void hideWordInput()
  {
    if (wordInputLayout.getVisibility() == View.VISIBLE)
    {
      wordInputLayout.setVisibility(View.INVISIBLE);
      hideMatchesProgress();
      matchesList.setVisibility(View.INVISIBLE);
      showToolbar();
    }
  }

  /**
   * Labels only the real input's button. refreshLanguageButtons also updates the fake input's
   * button.
   */
  private void updateLanguageButton()
  {
    String pairName = languagePairName(appPrefs.getSourceLanguage(), appPrefs.getTargetLanguage(), this);
    languagePairButton.setText(pairName);
  }

  /**
   * Captures the WebView zoom as currentScale and the article's own scale as preferredScale. The
   * article scale is persisted only when it differs from the stored one, so repeated calls with an
   * unchanged scale do not write preferences.
   */
  private void storeZoom()
  {
    if ((articleView != null) && articleLoaded)
    {
      float pageScale = articleView.getArticleScale();
      if (currentScale == null)
      {
	currentScale = new Float(articleView.getZoom());
      }
      else
      {
	currentScale = articleView.getZoom();
      }
      if (preferredScale == null)
      {
	preferredScale = new Float(pageScale);
      }
      else
      {
	preferredScale = pageScale;
      }
      // The float comparison is exact, so any change at all, for example 1.0 to 1.01, triggers a
      // save.
      if ((appPrefs.hasCurrentScale() != true) || (appPrefs.getCurrentScale() != pageScale))
      {
	appPrefs.setCurrentScale(pageScale);
	savePrefsNow();
      }
    }
  }

  final void applyScale()
  {
    if ((articleView != null) && (preferredScale != null) && (currentScale != null))
    {
      articleView.setZoom(preferredScale);
      // The initial scale is an integer percentage, so a currentScale of 1.5 becomes 150. The cast
      // truncates, so 1.234 becomes 123.
      articleView.setInitialScale((int)(currentScale * 100));
    }
  }

  /**
   * The zoom is stored first so the reloaded page can be restored to it. The reload itself runs as
   * JavaScript inside the page.
   */
  private void reloadArticle()
  {
    if (articleView != null)
    {
      storeZoom();
      articleView.loadUrl("javascript:window.location.reload( true )");
    }
  }

  /**
   * With the input not on top and API below 19, the fake input goes with the article. It uses
   * setEmbeddedTitleBar where that exists. Otherwise, on API 16 and up, it is an overlay in
   * frameLayout1 registered via setTitleOffsetView. Otherwise it is the first child of
   * articleLayer. In every other case it is detached from those places and stacked above the
   * article.
   * fakeShadowLayout is shown when the input overlays the article, and wordInputShadow when it is
   * stacked.
   */
  private void updateWordInputLayers()
  {
    if( ! appPrefs.isWordInputOnTop() && sdkVersion < Build.VERSION_CODES.KITKAT )
    {
      LinearLayout layout = (LinearLayout)findViewById(R.id.articleLayer);
      // Removing the view from articleLayer first lets the getParent checks below pass when that
      // is where it was last placed.
      layout.removeView(fakeWordInputLayout);

      if (embeddedTitleBarMethod != null)
      {
	try
	{
	  // Attach only when the view has no parent, since a view that already has a parent cannot be
	  // added elsewhere.
	  if (fakeWordInputLayout.getParent() == null)
	  {
	    embeddedTitleBarMethod.invoke(articleView, new Object[] { fakeWordInputLayout });
	    if( wordInputShadow != null )
	    {
	      fakeShadowLayout.setVisibility(View.VISIBLE);
	      wordInputShadow.setVisibility(View.GONE);
	    }
	  }
	}
	catch (Exception e)
	{
	  // A failed invoke disables the title-bar path for the rest of the process, so the overlay
	  // branch just below runs at once.
	  embeddedTitleBarMethod = null;
	}
      }
      if( embeddedTitleBarMethod == null )
      {
	if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
	{
	  FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frameLayout1);
	  if( fakeWordInputLayout.getParent() == null )
	  {
	    frameLayout.addView(fakeWordInputLayout, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
	  }
	  articleView.setTitleOffsetView(fakeWordInputLayout);
	  if( wordInputShadow != null )
	  {
	    fakeShadowLayout.setVisibility(View.VISIBLE);
	    wordInputShadow.setVisibility(View.GONE);
	  }
	}
	else
	{
	  layout = (LinearLayout)findViewById(R.id.articleLayer);
	  if( fakeWordInputLayout.getParent() == null )
	  {
	    layout.addView(fakeWordInputLayout, 0);
	    if( wordInputShadow != null )
	    {
	      fakeShadowLayout.setVisibility(View.GONE);
	      wordInputShadow.setVisibility(View.VISIBLE);
	    }
	  }
	}
      }
    }
    else
    {
      if (embeddedTitleBarMethod != null)
      {
	try
	{
	  // Passing null clears the embedded title bar before the view is detached from articleView.
	  embeddedTitleBarMethod.invoke(articleView, new Object[] { null });
	}
	catch (Exception e)
	{
	  embeddedTitleBarMethod = null;
	}
	articleView.removeView(fakeWordInputLayout);
      }

      if( embeddedTitleBarMethod == null )
      {
	if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
	{
	  FrameLayout frameLayout = (FrameLayout)findViewById(R.id.frameLayout1);
	  frameLayout.removeView(fakeWordInputLayout);
	  articleView.setTitleOffsetView(null);
	}
	else
	{
	  LinearLayout layout = (LinearLayout)findViewById(R.id.articleLayer);
	  layout.removeView(fakeWordInputLayout);
	}
      }

//
// Now setup the interface
//
      LinearLayout layout = (LinearLayout)findViewById(R.id.articleLayer);
      // Reattaches the view as the first child of articleLayer, above the article, and swaps the
      // overlay shadow for the stacked one.
      if( fakeWordInputLayout.getParent() == null )
      {
	layout.addView(fakeWordInputLayout, 0);
	if( wordInputShadow != null )
	{
	  fakeShadowLayout.setVisibility(View.GONE);
	  wordInputShadow.setVisibility(View.VISIBLE);
	}
      }
    }
  }

  /** Updates the language pair buttons of both word inputs */
  private void refreshLanguageButtons()
  {
    // The ad refresh restarts together with the language buttons.
    startAdRefresh();
    updateLanguageButton();
    String pairName = languagePairName(appPrefs.getSourceLanguage(), appPrefs.getTargetLanguage(), this);
    fakeLanguagePairButton.setText(pairName);
  }

  /**
   * Does nothing without an ad view. The refresh runnable runs directly rather than being posted.
   * The visibility check starts only where the fake input can overlay the article, which is either
   * through the title bar or on API 16 and up.
   */
  private void startAdRefresh()
  {
    if( adView != null )
    {
      adRefreshRunnable.run();

      if( embeddedTitleBarMethod != null || sdkVersion >= Build.VERSION_CODES.JELLY_BEAN )
      {
	adOutOfViewCountdown = 0;
	adVisibilityChecker.run();
      }
    }
  }

  /**
   * Reads Configuration.screenLayout by reflection and masks the size bits, so large and
   * extra-large layouts count as large. Any reflection failure, or an API level below 4, yields
   * false.
   */
  private boolean isLargeScreen()
  {
    boolean isLarge = false;

    if( sdkVersion >= Build.VERSION_CODES.DONUT )
    {
      try
      {
        Field screenLayout = Configuration.class.getField("screenLayout");
        int screenSize = screenLayout.getInt(getResources().getConfiguration())
            & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
          isLarge = true;
        }
      }
      catch( Exception e ) {}
    }

    return isLarge;
  }

  /**
   * Relaunches the activity with the current word, language pair and scroll position as extras,
   * which onStartupComplete reads back. getIntent returns the same intent each time, so if the URL
   * does not parse, extras from an earlier restart stay in place.
   */
  private void restartActivity()
  {
    Intent intent = getIntent();

    if( articleView != null )
    {
      LookupLanguages info = ResourceProvider.parseArticleUri(Uri.parse(articleView.getUrl()) );
      if( info != null )
      {
	intent.putExtra("LAST_WORD", info.word);
	intent.putExtra("LAST_LANG_FROM", info.fromLang);
	intent.putExtra("LAST_LANG_TO", info.toLang);
	intent.putExtra("LAST_SCROLL_POSITION", articleView.getScrollY());
      }
    }
    // finish comes before startActivity, and the same intent, now carrying the new extras, starts
    // the fresh instance.
    finish();
    startActivity(intent);
  }

  /**
   * Requires a current index above 1, so the first two history entries are never left by back. For
   * example, with the welcome page at index 0 and one article at index 1, this returns false and
   * back falls through to the default handling.
   */
  private boolean canGoBackInArticle()
  {
    return articleView.canGoBack() &&
	articleView.copyBackForwardList().getCurrentIndex() > 1;
  }

  /**
   * Back is consumed on press only when the release will handle it, which keeps the system from
   * also finishing the activity. Keys other than back, and any key before uiReady, go to the
   * default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if( uiReady == true )
    {
      switch( keyCode )
      {
	case KeyEvent.KEYCODE_BACK:
	  Log.d("TelneVik", "Back pressed");
	  // If back is held for a second, backRunnable runs before the release can cancel it.
	  handler.postDelayed(backRunnable, 1000);
	  if( wordInputLayout.getVisibility() == View.VISIBLE ||
	      canGoBackInArticle() == true ||
	      isFindOnPageVisible() == true )
	  {
	    return true;
	  }
	  break;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Each back release closes one layer, in this order: the find bar, then the word input, then one
   * step of article history. The default handling runs only when none of these applies. The search
   * key opens the word input with focus.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if( uiReady == true )
    {
      switch( keyCode )
      {
	case KeyEvent.KEYCODE_SEARCH:
	{
	  showWordInput(true, false);
	  return true;
	}
	case KeyEvent.KEYCODE_BACK:
	{
	  Log.d("TelneVik", "Back released");
	  // A release within the second cancels the long-press action posted by onKeyDown.
	  handler.removeCallbacks(backRunnable);
	  if( isFindOnPageVisible() == true )
	  {
	    hideFindOnPage();
	    return true;
	  }
	  if( wordInputLayout.getVisibility() == View.VISIBLE )
	  {
	    hideWordInput();
	    return true;
	  }
	  if( canGoBackInArticle() == true )
	  {
	    articleView.goBack();
	    return true;
	  }
	  break;
	}
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * On pre-4.0 devices, or when the input is not on top, the fake input is also drawn as a
   * non-focusable application window at the top while the menu is open. It mirrors the fake
   * input's word, language label and overflow visibility.
   */
  @Override
  public boolean onMenuOpened(int menuType, Menu menu)
  {
    // A null wordInputLayout means onStartupComplete has not run yet, so nothing is mirrored.
    if( wordInputLayout != null &&
	(sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH || appPrefs != null && appPrefs.isWordInputOnTop() == false) &&
	isMenuPopupEnabled() )
    {
      if (optionsPopupLayout == null)
      {
	// Built at most once while the menu is open. onOptionsMenuClosed removes it again.
	optionsPopupLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.wordinput_fake, null);

	WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
	WindowManager.LayoutParams layoutParams =
			 new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			 WindowManager.LayoutParams.WRAP_CONTENT,
					   WindowManager.LayoutParams.TYPE_APPLICATION,
					   WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					   PixelFormat.TRANSLUCENT);

	layoutParams.gravity = Gravity.TOP;
	layoutParams.windowAnimations = 0;
	windowManager.addView(optionsPopupLayout, layoutParams);
      }

      EditText popupWordEdit = (EditText)optionsPopupLayout.findViewById(R.id.word);
      // Non-focusable like the fake input, so a touch goes to MenuTouchListener instead of opening
      // a keyboard.
      popupWordEdit.setFocusable(false);
      popupWordEdit.setOnTouchListener(new MenuTouchListener(this));

      Button languageButton = (Button)optionsPopupLayout.findViewById(R.id.chooseLanguagePair);
      languageButton.setText(fakeLanguagePairButton.getText());
      languageButton.setOnClickListener(new MenuClickListener(this));
      ImageView buttonView = (ImageButton)optionsPopupLayout.findViewById(R.id.menuOverflow);
      if( appPrefs.isToolbarShown() )
      {
	buttonView.setVisibility(View.GONE);
      }
      else
      {
	buttonView.setVisibility(View.VISIBLE);
      }
      popupWordEdit.setText(fakeWordEdit.getText());
    }
    return super.onMenuOpened(menuType, menu);
  }

  /**
   * Compares each value in the default shared preferences against appPrefs and copies any changes
   * over. Three flags collect the outcome: updated saves appPrefs, reloadArticles reloads the
   * page, and rebootNeeded restarts the activity.
   */
  @Override
  protected void onResume()
  {
    super.onResume();

    if( appPrefs != null )
    {
      boolean updated = false;
      boolean reloadArticles = false;
      boolean rebootNeeded = false;

      // First-run defaults give the full-screen popup to small screens and the top input to large
      // ones. Both are written to shared preferences, so the reads below agree with appPrefs.
      if( appPrefs.isFullScreenPopupSet() == false )
      {
	boolean fullScreen = isLargeScreen() == false;
	appPrefs.setFullScreenPopup(fullScreen);
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
  	editor.putBoolean("fullScreenPopup", fullScreen);
  	editor.commit();
	updated = true;
      }

      if( appPrefs.isWordInputOnTopSet() == false )
      {
	boolean topInput = isLargeScreen();
	appPrefs.setWordInputOnTop(topInput);
	updated = true;
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
  	editor.putBoolean("wordInputAlwaysOnTop", topInput);
  	editor.commit();
      }

      // List preferences store strings, so the value is parsed. The current appPrefs value serves
      // as the default, so a missing key counts as unchanged.
      int displayStyle = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
			"displayStyle", Integer.toString(appPrefs.getDisplayStyle())));
      if( appPrefs.getDisplayStyle() != displayStyle )
      {
	appPrefs.setDisplayStyle(displayStyle);
	updated = true;
      }

      int maxMatches = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
			"preferredMaxMatches", Integer.toString(appPrefs.getMaxMatches())));
      if( appPrefs.getMaxMatches() != maxMatches )
      {
	appPrefs.setMaxMatches(maxMatches);
	updated = true;
      }

      int maxHistoryWords = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
			"wordHistorySize", Integer.toString(appPrefs.getMaxWordHistorySize())));
      if( appPrefs.getMaxWordHistorySize() != maxHistoryWords )
      {
	appPrefs.setMaxWordHistorySize(maxHistoryWords);
	List wordHistory = appPrefs.getWordHistoryList();
	// Trims from the end of the list when the limit shrinks, so going from 50 to 20 words drops
	// the last 30. A larger limit leaves the list as it is.
	while( wordHistory.size() > maxHistoryWords )
	{
	  wordHistory.remove(wordHistory.size() - 1);
	}
	updated = true;
	rebootNeeded = true;
      }

      boolean condensedDisplay = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"condensedDisplay", appPrefs.isCondensedDisplay());
      boolean zoomControlsEnabled = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"zoomControlsEnabled", appPrefs.isZoomControlsEnabled());
      boolean highlightStressed = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"highlightStressedLetters", appPrefs.isHighlightStressed());
      boolean autoSwapLanguagePairs = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"autoSwapLanguagePairs", appPrefs.isAutoSwapEnabled());
      boolean fullScreenPopup = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"fullScreenPopup", appPrefs.isFullScreenPopup());
      boolean wordInputOnTop = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"wordInputAlwaysOnTop", appPrefs.isWordInputOnTop());
      boolean nightMode = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"nightMode", appPrefs.isNightMode());
      // A one-shot flag that is reset to false below once the cache has been cleared.
      boolean clearCache = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(
			"clearWebViewCache", false);
      String historyDir = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString(
			"wordHistoryDir", appPrefs.getWordHistoryDir());

      if( clearCache )
      {
	if( articleView != null )
	{
	  articleView.clearCache(false);
	}
	reloadArticles = true;
	PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putBoolean(
			"clearWebViewCache", false).commit();
      }

      if( appPrefs.getWordHistoryDir().equals(historyDir) == false )
      {
	appPrefs.setWordHistoryDir(historyDir);
	updated = true;
      }

      // On API 19 and up, zoom controls default to off the first time. The local value is set to
      // false as well, so the comparison below sees no change.
      if( appPrefs.isZoomControlsSet() == false && sdkVersion >= Build.VERSION_CODES.KITKAT )
      {
	appPrefs.setZoomControlsEnabled(false);
	zoomControlsEnabled = false;
	updated = true;
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
  	editor.putBoolean("zoomControlsEnabled", false);
  	editor.commit();
      }

      if( appPrefs.isZoomControlsEnabled() != zoomControlsEnabled )
      {
	appPrefs.setZoomControlsEnabled(zoomControlsEnabled );
	updated = true;
	if( articleView != null && articleView.getSettings().getBuiltInZoomControls() != zoomControlsEnabled )
	{
	  articleView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);
	}
	// On API 19 and up a changed zoom setting also restarts the activity, beyond updating the live
	// WebView setting.
	if( sdkVersion >= Build.VERSION_CODES.KITKAT )
	{
	  rebootNeeded = true;
	}
      }

      if( appPrefs.isCondensedDisplay() != condensedDisplay )
      {
	appPrefs.setCondensedDisplay(condensedDisplay);
	updated = true;
	reloadArticles = true;
      }

      if( appPrefs.isHighlightStressed() != highlightStressed )
      {
	appPrefs.setHighlightStressed(highlightStressed);
	updated = true;
	reloadArticles = true;
      }

      if( appPrefs.isAutoSwapEnabled() != autoSwapLanguagePairs )
      {
	appPrefs.setAutoSwapEnabled(autoSwapLanguagePairs);
	updated = true;
      }

      if( appPrefs.isFullScreenPopup() != fullScreenPopup )
      {
	appPrefs.setFullScreenPopup(fullScreenPopup);
	updated = true;
	rebootNeeded = true;
      }

      if( appPrefs.isWordInputOnTop() != wordInputOnTop )
      {
	appPrefs.setWordInputOnTop(wordInputOnTop);
	updated = true;
	// Before the first onStartupComplete the views do not exist, so only the preference is stored.
	if( created == true )
	{
	  updateWordInputLayers();
	}
      }

      if( appPrefs.isNightMode() != nightMode )
      {
	appPrefs.setNightMode(nightMode);
	updated = true;
	rebootNeeded = true;
      }

      // "0" means no preferred scale. Any other value is parsed and replaces both the preferred
      // and the current scale when it differs by more than 0.01, so 1.005 against a stored 1.0 is
      // ignored.
      String scaleString = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).
	getString("preferredArticleScale", "0");
      if( scaleString.equals("0") == false )
      {
	float scale = Float.parseFloat(scaleString);
	if( appPrefs.hasPreferredScale() == false || Math.abs(scale - appPrefs.getPreferredScale()) > 0.01 )
	{
	  Log.d("TelneVik", "Setting new preferred scale");
	  appPrefs.setPreferredScale(scale );
	  appPrefs.setCurrentScale(scale);
	  preferredScale = new Float(scale);
	  applyScale();
	  updated = true;
	  rebootNeeded = true;
	}
      }
      else
      {
	if( appPrefs.hasPreferredScale() == true )
	{
	  appPrefs.clearPreferredScale();
	  updated = true;
	}
      }

      if( updated == true )
      {
        savePrefsNow();
      }

      // A restart takes precedence over a reload. The return skips startAdRefresh and
      // loadDictionaryIndex because this instance is finishing.
      if( rebootNeeded == true )
      {
	restartActivity();
	return;
      }
      else if( reloadArticles == true )
      {
	reloadArticle();
      }
    }

    startAdRefresh();

    // onStartupComplete already refreshes the dictionaries, so that refresh is repeated only on
    // later resumes.
    if( created == true && firstResume == false )
    {
      // Under the lock: the rescan that super.onResume starts after changed settings rebuilds
      // the same lists on its own thread.
      synchronized( lock )
      {
	loadDictionaryIndex();
      }
    }

    // Cleared after the first pass, so every later resume refreshes the dictionary index.
    firstResume = false;
  }

  void showKeyboard(EditText edit)
  {
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(edit, 0);
  }

  /** Shows the table of contents; the first entry of refs is the index of the current one. */
  void showTocDialog(String refs)
  {
    // For example, "5 a b c d e f g" gives seven entries with entry 5 selected. A string with a
    // single part shows no dialog.
    String[] parts = refs.split(" ");
    if( parts.length >= 2 )
    {
      String[] entries = new String[parts.length - 1];
      System.arraycopy(parts, 1, entries, 0, entries.length);

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setCancelable(true);
      builder.setTitle(R.string.jump_to);
      ListView tocList = (ListView)getLayoutInflater().inflate(R.layout.toc, null);
      TocAdapter adapter = new TocAdapter(this, this, entries);
      tocList.setAdapter(adapter);
      builder.setView(tocList);
      AlertDialog dialog = builder.create();
      if( sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
      {
	// On API 14 and up, the view is set again with 15 px of spacing at its left and right.
	dialog.setView(tocList, 15, 0, 15, 0);
      }
      tocList.setOnItemClickListener(new TocEntryClickListener(this, dialog));
      try
      {
	// An index that does not parse only skips the selection, and the dialog is still shown.
	int current = Integer.parseInt(parts[0]);
	adapter.setSelectedPosition(current);
	// Keep a few entries above the current one visible
	if( current >= 3 )
	{
	  current -= 3;
	  // With a current index of 5 the list scrolls to entry 2, three rows above the selection. For
	  // indexes 0 to 2 the list stays at the top.
	  tocList.setSelection(current);
	}
      }
      catch( NumberFormatException e ) {}
      dialog.show();
    }
  }

  void showSearchResult(SearchRequest request, SearchResponse result)
  {
    if( result.isCancelled() )
    {
      Log.d("TelneVik", "Was cancelled!");
    }
    // Ignore results of a query that no longer matches the input
    if( ! result.isCancelled() && wordEdit.getText().toString().equals(request.getWord()) )
    {
      // Zero matches give an empty list, which still replaces the history list and hides the
      // progress bar.
      String[] matches = new String[result.getMatchCount()];
      for( int i = 0; i < matches.length; i++ )
      {
	matches[i] = result.getMatch(i);
      }
      hideMatchesProgress();
      matchesList.setAdapter(new ArrayAdapter<String>(this, R.layout.matches_item, R.id.matchValue, matches));
    }
  }

  /**
   * show forces the layout steps even when the input is already visible, then focuses the field
   * and opens the keyboard. clear empties the field and brings back history; otherwise the text is
   * selected so typing replaces it.
   */
  void showWordInput(boolean show, boolean clear)
  {
    if (wordInputLayout != null)
    {
      if (clear == true)
      {
        wordEdit.setText("");
        showHistoryList();
      }
      if (wordInputLayout.getVisibility() != View.VISIBLE || show == true)
      {
        hideMatchesProgress();
	wordInputLayout.setVisibility(View.VISIBLE);
	matchesList.setVisibility(View.VISIBLE);
	hideFindOnPage();
	hideToolbar();

	// In history mode the input is seeded from the article on screen, but only when that article
	// differs from savedWord. Reopening the input over the same article therefore keeps what was
	// typed.
	if( historyMode == true )
	{
	  try
	  {
	    LookupLanguages info = ResourceProvider.parseArticleUri( Uri.parse( articleView.getUrl() ) );
	    if( info != null )
	    {
	      if( savedWord == null || savedWord.equals( info.word ) == false ||
					savedLangFrom != info.fromLang ||
					savedLangTo != info.toLang )
	      {
		// last viewed article is different, so save it
		savedWord = info.word;
		savedLangFrom = info.fromLang;
		savedLangTo = info.toLang;
		// and update interface
		updateLanguagePair(info.fromLang, info.toLang);
		matchesList.setAdapter(null);
		// Null forces searchWord to run even if the new text matches the last query.
		lastQuery = null;
		if( clear == false )
		{
		  wordEdit.setText(info.word + " ");
		}
	      }
	    }
	  }
	  catch( Exception e ) {}
	}

	if (show == true)
	{
	  wordEdit.requestFocus();
	  showKeyboardForWord();
	}
	if (clear == false)
	{
	  wordEdit.selectAll();
	}
      }
    }
  }

  /**
   * onHideKeyboard runs first as a hook; in this class it is empty.
   */
  void hideKeyboard(EditText edit)
  {
    onHideKeyboard();

    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
  }

  /**
   * Runs only while the word input is shown, and only when the text or pair changed since the last
   * call. Empty text shows history instead of searching. Otherwise the request carries every
   * dictionary key that findMatchingKeys returns for the pair and goes to the search thread.
   */
  void searchWord()
  {
    if( wordInputLayout.getVisibility() == View.VISIBLE )
    {
      String query = wordEdit.getText().toString();
      int langFrom = appPrefs.getSourceLanguage();
      int langTo = appPrefs.getTargetLanguage();
      if( lastQuery == null || query.equals(lastQuery) == false ||
	  langFrom != queryLangFrom || langTo != queryLangTo )
      {
	if( query.length() == 0 )
	{
	  hideMatchesProgress();
	  showHistoryList();
	}
	else
	{
	  Log.d("TelneVik", "Initiating search for " + query);
	  SearchRequest request = new SearchRequest();
	  request.setWord(query);
	  for( Object dictionaryId : findMatchingKeys(langFrom, langTo) )
	  {
	    // Each key is a byte array copied into the request's byte string form.
	    request.addDictionary(ByteStringMicro.copyFrom((byte[]) dictionaryId));
	  }
	  request.setMaxMatches(appPrefs.getMaxMatches());
	  // Show the progress only if the search takes a while
	  if( wordMatchesProgressBar.getVisibility() != View.VISIBLE )
	  {
	    handler.removeCallbacks(delayedMatchesRunnable);
	    handler.postDelayed(delayedMatchesRunnable, 1000);
	  }
	  searchThread.search(request);
	}
	// Recorded even for empty text, so a second empty call does nothing.
	lastQuery = query;
	queryLangFrom = langFrom;
	queryLangTo = langTo;
      }
    }
  }

  /**
   * The setFindIsUp method is looked up by reflection on every call. On platforms without it the
   * exception is ignored, and only clearMatches or findAll takes effect.
   */
  final void findInPage(String text)
  {
    if (text.length() == 0)
    {
      articleView.clearMatches();
      try
      {
	WebView.class.getMethod("setFindIsUp", new Class[] { Boolean.TYPE }).invoke(articleView, false);
      }
      catch (Exception e)
      {
      }
    }
    else
    {
      articleView.findAll(text);
      try
      {
	WebView.class.getMethod("setFindIsUp", new Class[] { Boolean.TYPE }).invoke(articleView, true);
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Mirrors the article's word and pair on the fake input and records the word in history. A URL
   * that does not parse changes nothing, and any exception is logged rather than thrown.
   */
  final void updateWordFromUrl(String articleUrl)
  {
    try
    {
      LookupLanguages info = ResourceProvider.parseArticleUri(Uri.parse(articleUrl));
      if (info != null)
      {
        fakeWordEdit.setText(info.word);
	fakeLanguagePairButton.setText(languagePairName(info.fromLang, info.toLang, this));
        addWordHistory(info.word, info.fromLang, info.toLang);
      }
    }
    catch( Exception e )
    {
      Log.d("TelneVik", "Failed to retrieve current word info: " + e.toString());
      e.printStackTrace();
    }
  }

  /**
   * The dialog opens on the current pair, and the choice is handed to PairSelectionForwarder.
   */
  void chooseLanguagePair()
  {
    LanguagePairDialog chooser = new LanguagePairDialog(this, appPrefs.getSourceLanguage(), appPrefs.getTargetLanguage());
    chooser.setListener(new PairSelectionForwarder(this));
    chooser.showPicker();
  }

  /**
   * Uses the first ten word history entries as ad keywords, or fewer if the history is shorter.
   */
  void loadAd()
  {
    int keywordCount = 10;
    AdRequest request = new AdRequest();
    request.addTestDevice(AdRequest.TEST_EMULATOR);
    // With 3 history words, keywordCount becomes 3. With 25 words it stays at 10.
    if( appPrefs.getWordHistoryCount() <= 10 )
    {
      keywordCount = appPrefs.getWordHistoryCount();
    }
    for( int i = 0; i < keywordCount; i++ )
    {
      request.addKeyword(appPrefs.getWordHistory(i).getWord());
    }
    adView.loadAd(request);
  }

  final void scheduleSearch()
  {
      handler.removeCallbacks(scheduleRunnable);
      handler.postDelayed(scheduleRunnable, 50);
  }

  final void showHistoryList()
  {
    matchesList.setAdapter(new HistoryAdapter(this, this));
  }

  /**
   * Uses the platform find dialog when showFindDialog exists and invoking it succeeds. Otherwise
   * it shows the in-app find bar, hides the word input and toolbar, and reruns the search for the
   * bar's current text, posting ShowFindRunnable 100 ms later.
   */
  protected void showFindOnPage()
  {
    if( uiReady == true )
    {
      if( findDialogMethod != null )
      {
	try
	{
	  findDialogMethod.invoke(articleView, null, true);
	  // A successful dialog skips the in-app bar entirely.
	  return;
	}
	catch( Exception e )
	{
	  e.printStackTrace();
	}
      }
      if( isFindOnPageVisible() == false )
      {
	hideWordInput();
	hideToolbar();
	findOnPageLayout.setVisibility(View.VISIBLE);
      }
      findOnPageEdit.requestFocus();
      findInPage(findOnPageEdit.getText().toString() );
      findOnPageEdit.selectAll();

      handler.postDelayed(new ShowFindRunnable(this), 100);
    }
  }

  boolean firstResume = true;
  private Runnable adVisibilityChecker = new VisibilityChecker(this);
  Runnable adRefreshRunnable = new PeriodicTask(this);

  boolean historyMode = false;
  /**
   * Posted by onKeyDown when back is pressed, and cancelled by onKeyUp on release.
   */
  private Runnable backRunnable = new FinishTask(this);

  /**
   * The theme is chosen once in onStartupComplete before setContentView, so the change only takes
   * effect after a restart. Writing the value to shared preferences as well keeps onResume from
   * seeing a mismatch.
   */
  protected void toggleNightMode()
  {
    appPrefs.setNightMode(!appPrefs.isNightMode() );
    savePrefsNow();

    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit();
    editor.putBoolean("nightMode", appPrefs.isNightMode());
    editor.commit();

    restartActivity();
  }

  /**
   * With clear false, the word is remembered as savedWord so history mode will not reseed the
   * input for the same article; with clear true it is forgotten. The scroll resets to the top, and
   * the zoom is stored before loadUrl so the next page can reuse it.
   */
  protected final void loadWord(String word, int langFrom, int langTo, boolean clear)
  {
    String targetUrl = ResourceProvider.buildArticleUri(word, langFrom, langTo);
    if( clear == false )
    {
      savedWord = word;
      savedLangFrom = langFrom;
      savedLangTo = langTo;
    }
    else
    {
      savedWord = null;
    }
    historyMode = false;
    Log.d("TelneVik", "Target url: " + targetUrl);
    updateWordFromUrl(targetUrl);
    hideWordInput();
    articleView.scrollTo(0, 0);
    storeZoom();
    articleView.loadUrl(targetUrl);
  }

  /**
   * The first call builds the UI in order: theme, content view, article settings and clients,
   * inputs and listeners. It then sets uiReady and the zoom, loads the welcome page, updates the
   * language buttons and dictionary index, and finally loads any restored word. Later calls only
   * refresh the buttons and reload the article.
   */
  @Override
  protected void onStartupComplete()
  {
    runLicenseCheck();

    if( created == true )
    {
      refreshLanguageButtons();
      reloadArticle();
      return;
    }

    created = true;

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    searchThread.setPriority(3);
    searchThread.start();

    // Sets the theme, which has to happen before setContentView below.
    onLicenseAccepted();

    FilteredEditText.setTintEnabled(appPrefs.isNightMode() );

    setContentView(R.layout.main);

    FrameLayout mainLayout = (FrameLayout)findViewById(R.id.mainLayout);
    FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams)mainLayout.getLayoutParams();
    mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    mainParams.gravity = Gravity.CENTER;
    mainLayout.setLayoutParams(mainParams);

    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    toolbar = (LinearLayout)findViewById(R.id.toolbar);

    articleView = (ArticleView)findViewById(R.id.article);
    if( appPrefs.isNightMode() )
    {
      articleView.setBackgroundColor(Color.BLACK);
    }

    this.wordInputLayout = (LinearLayout)findViewById(R.id.wordInput);
    wordEdit = (EditText)findViewById(R.id.word);
    ReloadListener listener = new ReloadListener(TelneVik.this);
    EditText clearableEdit = (EditText)wordInputLayout.findViewById(R.id.word);
    ClearButton wordClear = (ClearButton)wordInputLayout.findViewById(R.id.wordClear);
    wordClear.setAnchorView(clearableEdit);
    clearableEdit.addTextChangedListener(new ClearButtonWatcher(this, wordClear) );
    wordClear.setOnClickListener(listener);

    fakeWordInputLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.wordinput_fake, null);
    fakeWordEdit = (EditText)fakeWordInputLayout.findViewById(R.id.word);
    fakeWordEdit.setFocusable(false);
    fakeShadowLayout = (LinearLayout)fakeWordInputLayout.findViewById(R.id.shadow);
    wordInputShadow = (LinearLayout)findViewById(R.id.wordInputShadow);
    // Needs articleView and both shadows, found above, because it may attach the fake input to the
    // article.
    updateWordInputLayers();

    matchesList = (ListView)findViewById(R.id.results);
    articleProgressBar = (ProgressBar)findViewById(R.id.articleProgressBar);
    articleProgressBar.setVisibility(ProgressBar.INVISIBLE);
    wordMatchesProgressBar = (ProgressBar)findViewById(R.id.wordMatchesProgressBar);
    wordMatchesProgressBar.setVisibility(ProgressBar.INVISIBLE);

    articleView.getSettings().setSupportZoom(true);
    // When prefs are null, zoom controls stay on.
    articleView.getSettings().setBuiltInZoomControls(getAppPrefs() == null || getAppPrefs().isZoomControlsEnabled());
    articleView.getSettings().setJavaScriptEnabled(true);
    articleView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    if( sdkVersion >= Build.VERSION_CODES.KITKAT )
    {
      WebView.setWebContentsDebuggingEnabled(true);
    }
    ArticleWebViewClient artWebViewClient = new ArticleWebViewClient(this);
    articleView.setWebViewClient(artWebViewClient);
    JsAlertClient alertClient = new JsAlertClient(this);
    articleView.setWebChromeClient(alertClient);

    Context context = this.getBaseContext();
    WebAppInterface appInterface = new WebAppInterface(this, context);
    // Page scripts reach this object under the name Prefs.
    articleView.addJavascriptInterface(appInterface, "Prefs");

//
// Setup various listeners
//

    matchesList.setOnItemClickListener(new SearchResultClickListener(this));
    matchesList.setOnScrollListener(new ScrollStateListener(this));

    WordTextWatcher wordTextWatcher = new WordTextWatcher(this);
    wordEdit.addTextChangedListener(wordTextWatcher);
    wordEdit.setOnEditorActionListener(new WordEditorActionListener(this));

    fakeWordEdit.setOnTouchListener(new FakeWordTouchListener(this));
    wordEdit.setOnTouchListener(new WordTouchListener(this));

    findOnPageLayout = (LinearLayout)findViewById(R.id.find_on_page);
    findOnPageEdit = (EditText)findOnPageLayout.findViewById(R.id.search_text);
    findOnPageEdit.addTextChangedListener(new FindTextWatcher(this));

    ImageButton nextMatch = (ImageButton)findOnPageLayout.findViewById(R.id.nextMatch);
    ImageButton prevMatch = (ImageButton)findOnPageLayout.findViewById(R.id.previousMatch);
    nextMatch.setOnClickListener(new NextMatchListener(this));
    prevMatch.setOnClickListener(new PreviousMatchListener(this));

    toolbarMenuOverflowButton = (ImageButton)toolbar.findViewById(R.id.menuOverflow);
    toolbarMenuOverflowButton.setOnClickListener(new OptionsMenuClickListener(this));

    menuOverflowButton = (ImageButton)wordInputLayout.findViewById(R.id.menuOverflow);
    menuOverflowButton.setOnClickListener(new OptionsMenuClickListener(this));

    fakeMenuOverflowButton = (ImageButton)fakeWordInputLayout.findViewById(R.id.menuOverflow);
    fakeMenuOverflowButton.setOnClickListener(new OptionsMenuClickListener(this));

//
// Completes interface setup
//

    showHistoryList();

    // Opens the input with focus and keyboard, keeping any text.
    showWordInput(true, false);

    playAudioButton = (ImageButton)findViewById(R.id.playAudio);

    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    boolean alternativeMenu = pref.getBoolean("alternativeMenu", false);

    ImageButton nextArticleButton = (ImageButton)findViewById(R.id.nextArticle);
    ImageButton prevArticleButton = (ImageButton)findViewById(R.id.previousArticle);

    // With the alternative menu these buttons show the night mode and find-on-page icons.
    if(alternativeMenu)
    {
    	nextArticleButton.setImageResource(R.drawable.night_mode);
    	prevArticleButton.setImageResource(R.drawable.find_on_page);
    }

    ImageButton tableOfContentButton = (ImageButton)findViewById(R.id.tableOfContents);
    PlayAudioListener playAudioListener = new PlayAudioListener(this);
    playAudioButton.setOnClickListener(playAudioListener);
    playAudioButton.setOnLongClickListener(playAudioListener);
    nextArticleButton.setOnClickListener(new NextArticleListener(this));
    prevArticleButton.setOnClickListener(new PreviousArticleListener(this));
    tableOfContentButton.setOnClickListener(new TocClickListener(this));

    languagePairButton = (Button)wordInputLayout.findViewById(R.id.chooseLanguagePair);
    languagePairButton.setOnClickListener(new ToggleBarListener(this));

    fakeLanguagePairButton = (Button)fakeWordInputLayout.findViewById(R.id.chooseLanguagePair);
    fakeLanguagePairButton.setOnClickListener(new HideAndToggleListener(this));

    // From here on, the key handlers and showFindOnPage act on input.
    uiReady = true;

    if( appPrefs.hasPreferredScale() == true )
    {
      preferredScale = new Float(appPrefs.getPreferredScale() );
    }
    else if( appPrefs.hasCurrentScale() == true )
    {
      preferredScale = new Float(appPrefs.getCurrentScale() );
    }
    // If neither scale is stored, preferredScale stays null and applyScale does nothing.
    currentScale = new Float(articleView.getZoom());

    applyScale();

    articleView.loadUrl("content://mobi.telnevik.german0/welcome");

    refreshLanguageButtons();
    loadDictionaryIndex();

    // Extras left by restartActivity override the state read in onCreate. onCreate removes
    // LAST_WORD when a saved state exists, so in that case this branch is skipped.
    String lastWord = getIntent().getStringExtra("LAST_WORD");
    if( lastWord != null )
    {
      restoredWord = lastWord;
      restoredLangFrom = getIntent().getIntExtra("LAST_LANG_FROM", appPrefs.getSourceLanguage() );
      restoredLangTo = getIntent().getIntExtra("LAST_LANG_TO", appPrefs.getTargetLanguage() );
      restoredScrollPosition = getIntent().getIntExtra("LAST_SCROLL_POSITION", 0);
    }
    // 0 means unset, as when the saved state lacked the languages.
    if( restoredLangFrom == 0 || restoredLangTo == 0 )
    {
      restoredLangFrom = appPrefs.getSourceLanguage();
      restoredLangTo = appPrefs.getTargetLanguage();
    }
    if( restoredWord != null && restoredWord.length() > 0 )
    {
      articleView.requestFocus();
      // Loaded with clear true, so savedWord is reset and the next history-mode input picks up the
      // restored article's word.
      loadWord(restoredWord, restoredLangFrom, restoredLangTo, true);
    }
  }

  /**
   * Only when the base class accepts the new pair is the button relabelled and a search scheduled,
   * so the matches follow the new pair. Before setup the button is null and only the result is
   * passed on.
   */
  @Override
  protected final boolean updateLanguagePair(int newFrom, int newTo)
  {
    if( super.updateLanguagePair(newFrom, newTo ) == true )
    {
      if (languagePairButton != null)
      {
        updateLanguageButton();
	scheduleSearch();
      }
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Swaps the language pair if auto-swap is enabled and the phrase suggests the opposite direction.
   * @param lookupPhrase lookup phrase to check against swap suggestions
   */
  protected final void autoSwapLookup(String lookupPhrase)
  {
	  if (appPrefs.isAutoSwapEnabled())
	  {
		  final int langFrom = appPrefs.getSourceLanguage();
		  final int langTo = appPrefs.getTargetLanguage();
		  // The swap goes through updateLanguagePair, which also relabels the button and schedules
		  // a new search.
		  if (Api.fn342c479b853f5aa535bf92ff2d17e6ce(lookupPhrase, langFrom, langTo))
			  if (isPairAvailable(langTo, langFrom))
				  updateLanguagePair(langTo, langFrom);
	  }
  }

  /**
   * Treats url as a word and builds an article URI for it in the pair of the article on screen.
   * When the current URL cannot be parsed, the preferred pair is used instead.
   */
  protected final void loadWordUrl(String url)
  {
    LookupLanguages info = null;
    try
    {
      info = ResourceProvider.parseArticleUri(Uri.parse(articleView.getUrl()));
    }
    catch( Exception e )
    {
      Log.d("TelneVik", "Failed to retrieve current word info: " + e.getMessage());
    }

    if( info != null )
    {
      url = ResourceProvider.buildArticleUri(url, info.fromLang, info.toLang);
    }
    else
    {
      url = ResourceProvider.buildArticleUri(url, appPrefs.getSourceLanguage(), appPrefs.getTargetLanguage()	);
    }
    storeZoom();
    articleView.loadUrl(url);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if( savedInstanceState != null )
    {
      restoredWord = savedInstanceState.getString("LAST_WORD");
      // Defaults of 0 mark the languages as unset for onStartupComplete.
      restoredLangFrom = savedInstanceState.getInt("LAST_LANG_FROM", 0);
      restoredLangTo = savedInstanceState.getInt("LAST_LANG_TO", 0);
      restoredScrollPosition = savedInstanceState.getInt("LAST_SCROLL_POSITION", 0);
      // The saved state is newer than what an earlier restart left in the intent's extras.
      getIntent().removeExtra("LAST_WORD");
    }

    startScanNormal();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    return true;
  }

  /**
   * requestStop followed by join waits for the search thread to end before the activity goes away.
   * An interrupt only stops the wait.
   */
  @Override
  protected void onDestroy() {
    if( adView != null )
    {
      adView.destroy();
    }

	  searchThread.requestStop();
	  try {
		  searchThread.join();
	  } catch (InterruptedException e) {
	  }
	  super.onDestroy();
  }

  /**
   * Picks the inverse theme in night mode. onStartupComplete calls it before setContentView.
   */
  protected void onLicenseAccepted() {
	if (appPrefs.isNightMode())
	{
		setTheme( R.style.Theme_Inverse );
	}
	else
	{
		setTheme( R.style.Theme );
	}
  }

  /**
   * Switch for the popup copy drawn in onMenuOpened; true in this class.
   */
  protected boolean isMenuPopupEnabled()
  {
    return true;
  }

  /**
   * Cancels the ad refresh and visibility checks so they do not run while paused. startAdRefresh
   * in onResume starts them again.
   */
  @Override
  protected void onPause() {

    // Store the current zoom value.
    storeZoom();

    if( adView != null )
    {
      handler.removeCallbacks(adRefreshRunnable);
      handler.removeCallbacks(adVisibilityChecker);
      adView.stopLoading();
    }

  	super.onPause();
  }
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    // Same keys that onCreate and onStartupComplete read back.
    if( articleView != null && articleView.getUrl() != null )
    {
      LookupLanguages info = ResourceProvider.parseArticleUri( Uri.parse( articleView.getUrl() ) );
      if( info != null )
      {
	outState.putString("LAST_WORD", info.word);
	outState.putInt("LAST_LANG_FROM", info.fromLang);
	outState.putInt("LAST_LANG_TO", info.toLang);
	outState.putInt("LAST_SCROLL_POSITION", articleView.getScrollY() );
      }
    }
    super.onSaveInstanceState( outState );
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    boolean result = true;

    switch( item.getItemId() )
    {
      case R.id.manage_dictionaries:
      {
	Intent intent = new Intent(this, ManageDictionariesActivity.class);
	startActivity( intent );
	break;
      }
      case R.id.preferences:
      {
        Intent intent = new Intent(TelneVik.this, TelneVikPreferencesActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.quit:
      {
	finish();
	break;
      }
      case R.id.rescan_dicts:
      {
	// savedWord is cleared so that history mode reseeds the input after the rescan.
	savedWord = null;
	restartAfterSettings();
	break;
      }
      case R.id.find_on_page:
        showFindOnPage();
        break;
      case R.id.toggle_toolbar:
      {
        // Flips and saves the preference. The toolbar becomes visible only if the screen also
        // wants it right now; otherwise the overflow buttons take its place.
        appPrefs.setToolbarShown(!appPrefs.isToolbarShown());
        savePrefsNow();

	if( appPrefs.isToolbarShown() && toolbarShown == true )
	{
	  toolbar.setVisibility(View.VISIBLE);
	  if( menuOverflowButton != null )
	  {
	    menuOverflowButton.setVisibility(View.GONE);
	    fakeMenuOverflowButton.setVisibility(View.GONE);
	  }
	}
	else
	{
	  toolbar.setVisibility(View.GONE);
	  if( menuOverflowButton != null )
	  {
	    menuOverflowButton.setVisibility(View.VISIBLE);
	    fakeMenuOverflowButton.setVisibility(View.VISIBLE);
	  }
	}
	break;
      }
      case R.id.copy_text:
      {
        if( articleView != null )
        {
	  // From API 14 only a message is shown. Older devices enter text selection through
	  // emulateShiftHeld by reflection, or failing that through a shift key-down sent to the view.
	  if( sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
	  {
	    Toast.makeText(TelneVik.this, getString(R.string.copy_text_message),
					   Toast.LENGTH_LONG).show();
	  }
	  else
	  {
	    try
	    {
	      Method scMethod = WebView.class.getMethod("emulateShiftHeld", new Class[] {});
	      scMethod.invoke(articleView, new Object[] {});
	    }
	    catch( Exception e )
	    {
	      KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
	      event.dispatch(articleView);
	    }
	  }
        }
	break;
      }
      case R.id.toggle_night:
      {
        toggleNightMode();
	break;
      }
      case R.id.clear_history:
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(TelneVik.this);
	builder.setTitle(R.string.app_name);

        // History is cleared only through the confirm button's DialogRefreshListener; cancel does
        // nothing.
        builder.setMessage(R.string.clear_history_are_you_sure).setCancelable(true).setPositiveButton(
			R.string.yes, new DialogRefreshListener(this)
        ).setNegativeButton(android.R.string.cancel,
			new NoOpDialogListener(this) ).show();
        break;
      }
      case R.id.save_history:
      {
        String report = saveWordHistoryToFile();
	Toast.makeText( TelneVik.this, report, Toast.LENGTH_LONG).show();
        break;
      }
      default:
      {
	result = super.onOptionsItemSelected( item );
      }
    }
    return result;
  }

  /**
   * Removes the popup copy from the window and nulls the field, so the next onMenuOpened builds a
   * fresh one.
   */
  @Override
  public void onOptionsMenuClosed(Menu menu)
  {
    if (optionsPopupLayout != null)
    {
      WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
      wm.removeView(optionsPopupLayout);
      optionsPopupLayout = null;
    }
    super.onOptionsMenuClosed(menu);
  }

  /**
   * Hook that hideKeyboard calls before hiding the keyboard; empty here.
   */
  protected void onHideKeyboard()
  {
  }

    /**
     * Its methods are called by JsAlertClient for the article page's alert messages. Each one posts
     * its work to the activity's handler.
     */
    static class JavaScriptInterface {
        final TelneVik activity;

        JavaScriptInterface(TelneVik activity) {
            this.activity = activity;
        }

        /**
         * Called for the article page's word-click alert; the work is posted to the UI thread.
         */
        public void handleWordClick(String word) {
            activity.handler.post(new WordLookupTask(this, word));
        }

        public void setHasAudio()
        {
          // The icon change is posted only once the play button exists, which is after
          // onStartupComplete.
          if( activity.playAudioButton != null )
          {
    	activity.handler.post(new AudioIconActivateTask(this));
          }
        }

        public void showTableOfContents(String refs) {
            // Posted to the UI thread through JsWordTask, like the other calls from the page.
            activity.handler.post(new JsWordTask(this, refs));
        }

    }
}
