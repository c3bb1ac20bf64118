/*
 * Robolectric tests of the first-start indexing screen, the indexing progress and its abort, and
 * the preference screens. Each test mounts fresh storage through Launcher, launches the app, and
 * drives it through views, menu items and dialogs. The static helpers always work on whatever
 * activity is in front. until polls in 100 ms steps and fails with a dump of the screen. Some
 * tests restart the process and launch again to see which dictionaries are still offered for
 * indexing.
 */
package mobi.telnevik.german0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mobi.telnevik.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Indexing new dictionaries; the preferences and the directory chooser. */
@RunWith(RobolectricTestRunner.class)
public class IndexingTest {
	/**
	 * Plain UTF-8 text with \n line ends and no byte order mark, holding the two headwords "chat"
	 * and "chien".
	 */
	static final String FRENCH = "#NAME \"Zoo French\"\n#INDEX_LANGUAGE \"French\"\n#CONTENTS_LANGUAGE \"English\"\n\nchat\n\tcat\nchien\n\tdog\n";

	static void dsl(File dir, String name, String text) throws Exception {
		// mkdirs lets the same helper write into a subfolder such as "more".
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static void until(BooleanSupplier done, long millis) {
		// With millis 3000, this settles at most 30 times and then asserts once more, using
		// Launcher.screen() as the message.
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100)
			Launcher.settle(100);
		assertTrue(Launcher.screen(), done.getAsBoolean());
	}

	static View view(int id) {
		return Launcher.foreground().findViewById(id);
	}

	static void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		Launcher.settle(200);
	}

	static View row(int position) {
		// getChildAt counts the child views on screen, not adapter positions.
		return ((ListView) view(R.id.dictionaries)).getChildAt(position);
	}

	static ProgressBar bar(int position) {
		// Returns null away from the progress screen or before the row exists, so until can poll
		// bar(0) without failing.
		View row = Launcher.foreground() instanceof IndexingProgressActivity ? row(position) : null;
		return row == null ? null : (ProgressBar) row.findViewById(R.id.progressBar);
	}

	static String names() {
		StringBuilder s = new StringBuilder();
		ListView list = (ListView) view(R.id.dictionaries);
		for (int i = 0; i < list.getChildCount(); i++)
			s.append(((TextView) list.getChildAt(i).findViewById(R.id.dictionaryName)).getText()).append(';');
		return s.toString();
	}

	static void clickPreference(String key) {
		ListView list = ((PreferenceActivity) Launcher.foreground()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Preference
					&& key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				// The preference is clicked by its adapter position; if the key is never found,
				// the test fails with the key as the message.
				list.performItemClick(null, i, i);
				Launcher.settle(200);
				return;
			}
		fail(key);
	}

	/** Picks an entry of the list preference's dialog. */
	static void choose(String key, int which) {
		clickPreference(key);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
		Launcher.settle(100);
	}

	static void back() {
		Launcher.foreground().onBackPressed();
		Launcher.settle(1000);
	}

	/** From the start, past the indexing screen (proceed or skip) and the welcome dialog. */
	static TelneVik mainScreen(int button) {
		Launcher.launch();
		until(() -> view(R.id.proceed) != null, 3000);
		view(button).performClick();
		// Only proceed leads to the progress screen and its OK button; skip goes straight on.
		if (button == R.id.proceed) {
			until(() -> view(R.id.ok) != null && view(R.id.ok).isShown(), 10000);
			view(R.id.ok).performClick();
		}
		welcome();
		Launcher.settle(500);
		return (TelneVik) Launcher.foreground();
	}

	/** Goes on from the welcome dialog over the main screen. */
	static void welcome() {
		// Waits for a dialog showing over the main screen and takes it to be the welcome dialog.
		until(() -> Launcher.foreground() instanceof TelneVik && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 3000);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
	}

	static String matches(TelneVik main, String word) {
		main.wordEdit.setText(word);
		// Waits a fixed 500 ms rather than polling.
		Launcher.settle(500);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < main.matchesList.getAdapter().getCount(); i++)
			s.append(main.matchesList.getAdapter().getItem(i)).append(';');
		return s.toString();
	}

	@Test
	public void proceedIndexesOnlyTheCheckedDictionary() throws Exception {
		dsl(Launcher.mountStorage(true), "fr.dsl", FRENCH);
		Launcher.launch();
		until(() -> view(R.id.proceed) != null, 3000);
		// The new dictionary is listed before the sample.
		assertEquals("Zoo French;German-English Sample;", names());
		assertEquals("Fr-En", ((TextView) row(0).findViewById(R.id.languagePair)).getText().toString());
		((CheckBox) row(1).findViewById(R.id.enabled)).performClick();
		view(R.id.proceed).performClick();
		Launcher.settle(100);
		assertTrue(Launcher.foreground() instanceof IndexingProgressActivity);
		until(() -> view(R.id.ok).isShown(), 10000);
		assertEquals("Zoo French;", names());
		assertTrue(row(0).findViewById(R.id.done).isShown());
		assertFalse(view(R.id.abort).isShown());
		view(R.id.ok).performClick();
		welcome();
		TelneVik main = (TelneVik) Launcher.foreground();
		assertEquals("chat;chien;", matches(main, "ch"));
		// The sample was not indexed, so "Ha" finds nothing.
		assertEquals("", matches(main, "Ha"));

		Launcher.restartProcess();
		Launcher.launch();
		until(() -> view(R.id.proceed) != null, 3000);
		// After the restart, the indexed French dictionary is no longer offered, but the unindexed
		// sample still is.
		assertEquals("German-English Sample;", names());
	}

	@Test
	public void abortAfterConfirmingStopsTheRun() throws Exception {
		File app = Launcher.mountStorage(false);
		StringBuilder big = new StringBuilder("#NAME \"A Big One\"\n#INDEX_LANGUAGE \"German\"\n#CONTENTS_LANGUAGE \"English\"\n\n");
		// 300000 entries keep the indexing running long enough for the abort to happen mid-run.
		for (int i = 0; i < 300000; i++)
			big.append('w').append(i).append("\n\tx\n");
		dsl(app, "a.dsl", big.toString());
		dsl(app, "fr.dsl", FRENCH);
		Launcher.launch();
		until(() -> view(R.id.proceed) != null, 3000);
		view(R.id.proceed).performClick();
		// The first row is indexing with its progress (of 1000), the second waits at 0 of 1.
		until(() -> bar(0) != null && bar(0).getMax() == 1000, 3000);
		assertTrue(view(R.id.abort).isShown() && bar(0).isShown());
		assertFalse(row(0).findViewById(R.id.done).isShown());
		assertEquals("0/1", bar(1).getProgress() + "/" + bar(1).getMax());
		view(R.id.abort).performClick();
		// The negative button keeps the service running.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(IndexingService.getInstance());
		view(R.id.abort).performClick();
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// After the positive button, the service instance is gone, and the test then waits for
		// every IndexingThread to end.
		assertNull(IndexingService.getInstance());
		until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof IndexingThread), 10000);
		// RESULT_CANCELED closes the app.
		assertTrue(Launcher.foreground() instanceof TelneVik && Launcher.foreground().isFinishing());

		Launcher.restartProcess();
		Launcher.launch();
		until(() -> view(R.id.proceed) != null, 3000);
		// Neither dictionary finished indexing, so both are offered again.
		assertEquals("A Big One;Zoo French;", names());
	}

	@Test
	public void skipGoesOnToTheMainScreen() throws Exception {
		Launcher.mountStorage(true);
		TelneVik main = mainScreen(R.id.skip);
		assertNotNull(main.wordEdit);
		assertEquals("", matches(main, "Ha"));
	}

	@Test
	public void proceedFollowsTheCheckedCountAndTheHintShowsOnce() throws Exception {
		dsl(Launcher.mountStorage(true), "fr.dsl", FRENCH);
		Launcher.launch();
		until(() -> view(R.id.proceed) != null, 3000);
		IndexingActivity indexing = (IndexingActivity) Launcher.foreground();
		CheckBox first = row(0).findViewById(R.id.enabled);
		CheckBox second = row(1).findViewById(R.id.enabled);
		// Both rows start checked; proceed stays enabled only while at least one row is checked.
		assertTrue(first.isChecked() && second.isChecked() && view(R.id.proceed).isEnabled());
		first.performClick();
		assertTrue(view(R.id.proceed).isEnabled());
		second.performClick();
		assertFalse(view(R.id.proceed).isEnabled());
		shadowOf(indexing).clickMenuItem(R.id.select_all);
		Launcher.settle(100);
		assertTrue(((CheckBox) row(1).findViewById(R.id.enabled)).isChecked() && view(R.id.proceed).isEnabled());
		shadowOf(indexing).clickMenuItem(R.id.select_none);
		Launcher.settle(100);
		assertFalse(((CheckBox) row(0).findViewById(R.id.enabled)).isChecked() || view(R.id.proceed).isEnabled());

		assertEquals(0, ShadowToast.shownToastCount());
		// The hint toast is expected within 4.1 s of idling, and none before that.
		Launcher.settle(4100);
		assertEquals(indexing.getString(R.string.check_indexing_options), ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		// The toast is lifted by twice the height of the proceed button; the assertion that this
		// is above zero shows the layout really happened.
		int lift = 2 * view(R.id.proceed).getHeight();
		assertTrue(lift > 0);
		assertEquals(lift, ShadowToast.getLatestToast().getYOffset());
		// Opened again in the same process, it stays quiet.
		Launcher.launch();
		Launcher.settle(4500);
		assertNotSame(indexing, Launcher.foreground());
		assertTrue(Launcher.foreground() instanceof IndexingActivity);
		// The count stays at 1, so the second IndexingActivity shows no hint.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void additionalFolderWithNewDictionaryIsOfferedOnReturn() throws Exception {
		Launcher.mountStorage(true);
		// The folder sits at the root of external storage, outside the app's own directory.
		dsl(new File(Environment.getExternalStorageDirectory(), "more"), "fr.dsl", FRENCH);
		shadowOf(mainScreen(R.id.proceed)).clickMenuItem(R.id.preferences);
		Launcher.settle(200);
		clickPreference("useAdditionalDictDir");
		clickPreference("additionalDictDir");
		ListActivity chooser = (ListActivity) Launcher.foreground();
		// Position 2 is expected to be "more", as the path check below confirms.
		chooser.getListView().performItemClick(null, 2, 2);
		assertTrue(((TextView) view(R.id.path)).getText().toString().endsWith("/more"));
		view(R.id.fdButtonSelect).performClick();
		Launcher.settle(200);
		String more = new File(Environment.getExternalStorageDirectory(), "more").getPath();
		assertEquals(more, ((PreferenceActivity) Launcher.foreground()).findPreference("additionalDictDir").getSummary());
		back();
		// Coming back from the preferences with the new folder leads to the indexing screen, which
		// offers only the French dictionary found there.
		until(() -> Launcher.foreground() instanceof IndexingActivity, 3000);
		Launcher.settle(100);
		assertEquals("Zoo French;", names());
	}

	@Test
	public void chooserSelectsFromTwoLevelsDownAndReturnsToThePlaceLeft() throws Exception {
		Launcher.mountStorage(false);
		new File(Environment.getExternalStorageDirectory(), "more").mkdirs();
		Launcher.launch();
		until(() -> ShadowDialog.getLatestDialog() != null, 3000);
		// With unprepared storage, the first dialog's neutral button is expected to open the
		// preferences, since clickPreference needs a preference screen in front.
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		clickPreference("wordHistoryDir");
		ListView rows = ((ListActivity) Launcher.foreground()).getListView();
		// ".." first, then "TelneVik Deu" and "more".
		rows.performItemClick(null, 2, 2);
		// After going up with "..", the selection returns to row 2, the folder just left.
		rows.performItemClick(null, 0, 0);
		assertEquals(2, rows.getSelectedItemPosition());
		boolean sawOne = false, sawTwo = false;
		while (true) {
			// The label before ": " is stripped so that only the path remains.
			String path = ((TextView) view(R.id.path)).getText().toString().replaceFirst("^[^:]*: ", "");
			// Depth is the number of '/', so "/a/b" gives 2; select must be enabled only at depth
			// 2 or more, and the loop climbs with ".." until it reaches "/".
			int depth = path.length() - path.replace("/", "").length();
			sawOne |= depth == 1;
			sawTwo |= depth == 2;
			assertEquals(path, depth >= 2, view(R.id.fdButtonSelect).isEnabled());
			if (path.equals("/"))
				break;
			rows.performItemClick(null, 0, 0);
		}
		assertTrue(sawOne && sawTwo);
	}

	@Test
	public void lowerHistorySizeTrimsTheHistory() throws Exception {
		Launcher.mountStorage(true);
		TelneVik main = mainScreen(R.id.skip);
		// 25 different words are each submitted with IME_ACTION_GO, and each one goes into the
		// history.
		for (int i = 1; i <= 25; i++) {
			main.wordEdit.setText("word" + i);
			main.wordEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
		}
		Launcher.settle(200);
		assertEquals(25, GDActivity.appPrefs.getWordHistoryCount());
		shadowOf(main).clickMenuItem(R.id.preferences);
		Launcher.settle(200);
		// Entry 0 of the size list is expected to stand for 20 words.
		choose("wordHistorySize", 0);
		back();
		assertEquals(20, GDActivity.appPrefs.getWordHistoryCount());
		// The newest word comes first, so trimming to 20 keeps word25 down to word6 and drops
		// word1 to word5.
		assertEquals("word25", ((IndexRecord) GDActivity.appPrefs.getWordHistoryList().get(0)).getWord());
		assertEquals("word6", ((IndexRecord) GDActivity.appPrefs.getWordHistoryList().get(19)).getWord());
	}

	@Test
	public void nightModeRestartsInTheInverseTheme() throws Exception {
		Launcher.mountStorage(true);
		TelneVik main = mainScreen(R.id.skip);
		assertEquals(R.style.Theme, main.getThemeResId());
		shadowOf(main).clickMenuItem(R.id.preferences);
		Launcher.settle(200);
		clickPreference("nightMode");
		back();
		Activity top = Launcher.foreground();
		// Toggling night mode finishes the old main screen and starts a new TelneVik in the
		// inverse theme.
		assertTrue(main.isFinishing());
		assertTrue(top instanceof TelneVik && top != main);
		assertEquals(R.style.Theme_Inverse, top.getThemeResId());
	}

	@Test
	public void clearCacheAsksFirstAndClearsOnReturn() throws Exception {
		Launcher.mountStorage(true);
		TelneVik main = mainScreen(R.id.skip);
		shadowOf(main).clickMenuItem(R.id.preferences);
		Launcher.settle(200);
		clickPreference("clearWebViewCache");
		assertEquals(main.getString(R.string.clear_cache_are_you_sure),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		// Cancelling leaves the preference false.
		assertFalse(GDActivity.getDefaultPrefs(main).getBoolean("clearWebViewCache", false));
		clickPreference("clearWebViewCache");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The cache is not cleared while the preferences are open; that happens only after going
		// back.
		assertFalse(shadowOf(main.articleView).wasClearCacheCalled());
		back();
		assertTrue(shadowOf(main.articleView).wasClearCacheCalled());
		// The flag is reset once the cache has been cleared.
		assertFalse(GDActivity.getDefaultPrefs(main).getBoolean("clearWebViewCache", false));
	}

	@Test
	public void middleMatchDepthGoesToTheEngine() throws Exception {
		Launcher.mountStorage(true);
		TelneVik main = mainScreen(R.id.proceed);
		// At the default depth, "und" finds no match in the middle of a word.
		assertEquals("", matches(main, "und"));
		main.wordEdit.setText("");
		shadowOf(main).clickMenuItem(R.id.preferences);
		Launcher.settle(200);
		assertEquals("1", GDActivity.getDefaultPrefs(main).getString("middleMatchDeepness", ""));
		// Entry 2 is expected to send level 3 to the engine, which the parsed VersionMessage below
		// confirms.
		choose("middleMatchDeepness", 2);
		back();
		assertEquals(3, VersionMessage.parseFrom(Api.fna8885b102fb6460d1af98aec0fffadd4()).getLevel());
		// At the deeper level, "und" matches the middle of "Hund".
		assertEquals("Hund;", matches((TelneVik) Launcher.foreground(), "und"));
	}
}
