/*
 * Robolectric tests drive the language-pair button, its chooser dialog, the recent-pairs grid, the
 * auto-swap option and word clicks in articles, against the German-English sample plus a small
 * English-German dictionary written to storage. Every test begins with start, which writes that
 * dictionary, sets the auto-swap preference, launches, passes indexing and the welcome dialog and
 * returns the main screen. The helpers text and items read what views and adapters show, and
 * dialog and welcome find the dialog that is up. The helpers type, shows, lookUp, choose and
 * clickWord wait with until or settle, so asynchronous searches and dialogs finish before each
 * assertion.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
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

import static mobi.telnevik.host.Launcher.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Language pairs, tried with the German-English sample and an English-German dictionary. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePairTest {
	/**
	 * Header lines give the name and the index and contents languages, and each headword is
	 * followed by its tab-indented translation. The tests rely on "hand" also being in the sample,
	 * on "house" being only here and on "Hund" being only in the sample.
	 */
	static final String ENGLISH = "#NAME \"English-German Try\"\n#INDEX_LANGUAGE \"English\"\n#CONTENTS_LANGUAGE \"German\"\n\n"
			+ "hand\n\tdie Hand\nhat\n\tder Hut\nhouse\n\tdas Haus\ndog\n\tder Hund\n";

	/** Starts the app on storage with both dictionaries, indexes them and continues past the welcome. */
	static TelneVik start(boolean autoSwap) throws Exception {
		File dir = Launcher.mountStorage(true);
		// The file must be in the mounted directory before launch, so that indexing picks it up
		// along with the sample.
		Files.write(new File(dir, "english-german.dsl").toPath(), ENGLISH.getBytes(StandardCharsets.UTF_8));
		// Committed synchronously before launch, so the first screen already reads the chosen
		// auto-swap value.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoSwapLanguagePairs", autoSwap).commit();
		Launcher.launch();
		until(() -> Launcher.foreground() instanceof IndexingActivity);
		Launcher.foreground().findViewById(R.id.proceed).performClick();
		// Indexing either goes straight on to the main screen or stops on the progress screen with
		// its OK button shown. Both outcomes are waited for, and OK is pressed only in the second
		// case.
		until(() -> Launcher.foreground() instanceof TelneVik || Launcher.foreground() instanceof IndexingProgressActivity
				&& Launcher.foreground().findViewById(R.id.ok).isShown());
		if (Launcher.foreground() instanceof IndexingProgressActivity)
			Launcher.foreground().findViewById(R.id.ok).performClick();
		// Waits for whichever comes first: the word input is built, or the welcome dialog is up.
		until(() -> Launcher.foreground() instanceof TelneVik && (((TelneVik) Launcher.foreground()).wordInputLayout != null || welcome() != null));
		if (welcome() != null)
			welcome().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TelneVik main = (TelneVik) Launcher.foreground();
		// After the welcome is dismissed, the word input may still be unbuilt, so this waits
		// again.
		until(() -> main.wordInputLayout != null);
		// the licence check's dialog comes up over the main screen
		Launcher.settle(500);
		return main;
	}

	static AlertDialog welcome() {
		// Returns the showing dialog only when its title is "Welcome". String.valueOf turns a
		// missing title into "null", so the comparison never throws.
		return dialog() != null && "Welcome".equals(String.valueOf(shadowOf((AlertDialog) dialog()).getTitle())) ? (AlertDialog) dialog() : null;
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog stays the latest one, so the isShowing check makes callers get null
		// when nothing is on screen.
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts of a view and its children, joined by blanks. */
	static String text(View view) {
		// A TextView, buttons included, ends the recursion. Any other view that is not a ViewGroup
		// gives "" because the loop runs zero times.
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		List<String> texts = new ArrayList<>();
		// Children with empty text are skipped, so no double blanks appear. For example, a history
		// row holding "house" and "De-En" gives "house De-En".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (text(((ViewGroup) view).getChildAt(i)).length() > 0)
				texts.add(text(((ViewGroup) view).getChildAt(i)));
		return String.join(" ", texts);
	}

	/** What each item of a list, grid or spinner shows. */
	static List<String> items(AdapterView<?> list) {
		List<String> items = new ArrayList<>();
		// Each item is built fresh with no recycled view, so this works for lists that are not
		// laid out. A null adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			items.add(text(list.getAdapter().getView(i, null, list)));
		return items;
	}

	/**
	 * Packs a two-letter language code into an int, with the first letter in the low byte and the
	 * second shifted up by 8. The article URIs use the same codes.
	 */
	static final int DE = 'd' | 'e' << 8, EN = 'e' | 'n' << 8;

	static Button pairButton(TelneVik main) {
		return (Button) main.wordInputLayout.findViewById(R.id.chooseLanguagePair);
	}

	/** Types the word and waits until the matches are the expected ones. */
	static void type(TelneVik main, String word, String... expected) {
		main.wordEdit.setText(word);
		shows(main, expected);
	}

	static void shows(TelneVik main, String... expected) {
		// Compares the whole list in order. until keeps polling, so an earlier partial result does
		// not fail the test.
		until(() -> items(main.matchesList).equals(Arrays.asList(expected)));
	}

	static void lookUp(TelneVik main, String word) {
		main.wordEdit.setText(word);
		// The GO action submits the word as a look-up that opens its article, rather than only
		// filtering the matches.
		main.wordEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
		Launcher.settle(300);
	}

	/** Clicks the word in the shown article, as its script reports it, and returns what the dialog offers. */
	static List<String> clickWord(TelneVik main, String word) {
		shadowOf(main.articleView).getWebChromeClient().onJsAlert(main.articleView,
				main.articleView.getUrl(), "handleWordClick://" + word, new android.webkit.JsResult(result -> {}));
		Launcher.settle(100);
		return items(offered());
	}

	/** The list of the look-up dialog. */
	static ListView offered() {
		// Breadth-first walk: the list grows as children are appended and the loop stops at the
		// first ListView. A dialog holding a ListView must be showing, or this throws.
		List<View> views = new ArrayList<>(Arrays.asList(dialog().getWindow().getDecorView()));
		for (int i = 0; !(views.get(i) instanceof ListView); i++)
			for (int k = 0; views.get(i) instanceof ViewGroup && k < ((ViewGroup) views.get(i)).getChildCount(); k++)
				views.add(((ViewGroup) views.get(i)).getChildAt(k));
		return (ListView) views.stream().filter(v -> v instanceof ListView).findFirst().get();
	}

	/** Picks source and target in the full chooser, which the given button opens. */
	static void choose(View button, String from, String to) {
		button.performClick();
		Launcher.settle(100);
		GridView sources = (GridView) dialog().findViewById(R.id.fromGrid);
		// Clicking a source fills the targets grid, so the target is looked up only afterwards.
		// indexOf gives -1 when a label is not offered.
		sources.performItemClick(null, items(sources).indexOf(from), 0);
		GridView targets = (GridView) dialog().findViewById(R.id.toGrid);
		targets.performItemClick(null, items(targets).indexOf(to), 0);
		Launcher.settle(200);
	}

	@Test
	public void choosingAPairSearchesItsDictionariesOnly() throws Exception {
		TelneVik main = start(false);
		Button pair = pairButton(main);
		assertEquals("Any-Any", pair.getText().toString());
		main.wordEdit.setText("ha");
		until(() -> items(main.matchesList).containsAll(Arrays.asList("Haar", "hand", "hat", "Haus")));

		pair.performClick();
		Launcher.settle(100);
		Dialog chooser = dialog();
		GridView sources = (GridView) chooser.findViewById(R.id.fromGrid);
		GridView targets = (GridView) chooser.findViewById(R.id.toGrid);
		assertEquals(Arrays.asList("De", "En"), items(sources));
		assertEquals(Arrays.asList(), items(targets));
		sources.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("En"), items(targets));
		sources.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("De"), items(targets));
		targets.performItemClick(null, 0, 0);
		Launcher.settle(300);

		assertFalse(chooser.isShowing());
		assertEquals("En-De", pair.getText().toString());
		shows(main, "hand", "hat");
	}

	@Test
	public void recentChooserOffersTheReversedPairFirst() throws Exception {
		TelneVik main = start(false);
		Button pair = pairButton(main);
		choose(pair, "En", "De");
		pair.performClick();
		Launcher.settle(100);
		dialog().findViewById(R.id.switchToRecentPairs).performClick();
		GridView recent = (GridView) dialog().findViewById(R.id.recentPairsGrid);
		// the current pair En-De, stored when it was chosen, is left out
		assertEquals(Arrays.asList("De-En"), items(recent));
		recent.performItemClick(null, 0, 0);
		Launcher.settle(300);
		assertEquals("De-En", pair.getText().toString());
		type(main, "haa", "Haar");

		// the pair and the recent chooser are kept for the next start, which offers En-De once
		Launcher.restartProcess();
		TelneVik next = (TelneVik) Launcher.launch();
		until(() -> next.wordInputLayout != null);
		Launcher.settle(500);
		pair = pairButton(next);
		assertEquals("De-En", pair.getText().toString());
		pair.performClick();
		assertEquals(Arrays.asList("En-De"), items((GridView) dialog().findViewById(R.id.recentPairsGrid)));
		dialog().findViewById(R.id.switchToPairPicker).performClick();
		assertEquals(Arrays.asList("De", "En"), items((GridView) dialog().findViewById(R.id.fromGrid)));
		dialog().dismiss();
		pair.performClick();
		assertTrue(dialog().findViewById(R.id.fromGrid) != null);
		dialog().dismiss();

		// with no pair chosen, as on the manage screen, the stored pairs come most recent first
		ManageDictionariesActivity manage = ManageDictionariesTest.open(next);
		manage.findViewById(R.id.chooseLanguagePair).performClick();
		dialog().findViewById(R.id.switchToRecentPairs).performClick();
		assertEquals(Arrays.asList("De-En", "En-De"), items((GridView) dialog().findViewById(R.id.recentPairsGrid)));
	}

	@Test
	public void autoSwapTakesTheReversedPairForItsWords() throws Exception {
		TelneVik main = start(true);
		Button pair = pairButton(main);
		choose(pair, "De", "En");
		// a word of both dictionaries, and a German one, keep the pair
		for (String word : new String[] { "hand", "Hund" }) {
			lookUp(main, word);
			assertEquals(word, "De-En", pair.getText().toString());
		}
		lookUp(main, "house");
		assertEquals("En-De", pair.getText().toString());
		assertEquals(ResourceProvider.buildArticleUri("house", EN, DE), main.articleView.getUrl());
	}

	@Test
	public void wordClickedInAnArticleIsOfferedInTheRightPair() throws Exception {
		TelneVik main = start(true);
		choose(pairButton(main), "De", "En");
		lookUp(main, "Hund");
		// a word of the reversed pair only is offered in that pair alone
		assertEquals(Arrays.asList("house", "Copy \"house\" to the clipboard"), clickWord(main, "house"));
		offered().performItemClick(null, 0, 0);
		Launcher.settle(300);
		assertEquals(ResourceProvider.buildArticleUri("house", EN, DE), main.articleView.getUrl());
		// a word of both pairs is offered in both, the article's pair first
		assertEquals(Arrays.asList("hand (En-De)", "hand (De-En)", "Copy \"hand\" to the clipboard"), clickWord(main, "hand"));
		offered().performItemClick(null, 1, 1);
		Launcher.settle(300);
		assertEquals(ResourceProvider.buildArticleUri("hand", DE, EN), main.articleView.getUrl());
		assertEquals("De-En", pairButton(main).getText().toString());
	}

	@Test
	public void historyArrowSetsTheEntrysPair() throws Exception {
		TelneVik main = start(false);
		Button pair = pairButton(main);
		choose(pair, "De", "En");
		// without auto-swap an English word is looked up in the current pair
		lookUp(main, "house");
		assertEquals(ResourceProvider.buildArticleUri("house", DE, EN), main.articleView.getUrl());
		// the article's copy of the button shows its pair and opens the word input and the chooser
		View copy = ((ViewGroup) main.findViewById(R.id.articleLayer)).getChildAt(0).findViewById(R.id.chooseLanguagePair);
		assertEquals("De-En", text(copy));
		choose(copy, "En", "De");
		assertEquals("En-De", pair.getText().toString());
		main.wordInputLayout.findViewById(R.id.wordClear).performClick();
		Launcher.settle(100);
		shows(main, "house De-En");
		main.matchesList.getAdapter().getView(0, null, main.matchesList).findViewById(R.id.clickToUse).performClick();
		Launcher.settle(300);
		assertEquals("De-En", pair.getText().toString());
		assertEquals("house", main.wordEdit.getText().toString());
	}
}
