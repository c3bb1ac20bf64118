/*
 * Robolectric tests of PopupActivity started by the intents that other apps send: shared text,
 * selected text, a look-up action with window size and position extras, an explicit start with a
 * query, and the long-press search action that reads the clipboard. send resolves each intent
 * through the package manager. firstStart also passes indexing and the welcome dialog. article
 * waits for an article URL and reads the served page through the content resolver. The tests check
 * the theme and window layout, touch-outside closing, the empty-clipboard message, and how a pair
 * chosen in the popup and auto-swap decide the looked-up pair.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobi.telnevik.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static mobi.telnevik.host.Launcher.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The popup look-up, started by another app's intent on a device that holds the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	private static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing AlertDialog counts. Anything else gives null, so waits can poll this
		// safely.
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Hands the intent to the activity that the package manager resolves it to, as another app does. */
	private static PopupActivity send(Intent intent) {
		// MATCH_DEFAULT_ONLY resolves the way an implicit start does, which proves the manifest
		// routes the intent to the popup. The intent is then made explicit for Launcher.start.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
		assertEquals(PopupActivity.class.getName(), info.name);
		return Launcher.start(PopupActivity.class, intent.setClassName(info.packageName, info.name));
	}

	/** A new user's first start: indexes the dictionaries and goes on from the welcome dialog. */
	private static PopupActivity firstStart(Intent intent) throws Exception {
		PopupActivity popup = send(intent);
		until(() -> Launcher.foreground() instanceof IndexingActivity);
		Launcher.foreground().findViewById(R.id.proceed).performClick();
		until(() -> Launcher.foreground() instanceof IndexingProgressActivity
				&& Launcher.foreground().findViewById(R.id.ok).isShown());
		Launcher.foreground().findViewById(R.id.ok).performClick();
		// Waits until the welcome dialog is up and its positive button exists before clicking it.
		until(() -> dialog() != null && dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
		AlertDialog welcome = dialog();
		welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> !welcome.isShowing());
		return popup;
	}

	/** The article that the popup shows once it settled: its URL, and the page that the app serves for it. */
	private static String article(PopupActivity popup) throws Exception {
		// Requires "/article/" in the URL, so the welcome page shown first does not count.
		until(() -> popup.articleView != null && popup.articleView.getUrl() != null
				&& popup.articleView.getUrl().contains("/article/"));
		String url = popup.articleView.getUrl();
		ByteArrayOutputStream page = new ByteArrayOutputStream();
		try (InputStream in = popup.getContentResolver().openInputStream(Uri.parse(url))) {
			byte[] buffer = new byte[4096];
			// Copies until read returns 0 or -1. The URL, a newline and the page are joined, so
			// startsWith checks the URL and contains checks the content.
			for (int n; (n = in.read(buffer)) > 0; )
				page.write(buffer, 0, n);
		}
		return url + "\n" + page.toString("UTF-8");
	}

	private static void touch(Activity activity, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make a tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void sharedTextOpensItsArticleFullScreenAndNightModeRestartsIt() throws Exception {
		Launcher.mountStorage(true);
		PopupActivity popup = firstStart(new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "Haus"));
		String article = article(popup);
		// The two -1 segments stand where the pair codes go when no pair is chosen, followed by
		// the word.
		assertTrue(article, article.startsWith("content://mobi.telnevik.german0/article/-1/-1/Haus\n"));
		assertTrue(article, article.contains("house; home"));
		// A phone's popup is full-screen by default: the day theme, the layout over the whole window.
		assertEquals(R.style.Theme, (int) shadowOf(popup).callGetThemeResId());
		assertEquals(LayoutParams.MATCH_PARENT, popup.findViewById(R.id.mainLayout).getLayoutParams().height);

		// Night mode from the menu restarts the popup in the night theme, on the same article.
		shadowOf(popup).clickMenuItem(R.id.toggle_night);
		// Waits for a new popup instance to replace the old one on top.
		until(() -> Launcher.foreground() != popup && Launcher.foreground() instanceof PopupActivity);
		PopupActivity night = (PopupActivity) Launcher.foreground();
		assertTrue(article(night).startsWith("content://mobi.telnevik.german0/article/-1/-1/Haus\n"));
		assertEquals(R.style.Theme_Inverse, (int) shadowOf(night).callGetThemeResId());
	}

	@Test
	@Config(qualifiers = "large")
	public void lookupIntentLaysOutTheWindowAndTouchOutsideClosesIt() throws Exception {
		Launcher.mountStorage(true);
		PopupActivity popup = firstStart(new Intent("colordict.intent.action.SEARCH").putExtra("EXTRA_QUERY", "Hund")
				.putExtra("EXTRA_HEIGHT", 400).putExtra("EXTRA_GRAVITY", Gravity.BOTTOM));
		String article = article(popup);
		assertTrue(article, article.startsWith("content://mobi.telnevik.german0/article/-1/-1/Hund\n"));
		assertTrue(article, article.contains("dog"));
		// A large screen's popup is a window over the calling app: 400 high at the bottom, no margins.
		assertEquals(R.style.ThemeTransparent, (int) shadowOf(popup).callGetThemeResId());
		View window = popup.findViewById(R.id.mainLayout);
		View decor = popup.getWindow().getDecorView();
		int[] at = new int[2];
		window.getLocationInWindow(at);
		assertEquals(400, window.getHeight());
		assertEquals(decor.getWidth(), window.getWidth());
		assertEquals(decor.getHeight(), at[1] + window.getHeight());

		// A tap 10 pixels above the window's top edge lands outside it and finishes the popup.
		touch(popup, decor.getWidth() / 2, at[1] - 10);
		assertTrue(popup.isFinishing());

		// Without both height and gravity, the margins above and below default to 60.
		PopupActivity other = send(new Intent("colordict.intent.action.SEARCH").putExtra("EXTRA_QUERY", "Hase")
				.putExtra("EXTRA_WIDTH", 300).putExtra("EXTRA_HEIGHT", 200).putExtra("EXTRA_MARGIN_LEFT", 10));
		assertTrue(article(other).startsWith("content://mobi.telnevik.german0/article/-1/-1/Hase\n"));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) other.findViewById(R.id.mainLayout).getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(Gravity.CENTER, params.gravity);
		decor = other.getWindow().getDecorView();
		// With width 300, height 200, a left margin of 10 and no gravity, the layout is centred,
		// the right margin is 0, and top and bottom default to 60.
		assertArrayEquals(new int[] { 10, 60, 0, 60 }, new int[] { decor.getPaddingLeft(), decor.getPaddingTop(),
				decor.getPaddingRight(), decor.getPaddingBottom() });

		// An app that names the popup with no action has its query looked up too.
		PopupActivity named = Launcher.start(PopupActivity.class,
				new Intent().setClassName(other, PopupActivity.class.getName()).putExtra("EXTRA_QUERY", "Haus"));
		assertTrue(article(named).startsWith("content://mobi.telnevik.german0/article/-1/-1/Haus\n"));
	}

	@Test
	public void emptyClipboardOnLongPressShowsTheMessageAndOkOrCancelCloses() throws Exception {
		Launcher.mountStorage(true);
		// Nothing is on the clipboard, so a message dialog is shown instead of an article view.
		PopupActivity popup = firstStart(new Intent(Intent.ACTION_SEARCH_LONG_PRESS));
		until(() -> dialog() != null && dialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null);
		assertEquals(popup.getString(R.string.clipboard_is_empty), shadowOf(dialog()).getMessage().toString());
		assertNull(popup.articleView);
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(popup::isFinishing);

		PopupActivity again = send(new Intent(Intent.ACTION_SEARCH_LONG_PRESS));
		until(() -> dialog() != null);
		// Cancelling, not only the negative button, finishes the popup.
		dialog().cancel();
		// Only the main looper runs: the device has no result to hand from this popup to the one below.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	private static void pick(GridView grid, int language) {
		// Clicks every grid item whose DictionaryIndex.index equals the packed language code, each
		// with a freshly built view.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((DictionaryIndex) grid.getAdapter().getItem(i)).index == language)
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
	}

	@Test
	public void selectedTextAndTheClipboardAreLookedUpAfterTheAutoSwapCheck() throws Exception {
		Files.write(new File(Launcher.mountStorage(true), "english-german.dsl").toPath(), ("#NAME \"English-German Try\"\n"
				+ "#INDEX_LANGUAGE \"English\"\n#CONTENTS_LANGUAGE \"German\"\n\nhouse\n\tdas Haus\n").getBytes(StandardCharsets.UTF_8));
		// The settings screen's auto-swap option, as the user left it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoSwapLanguagePairs", true).commit();
		PopupActivity selected = firstStart(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
				.putExtra(Intent.EXTRA_PROCESS_TEXT, "Hund"));
		assertTrue(article(selected).startsWith("content://mobi.telnevik.german0/article/-1/-1/Hund\n"));

		// The user chooses English to German; a German word then swaps the pair.
		selected.findViewById(R.id.chooseLanguagePair).performClick();
		until(() -> dialog() != null && dialog().findViewById(R.id.fromGrid) != null);
		AlertDialog pairs = dialog();
		// The codes pack two letters, as in LanguagePairTest: 'e','n' selects English as the
		// source and 'd','e' German as the target.
		pick((GridView) pairs.findViewById(R.id.fromGrid), 'e' | 'n' << 8);
		pick((GridView) pairs.findViewById(R.id.toGrid), 'd' | 'e' << 8);
		until(() -> !pairs.isShowing());

		// The clipboard's text is looked up without the blanks and punctuation around it.
		((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("copied", "  Hase! "));
		PopupActivity copied = send(new Intent(Intent.ACTION_SEARCH_LONG_PRESS));
		String article = article(copied);
		assertTrue(article, article.startsWith("content://mobi.telnevik.german0/article/" + ('d' | 'e' << 8) + "/" + ('e' | 'n' << 8) + "/Hase\n"));
		assertTrue(article, article.contains("hare; rabbit"));
	}
}
