/*
 * Robolectric tests of the main screen's look-up flow, built on EngineTest's helpers, which index,
 * type, choose, touch the word field and read served pages. The tests cover the history list and
 * its size preference, the content URIs served for the welcome page, a user stylesheet, dictionary
 * resources and assets, and the stress-highlight option. They also cover the article and scroll
 * position coming back after recreation, and the progress bar and error page for a slow search or
 * a missing dictionary. Each test mounts storage, launches, settles and indexes before using the
 * returned main screen. Preference changes take effect by pausing and resuming the top activity.
 */
package mobi.telnevik.german0;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import mobi.telnevik.engine.ShadowApi;
import mobi.telnevik.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static mobi.telnevik.german0.EngineTest.await;
import static mobi.telnevik.german0.EngineTest.choose;
import static mobi.telnevik.german0.EngineTest.fake;
import static mobi.telnevik.german0.EngineTest.index;
import static mobi.telnevik.german0.EngineTest.matches;
import static mobi.telnevik.german0.EngineTest.page;
import static mobi.telnevik.german0.EngineTest.read;
import static mobi.telnevik.german0.EngineTest.touch;
import static mobi.telnevik.german0.EngineTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Look up a word and read its article, on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
	@Test
	public void historyListsLookupsAndClearingShowsIt() throws Exception {
		Launcher.mountStorage(true);
		Launcher.launch();
		Launcher.settle(1000);
		index();
		// The history size is stored as the string "2". Pausing and resuming the top activity
		// makes it read the preference again.
		PreferenceManager.getDefaultSharedPreferences(Launcher.foreground()).edit().putString("wordHistorySize", "2").commit();
		Launcher.stack.get(Launcher.stack.size() - 1).pause().resume();
		Launcher.settle(500);
		TelneVik main = (TelneVik) Launcher.foreground();
		View clear = main.findViewById(R.id.wordClear);
		assertEquals(View.GONE, clear.getVisibility());
		type(main, "Hu");
		assertEquals(View.VISIBLE, clear.getVisibility());
		choose(main, "Hund");
		// After a choice, the word input is hidden (INVISIBLE) and the word field shows the word.
		// Touching the field brings the input back.
		assertEquals(View.INVISIBLE, main.wordInputLayout.getVisibility());
		TextView fake = fake(main);
		assertEquals("Hund", fake.getText().toString());

		touch(fake);
		assertEquals(View.VISIBLE, main.wordInputLayout.getVisibility());
		main.wordEdit.setText("Haus");
		// The SEARCH action also looks the word up and fills the word field, just as a choice from
		// the list does.
		main.wordEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Haus", fake.getText().toString());
		touch(fake);
		type(main, "Hun");
		choose(main, "Hund");
		touch(fake);
		clear.performClick();
		assertEquals("", main.wordEdit.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());
		// Hund, Haus, then Hund again with size 2: the repeat moves to the front instead of being
		// added twice, giving Hund, Haus.
		assertEquals(Arrays.asList("Hund", "Haus"), history(main));

		ListView list = main.matchesList;
		// clickToUse on the Haus row only puts the word in the edit field and lists its matches.
		// Clicking the row itself (below) opens the article.
		list.getAdapter().getView(1, null, list).findViewById(R.id.clickToUse).performClick();
		await(main, "Haus");
		assertEquals("Haus", main.wordEdit.getText().toString());
		assertEquals(Arrays.asList("Haus", "Hausaufgabe"), matches(main));
		clear.performClick();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(page(main.articleView.getUrl()).contains("<div class='gdheadword'>Haus</div>"));
		touch(fake);
		type(main, "Hand");
		choose(main, "Hand");
		touch(fake);
		clear.performClick();
		// Haus, clicked again, comes first (Haus, Hund). Hand then gives Hand, Haus, Hund, which
		// size 2 trims to Hand, Haus.
		assertEquals(Arrays.asList("Hand", "Haus"), history(main));
	}

	@Test
	public void servesWelcomeStyleSheetsAndResources() throws Exception {
		File dir = Launcher.mountStorage(true);
		byte[] big = new byte[10000];
		// A fixed seed makes the 10000 bytes the same on every run, so the served resource can be
		// compared byte for byte.
		new Random(6).nextBytes(big);
		// Resources lie in a directory named after the dictionary file plus ".files", and the [s]
		// tag in the article names one of them.
		Files.createDirectories(new File(dir, "pictures.dsl.files").toPath());
		Files.write(new File(dir, "pictures.dsl.files/plan.bin").toPath(), big);
		Files.write(new File(dir, "pictures.dsl").toPath(), "#NAME \"Pictures\"\n\nPlan\n\t[s]plan.bin[/s]\n".getBytes(StandardCharsets.UTF_8));
		Files.createDirectories(new File(dir, ".config").toPath());
		Files.write(new File(dir, ".config/article-style.css").toPath(), "body { color: teal }".getBytes(StandardCharsets.UTF_8));
		Launcher.launch();
		Launcher.settle(1000);
		TelneVik main = index();

		// Before any look-up the article view shows the welcome URI, which links the user
		// stylesheet through the asset/config path.
		assertEquals("content://mobi.telnevik.german0/welcome", main.articleView.getUrl());
		String welcome = page(main.articleView.getUrl());
		String sheet = "content://mobi.telnevik.german0/asset/config/article-style.css";
		assertTrue(welcome, welcome.contains("<link rel='stylesheet' type='text/css' href='" + sheet + "'>")
				&& welcome.endsWith("</body></html>"));
		assertEquals("body { color: teal }", page(sheet));

		type(main, "Plan");
		choose(main, "Plan");
		String link = page(main.articleView.getUrl()).replaceAll("(?s).*href='(content://[^']*/resource/[^']*)'.*", "$1");
		assertArrayEquals(big, read(link));
		// A resource that does not exist surfaces as FileNotFoundException, so reaching fail()
		// means the provider served something.
		try {
			read(link.replace("plan.bin", "none.bin"));
			fail();
		} catch (FileNotFoundException e) {
		}
		// The asset path has an encoded slash and no extension, yet the bundled dsl.png bytes come
		// back.
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/default_dict_icons/dsl.png").toPath()),
				read("content://mobi.telnevik.german0/asset/default_dict_icons%2Fdsl"));

		touch(fake(main));
		type(main, "Hase");
		choose(main, "Hase");
		assertFalse(page(main.articleView.getUrl()).contains("highlight-stress"));

		// Stress highlighting is off by default. Once it is enabled and the activity resumed, the
		// page links the stress stylesheet from the app assets and wraps the stressed letter in a
		// span.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("highlightStressedLetters", true).commit();
		Launcher.stack.get(Launcher.stack.size() - 1).pause().resume();
		Launcher.settle(500);
		touch(fake(main));
		type(main, "Hase");
		choose(main, "Hase");
		String stressed = page(main.articleView.getUrl());
		assertTrue(stressed, stressed.contains("href='file:///android_asset/article-style-highlight-stress.css'")
				&& stressed.contains("H<span class='stress'>a</span>se"));
		String rule = new String(main.getAssets().open("article-style-highlight-stress.css").readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(rule, rule.contains(".stress {"));
	}

	@Test
	public void wordPairAndScrollComeBack() throws Exception {
		Launcher.mountStorage(true);
		Launcher.launch();
		Launcher.settle(1000);
		TelneVik main = index();
		type(main, "Hand");
		choose(main, "Handschuh");
		String url = main.articleView.getUrl();
		main.articleView.scrollTo(0, 120);

		Launcher.stack.get(Launcher.stack.size() - 1).recreate();
		main = assertRestored(url);
		assertEquals(120, main.articleView.getScrollY());
		main.articleView.scrollTo(0, 70);
		shadowOf(main).clickMenuItem(R.id.toggle_night);
		main = assertRestored(url);
		assertEquals(70, main.articleView.getScrollY());

		// after the restart, a later article is what a recreation brings back
		touch(fake(main));
		type(main, "Hase");
		choose(main, "Hase");
		url = main.articleView.getUrl();
		Launcher.stack.get(Launcher.stack.size() - 1).recreate();
		assertRestored(url);
	}

	@Test
	public void slowSearchShowsProgressAndBrokenDictionaryShowsError() throws Exception {
		File dir = Launcher.mountStorage(true);
		Launcher.launch();
		Launcher.settle(1000);
		TelneVik main = index();
		// The engine stand-in answers one call at a time: while the test holds it, searches wait.
		synchronized (ShadowApi.class) {
			// The timeline is 300, 300, then 600 ms after the last keystroke with the bar still
			// hidden, and a further 600 ms before it shows. So the bar appears only once a held
			// search has waited longer than 600 ms.
			main.wordEdit.setText("H");
			Launcher.settle(300);
			main.wordEdit.setText("Ha");
			Launcher.settle(300);
			main.wordEdit.setText("Hau");
			Launcher.settle(600);
			assertEquals(View.INVISIBLE, main.wordMatchesProgressBar.getVisibility());
			Launcher.settle(600);
			assertEquals(View.VISIBLE, main.wordMatchesProgressBar.getVisibility());
		}
		// Outside the lock the held searches complete, and the bar hides again.
		type(main, "Hau");
		assertEquals(View.INVISIBLE, main.wordMatchesProgressBar.getVisibility());
		assertEquals(Arrays.asList("Haus", "Hausaufgabe"), matches(main));

		// Deleting the file after indexing leaves the index in place, so the match is still
		// offered. Its article then comes back as an error page inside a complete HTML document.
		Files.delete(new File(dir, "german-english.dsl").toPath());
		choose(main, "Haus");
		String page = page(main.articleView.getUrl());
		assertTrue(page, page.contains("Could not retrieve the article: Reading ") && page.endsWith("</body></html>"));
	}

	/** The new main screen shows the article of url again and, once the view has loaded its pages, where it was. */
	private static TelneVik assertRestored(String url) {
		Launcher.settle(500);
		TelneVik main = (TelneVik) Launcher.foreground();
		assertEquals(url, main.articleView.getUrl());
		WebViewClient client = shadowOf(main.articleView).getWebViewClient();
		// Robolectric's WebView loads nothing, so the client is told that the welcome page and
		// then the article finished. The scroll position is restored only after these events.
		for (String loaded : new String[] { "content://mobi.telnevik.german0/welcome", url }) {
			client.onPageStarted(main.articleView, loaded, null);
			client.onPageFinished(main.articleView, loaded);
		}
		Launcher.settle(400);
		// The word field shows the last path segment of the URL, and the pair stays Any-Any
		// because none was chosen.
		assertEquals(url.substring(url.lastIndexOf('/') + 1), fake(main).getText().toString());
		assertEquals("Any-Any", ((TextView) ((View) fake(main).getParent()).findViewById(R.id.chooseLanguagePair)).getText().toString());
		return main;
	}

	private static List<String> history(TelneVik main) {
		List<String> words = new ArrayList<>();
		// With the word field empty, the matches list holds the history as IndexRecord items, most
		// recent first.
		for (int i = 0; i < main.matchesList.getCount(); i++)
			words.add(((IndexRecord) main.matchesList.getItemAtPosition(i)).getWord());
		return words;
	}
}
