/*
 * Runs the app end to end under Robolectric. A UTF-16LE DSL dictionary is written next to the
 * built-in sample on mounted storage, and both are indexed through the app's own screens. The test
 * then types a prefix, chooses a match, searches for a word that is not there, and reads the
 * article page and its audio back from the content provider. The helpers drive views directly and
 * poll Launcher.settle until the asynchronous match list fills in. read opens the content the way
 * the article view does, so the bytes compared are the ones the view would get.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.telnevik.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine stand-in answers the app's calls, from the start, with the sample and a dictionary made here. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/** An English-German dictionary in the usual DSL form: UTF-16LE with a byte order mark. */
	static final String ENGLISH_GERMAN = "\uFEFF#NAME \"English-German Try\"\r\n#INDEX_LANGUAGE \"English\"\r\n"
			+ "#CONTENTS_LANGUAGE \"German\"\r\n\r\nhand\r\n\tdie Hand\r\nhat\r\n\tder Hut\r\nhouse\r\n\tdas [b]Haus[/b]\r\n";

	@Test
	public void findsIndexesAndAnswersFromStart() throws Exception {
		File dir = Launcher.mountStorage(true);
		Files.write(new File(dir, "english-german.dsl").toPath(), ENGLISH_GERMAN.getBytes(StandardCharsets.UTF_16LE));
		Launcher.launch();
		Launcher.settle(1000);
		String offered = Launcher.screen();
		assertTrue(offered, offered.contains("German-English Sample") && offered.contains("English-German Try"));

		TelneVik main = index();
		// Both dictionaries were offered and indexed, and the index directory is expected to hold
		// two entries.
		assertEquals(2, new File(dir, ".config/index").list().length);
		type(main, "Ha");
		// The expected list merges both dictionaries: "hand" and "hat" come from the new one and
		// the rest from the sample, ordered without regard to case, with "Hand" placed before
		// "hand".
		assertEquals(Arrays.asList("Haar", "Hafen", "Hahn", "Hals", "Hammer", "Hand", "hand", "Handschuh", "Hase",
				"hat", "Haus", "Hausaufgabe"), matches(main));

		choose(main, "Haus");
		String page = page(main.articleView.getUrl());
		// Only the sample has the headword "Haus", so the page must not name the new dictionary.
		assertTrue(page, page.contains("<div class='gddictname'>German-English Sample</div><div class='gdheadword'>Haus</div>")
				&& page.contains("house; home") && !page.contains("English-German Try"));

		touch(fake(main));
		main.wordEdit.setText("Hous");
		main.wordEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		String missing = page(main.articleView.getUrl());
		// The page for a miss is expected to link similar words from both dictionaries.
		assertTrue(missing, missing.contains("No articles for \"Hous\"")
				&& missing.contains("<a href='gdlookup://localhost/?word=Haus'>Haus</a>")
				&& missing.contains("<a href='gdlookup://localhost/?word=house'>house</a>"));

		// The leading .* is greedy, so the last audio link on the page is taken; with no such
		// link, replaceAll returns the whole page unchanged.
		String audio = page.replaceAll("(?s).*href='(content://[^']*/audio/[^']*)'.*", "$1");
		assertArrayEquals(Files.readAllBytes(new File(dir, "german-english.dsl.files/haus.wav").toPath()), read(audio));
	}

	/** Indexes every dictionary offered through the app's own screens and returns the main screen. */
	static TelneVik index() {
		Launcher.foreground().findViewById(R.id.proceed).performClick();
		// Waits at most 20 × 250 ms, about 5 s, for the OK button on the progress screen.
		for (int i = 0; i < 20 && !(Launcher.foreground() instanceof IndexingProgressActivity
				&& Launcher.foreground().findViewById(R.id.ok).isShown()); i++)
			Launcher.settle(250);
		Launcher.foreground().findViewById(R.id.ok).performClick();
		Launcher.settle(1000);
		// The first start's welcome dialog: Continue
		Dialog welcome = ShadowDialog.getLatestDialog();
		// The dialog is clicked only when its title is the welcome string, so any other dialog is
		// left open.
		if (welcome instanceof AlertDialog && welcome.isShowing() && Launcher.foreground().getString(R.string.welcome)
				.equals(String.valueOf(shadowOf((AlertDialog) welcome).getTitle())))
			((AlertDialog) welcome).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.settle(500);
		return (TelneVik) Launcher.foreground();
	}

	/** The word input's copy that goes with the article. */
	static TextView fake(TelneVik main) {
		// Child 0 of the article layer is expected to hold the word view.
		return (TextView) ((ViewGroup) main.findViewById(R.id.articleLayer)).getChildAt(0).findViewById(R.id.word);
	}

	static void touch(View view) {
		// Sends an ACTION_UP at 0,0 with time 0, with no ACTION_DOWN before it.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Types the text into the word input and waits until the match list shows what it finds. */
	static void type(TelneVik main, String text) {
		main.wordEdit.setText(text);
		await(main, text);
	}

	static void await(TelneVik main, String text) {
		// Polls at most 50 × 100 ms until the first match starts with the text, ignoring case; on
		// timeout it returns quietly and leaves the failure to the assertions.
		for (int i = 0; i < 50 && !(main.matchesList.getCount() > 0
				&& matches(main).get(0).toLowerCase().startsWith(text.toLowerCase())); i++)
			Launcher.settle(100);
	}

	static List<String> matches(TelneVik main) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < main.matchesList.getCount(); i++)
			items.add(String.valueOf(main.matchesList.getItemAtPosition(i)));
		return items;
	}

	static void choose(TelneVik main, String item) {
		int at = matches(main).indexOf(item);
		ListView list = main.matchesList;
		// A fresh row view is built for the click, and the position doubles as the id.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Launcher.settle(100);
	}

	static String page(String url) throws IOException {
		return new String(read(url), StandardCharsets.UTF_8);
	}

	/** Reads what the provider serves for the URL, as the article view does: from the descriptor's stream. */
	static byte[] read(String url) throws IOException {
		AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(Uri.parse(url), "r");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(afd.getParcelFileDescriptor())) {
			if (afd.getStartOffset() > 0)
				in.skip(afd.getStartOffset());
			// A negative declared length means the length is unknown, so reading goes on to the
			// end of the stream.
			long left = afd.getDeclaredLength() < 0 ? Long.MAX_VALUE : afd.getDeclaredLength();
			byte[] buffer = new byte[4096];
			// Each read is capped by what is left; with a declared length of 5000, the reads take
			// 4096 bytes and then 904.
			for (int n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0; left -= n)
				out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
