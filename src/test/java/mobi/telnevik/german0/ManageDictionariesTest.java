/*
 * Robolectric tests of the manage-dictionaries screen, opened from the main screen's overflow
 * menu, with the same two dictionaries and helpers as LanguagePairTest. Each list row shows a
 * dictionary's name, its language pair and two counts. Selecting rows enables the source and
 * target spinners, and picking from them asks for confirmation before the change is applied to the
 * rows. An applied change also reaches the main screen's chooser, the recent pairs and history
 * entries. One test covers the long-press choice mode and its select-all and select-none menu.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.telnevik.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static mobi.telnevik.german0.LanguagePairTest.choose;
import static mobi.telnevik.german0.LanguagePairTest.dialog;
import static mobi.telnevik.german0.LanguagePairTest.items;
import static mobi.telnevik.german0.LanguagePairTest.lookUp;
import static mobi.telnevik.german0.LanguagePairTest.pairButton;
import static mobi.telnevik.german0.LanguagePairTest.start;
import static mobi.telnevik.german0.LanguagePairTest.text;
import static mobi.telnevik.german0.LanguagePairTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Manage dictionaries, tried with the German-English sample and an English-German dictionary. */
@RunWith(RobolectricTestRunner.class)
public class ManageDictionariesTest {
	/**
	 * Rows as text() joins them: name, pair, then the two counts the row shows.
	 */
	static final String ENGLISH_ROW = "English-German Try En-De 4 / 4", GERMAN_ROW = "German-English Sample De-En 41 / 42";

	static ManageDictionariesActivity open(TelneVik main) {
		main.findViewById(R.id.menuOverflow).performClick();
		// The overflow button opens the menu, and the options panel then performs the manage item.
		// A true result means the item was handled.
		assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.manage_dictionaries, 0));
		Launcher.settle(300);
		return (ManageDictionariesActivity) Launcher.foreground();
	}

	/** What the spinner's open list shows. */
	static List<String> offered(Spinner spinner) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			rows.add(text(spinner.getAdapter().getDropDownView(i, null, spinner)));
		return rows;
	}

	static String shown(Spinner spinner) {
		return text(spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner));
	}

	/** Picks the first row of the spinner's open list that starts so, and says yes to applying it. */
	static void pick(Spinner spinner, String start) {
		int row = 0;
		// Assumes some row matches. With none, get throws once row passes the end.
		while (!offered(spinner).get(row).startsWith(start))
			row++;
		// Selecting a row raises a confirmation dialog, and the change is applied only when its
		// positive button is pressed.
		spinner.setSelection(row);
		Launcher.settle(100);
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.settle(100);
	}

	@Test
	public void newTargetLanguageGivesANewPair() throws Exception {
		TelneVik main = start(false);
		Button pair = pairButton(main);
		choose(pair, "En", "De");
		choose(pair, "De", "En");
		lookUp(main, "Haus");
		ManageDictionariesActivity manage = open(main);
		assertEquals(Arrays.asList(ENGLISH_ROW, GERMAN_ROW), items(manage.listView));
		assertEquals(View.VISIBLE, manage.listView.getChildAt(1).findViewById(R.id.dictionaryIcon).getVisibility());

		manage.listView.performItemClick(manage.listView.getChildAt(1), 1, 1);
		Launcher.settle(100);
		assertTrue(manage.listView.getChildAt(1).isPressed());
		Spinner to = (Spinner) manage.findViewById(R.id.toLanguage);
		assertEquals("En", shown(to));
		assertEquals("Original (En) The dictionary's own language: English", offered(to).get(0));
		assertTrue(offered(to).contains("Fr French"));
		pick(to, "Fr ");
		assertEquals(Arrays.asList(ENGLISH_ROW, "German-English Sample De-Fr 41 / 42"), items(manage.listView));
		manage.onBackPressed();
		Launcher.settle(300);

		main.wordInputLayout.findViewById(R.id.wordClear).performClick();
		pair.performClick();
		((GridView) dialog().findViewById(R.id.fromGrid)).performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("Fr"), items((GridView) dialog().findViewById(R.id.toGrid)));
		((GridView) dialog().findViewById(R.id.toGrid)).performItemClick(null, 0, 0);
		Launcher.settle(300);
		assertEquals("De-Fr", pair.getText().toString());
		type(main, "haa", "Haar");

		// De-En, no longer available, has left the recent pairs, and its history entry sets no pair
		pair.performClick();
		dialog().findViewById(R.id.switchToRecentPairs).performClick();
		assertEquals(Arrays.asList("En-De"), items((GridView) dialog().findViewById(R.id.recentPairsGrid)));
		dialog().dismiss();
		type(main, "", "Haus De-En");
		main.matchesList.getAdapter().getView(0, null, main.matchesList).findViewById(R.id.clickToUse).performClick();
		Launcher.settle(300);
		assertEquals("Any-Any", pair.getText().toString());
	}

	@Test
	public void spinnersShowTheSelectionsLanguagesAndOfferNoChangeOrOriginal() throws Exception {
		ManageDictionariesActivity manage = open(start(false));
		Spinner from = (Spinner) manage.findViewById(R.id.fromLanguage), to = (Spinner) manage.findViewById(R.id.toLanguage);
		assertFalse(from.isEnabled());
		manage.listView.performItemClick(manage.listView.getChildAt(0), 0, 0);
		assertTrue(from.isEnabled());
		pick(from, "Fr ");
		assertEquals("English-German Try Fr-De 4 / 4", items(manage.listView).get(0));
		// applying leaves nothing selected
		assertFalse(from.isEnabled());
		manage.listView.performItemClick(manage.listView.getChildAt(0), 0, 0);
		assertEquals("Fr*", shown(from));
		assertEquals("De", shown(to));

		// the sources differ and one only is changed: "no change" is offered first and shown
		manage.findViewById(R.id.select_all).performClick();
		assertEquals("", shown(from));
		assertEquals(Arrays.asList("No change Keep the language that each dictionary has now",
				"Original The dictionary's own language", "Cs Czech"), offered(from).subList(0, 3));
		assertEquals("Original The dictionary's own language", offered(to).get(0));
		pick(from, "Original");
		assertEquals(Arrays.asList(ENGLISH_ROW, GERMAN_ROW), items(manage.listView));

		manage.findViewById(R.id.select_all).performClick();
		manage.findViewById(R.id.select_none).performClick();
		assertFalse(to.isEnabled());

		// the pair button lists only that pair's dictionaries
		choose(manage.findViewById(R.id.chooseLanguagePair), "En", "De");
		assertEquals("En-De", ((Button) manage.findViewById(R.id.chooseLanguagePair)).getText().toString());
		assertEquals(Arrays.asList(ENGLISH_ROW), items(manage.listView));
	}

	@Test
	public void longPressSelectsInTheChoiceMode() throws Exception {
		ManageDictionariesActivity manage = open(start(false));
		ListView list = manage.listView;
		View row = list.getChildAt(1);
		// Touches the vertical middle of the second row. Holding for 1000 ms before the up event
		// makes the gesture a long press.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		Launcher.settle(1000);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, y, 0));
		Launcher.settle(100);
		assertTrue(manage.actionMode != null);
		// the list stays to pick more rows from; the mode's bar replaces the buttons above it
		assertTrue(list.isShown());
		assertFalse(manage.findViewById(R.id.chooseLanguagePair).isShown());
		// The long-pressed row is selected, so the spinners show its De and En.
		assertEquals("De", shown((Spinner) manage.findViewById(R.id.fromLanguage)));
		assertEquals("En", shown((Spinner) manage.findViewById(R.id.toLanguage)));
		// the mode's button opens the menu, which selects all or none; nothing selected ends the mode
		manage.actionMode.getMenu().performIdentifierAction(R.id.menu_button, 0);
		assertTrue(manage.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.select_all, 0));
		// Nothing has been changed in this test, so select-all offers Original first rather than
		// No change.
		assertEquals("Original The dictionary's own language", offered((Spinner) manage.findViewById(R.id.fromLanguage)).get(0));
		assertTrue(manage.actionMode != null);
		manage.actionMode.getMenu().performIdentifierAction(R.id.menu_button, 0);
		manage.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.select_none, 0);
		// Selecting none ends the mode and clears the field, while the list stays on screen.
		assertNull(manage.actionMode);
		assertTrue(list.isShown());
	}
}
