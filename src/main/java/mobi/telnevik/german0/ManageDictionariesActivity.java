/*
 * Builds the list from activeDictionaries: onPairChanged keeps the entries whose names match
 * findMatchingKeys for the pair and gives their indexes to DictionaryListAdapter. Every change of
 * selection, whether by toggle, select all or select none, rebuilds the two language spinners from
 * the selected dictionaries. A spinner pick asks for confirmation, then applyChanges writes the
 * picked language index into each selected entry's Point details (X from the from spinner, Y from
 * the to spinner), sends the list to the engine, reloads it and lists the same pair again. Every
 * read and write of the shared dictionary data holds lock.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Activity used to list the active dictionaries of a language pair and to change their languages
 */
public class ManageDictionariesActivity extends GDActivity
{
	/** The items of activeDictionaries; the adapter's ids index them. */
	List entries;
	DictionaryListAdapter adapter;
	ListView listView;
	/** The row of buttons above the list; the choice mode's bar replaces it. */
	View toolbar;
	ActionMode actionMode = null;

	/** The pair whose dictionaries are listed; -1 is any language. */
	int fromLang = -1, toLang = -1;

	/** The engine's languages in DictionaryIndex order, and the description of each. */
	DictionaryIndex[] languages;
	TreeMap descriptions;

	private Button languagePairButton;
	private Spinner fromSpinner, toSpinner;

	/** The languages picked in the spinners and not applied yet; a null choice is the original one. */
	private boolean fromChanged, toChanged;
	private DictionaryIndex fromChoice, toChoice;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (activeDictionaries == null)
		{
			// The dictionaries are loaded by the main screen; without them there is nothing to manage
			finish();
			return;
		}

		setContentView(R.layout.manage_dictionaries);
		loadLanguages();

		listView = (ListView)findViewById(R.id.dictionaries);
		toolbar = findViewById(R.id.toolbar);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new ChoiceModeListener(this));
		listView.setOnItemClickListener(new DictionaryClickListener(this));

		languagePairButton = (Button)findViewById(R.id.chooseLanguagePair);
		languagePairButton.setOnClickListener(new LanguagePickerClickListener(this));
		findViewById(R.id.select_all).setOnClickListener(new SelectAllClickListener(this));
		findViewById(R.id.select_none).setOnClickListener(new SelectNoneClickListener(this));
		findViewById(R.id.menuOverflow).setOnClickListener(new OptionsMenuClickListener(this));

		fromSpinner = (Spinner)findViewById(R.id.fromLanguage);
		fromSpinner.setOnItemSelectedListener(new FromLanguageListener(this));
		toSpinner = (Spinner)findViewById(R.id.toLanguage);
		toSpinner.setOnItemSelectedListener(new ToLanguageListener(this));

		// fromLang and toLang still hold -1 here, so the first list shown is for any language to
		// any language.
		onPairChanged(fromLang, toLang);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.manage_dictionaries_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.select_all:
				setAllSelected(true);
				return true;
			case R.id.select_none:
				setAllSelected(false);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** Reads the engine's languages and their descriptions. */
	final void loadLanguages()
	{
		// The result of Api.fn986e5491e6e8d5272761ced15ecb3e6f is read as an IdNameList of ids and
		// names.
		IdNameList list = (IdNameList)new IdNameList().mergeFrom(Api.fn986e5491e6e8d5272761ced15ecb3e6f());
		descriptions = new TreeMap();
		Iterator iterator = list.getEntries().iterator();
		while (iterator.hasNext())
		{
			IdName language = (IdName)iterator.next();
			descriptions.put(new DictionaryIndex(language.getId()), language.getName());
		}
		// languages follows the TreeMap's key order, not the order of the engine's list, and ids
		// that compare equal share one key, the later name winning.
		languages = (DictionaryIndex[])descriptions.keySet().toArray(new DictionaryIndex[0]);
	}

	/** Lists the active dictionaries of the given pair, in their order, with nothing selected. */
	final void onPairChanged(int from, int to)
	{
		fromLang = from;
		toLang = to;
		languagePairButton.setText(languagePairName(from, to, this));

		ArrayList ids = new ArrayList();
		synchronized (lock)
		{
			entries = activeDictionaries.getItems();
			// The keys come in the order of the entries, so one pass matches them up
			ArrayList keys = findMatchingKeys(from, to);
			// Two indexes move together: i walks the entries and k advances only on a match, and
			// the loop ends once all keys are matched. Example: entries A, B, C with keys A, C
			// gives ids 0 and 2.
			for (int i = 0, k = 0; (i < entries.size()) && (k < keys.size()); i++)
			{
				if (Arrays.equals(((Entry)entries.get(i)).getName().toByteArray(), (byte[])keys.get(k)))
				{
					ids.add(Integer.valueOf(i));
					k++;
				}
			}
		}
		// A row position indexes adapter.ids, which holds the entry index: in that example row 1
		// is entries[2].
		adapter = new DictionaryListAdapter(this, this, (Integer[])ids.toArray(new Integer[0]));
		listView.setAdapter(adapter);
		// A new adapter starts with no selection, so an open choice mode is ended to match it.
		if (actionMode != null)
			actionMode.finish();
		updateLanguageSpinners();
	}

	/** Selects the row at the given position, or unselects it when it is selected. */
	final void toggleItem(int position)
	{
		// remove returns false when the position is absent, and the add then runs, so one call
		// flips membership; boxing with Integer.valueOf removes by value, never by index.
		if (!adapter.selected.remove(Integer.valueOf(position)))
			adapter.selected.add(Integer.valueOf(position));
		adapter.notifyDataSetChanged();
		updateLanguageSpinners();
	}

	final void setAllSelected(boolean select)
	{
		adapter.selected.clear();
		if (select)
		{
			// Stores row positions 0 to getCount() - 1, not entry indexes.
			for (int i = 0; i < adapter.getCount(); i++)
				adapter.selected.add(Integer.valueOf(i));
		}
		adapter.notifyDataSetChanged();
		updateLanguageSpinners();
		// Clearing the selection closes an open choice mode; selecting all leaves it open.
		if ((actionMode != null) && adapter.selected.isEmpty())
			actionMode.finish();
	}

	/** Unselects every row. */
	final void resetSelection()
	{
		adapter.selected.clear();
		adapter.notifyDataSetChanged();
		updateLanguageSpinners();
	}

	/** Shows the languages that the selected dictionaries share in the two spinners. */
	private void updateLanguageSpinners()
	{
		// One tracker per spinner, told apart by the boolean, and each is fed every selected
		// dictionary in turn.
		IndexTracker from = new IndexTracker(this, true);
		IndexTracker to = new IndexTracker(this, false);
		synchronized (lock)
		{
			Iterator iterator = adapter.selected.iterator();
			while (iterator.hasNext())
			{
				Entry entry = (Entry)entries.get(adapter.ids[((Integer)iterator.next()).intValue()].intValue());
				// ByteBuffer compares by content, so a new wrap of the name bytes finds the stored
				// key where a bare byte[] would not; an entry with no record is left out of both
				// trackers.
				RecordMessage record = (RecordMessage)dictionaryById.get(ByteBuffer.wrap(entry.getName().toByteArray()));
				if (record != null)
				{
					from.update(entry, record);
					to.update(entry, record);
				}
			}
		}
		// The spinners are rebuilt below, so any pick not yet applied is dropped.
		fromChanged = false;
		toChanged = false;

		// With overrides that differ, the spinner offers "no change" and starts on it
		LanguageListAdapter fromAdapter = new LanguageListAdapter(this, from.getFirst(), from.getSecond(), from.hasCoordinate);
		fromSpinner.setAdapter(fromAdapter);
		// The spinner may report this programmatic selection to its listener; onLanguageSelected
		// then sees getSelectedPosition and opens no dialog.
		fromSpinner.setSelection(fromAdapter.getSelectedPosition());
		LanguageListAdapter toAdapter = new LanguageListAdapter(this, to.getFirst(), to.getSecond(), to.hasCoordinate);
		toSpinner.setAdapter(toAdapter);
		toSpinner.setSelection(toAdapter.getSelectedPosition());

		// With nothing selected, there is nothing to change, so both spinners are disabled.
		fromSpinner.setEnabled(!adapter.selected.isEmpty());
		toSpinner.setEnabled(!adapter.selected.isEmpty());
	}

	/** Keeps the language picked in a spinner and asks whether to apply it. */
	final void onLanguageSelected(AdapterView parent, int position, boolean from)
	{
		LanguageListAdapter languageAdapter = (LanguageListAdapter)parent.getAdapter();
		// The position that the spinner was set to is what the dictionaries have now
		boolean changed = (position != languageAdapter.getSelectedPosition());
		// getItem is null for the original row (the no-change row is the selected position)
		DictionaryIndex choice = (DictionaryIndex)languageAdapter.getItem(position);
		if (from)
		{
			fromChanged = changed;
			fromChoice = choice;
		}
		else
		{
			toChanged = changed;
			toChoice = choice;
		}
		// Cancel only closes the dialog; the pick stays pending until updateLanguageSpinners runs
		// again.
		if (changed)
		{
			new AlertDialog.Builder(this)
				.setTitle(R.string.apply_changes)
				.setCancelable(true)
				.setPositiveButton(R.string.yes, new ApplyChangesListener(this))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		}
	}

	/** Writes the picked languages of the selected dictionaries to the engine and reloads them. */
	final void applyChanges()
	{
		synchronized (lock)
		{
			Iterator iterator = adapter.selected.iterator();
			while (iterator.hasNext())
			{
				Entry entry = (Entry)entries.get(adapter.ids[((Integer)iterator.next()).intValue()].intValue());
				// A dictionary without details gets a new Point, and setDetails stores it back
				// either way.
				Point details = entry.hasDetails() ? entry.getDetails() : new Point();
				// Only a spinner changed since the last rebuild is written, so picking just a
				// to-language leaves every selected dictionary's X as it was, even where they
				// differ.
				if (fromChanged)
				{
					// A null choice clears X, removing the override for that side.
					if (fromChoice == null)
						details.clearX();
					else
						details.setX(fromChoice.index);
				}
				if (toChanged)
				{
					if (toChoice == null)
						details.clearY();
					else
						details.setY(toChoice.index);
				}
				entry.setDetails(details);
			}
			// The whole active list, new details included, goes to the engine as bytes, and
			// loadDictionaryIndex rereads it, both under lock so no reader sees entries half
			// updated.
			Api.fn0adae7a3827d754e77d3837f4c8ce2d6(activeDictionaries.toByteArray());
			loadDictionaryIndex();
		}
		// Relisting drops the selection and closes the choice mode; it runs after the lock is
		// released.
		onPairChanged(fromLang, toLang);
	}

	final void showToast(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
