/*
 * An activity where the user chooses which unindexed dictionaries to index. It needs the inherited
 * unindexedDictionaries to be set and finishes at once without it. A selected array with one flag
 * per entry, together with selectedCount, drives the proceed button. The adapter and the menu
 * actions share that state, and each change is followed by notifyObservers and
 * updateProceedButton. It may show a delayed hint once, and it finishes with RESULT_OK when
 * onStartupComplete runs.
 */
package mobi.telnevik.german0;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Activity used to select the dictionaries to be indexed
 */
public class IndexingActivity extends GDActivity
{
	Button proceedButton;
	boolean[] selected;
	int selectedCount;
	private int maxSelection = Integer.MAX_VALUE;
	TextView summaryView = null;

	private Handler uiHandler = new Handler();
	private Runnable optionsHint = new CheckIndexingOptionsToast(this);

	/**
	 * Static, so the hint state is shared across every instance of this activity in the process.
	 */
	static boolean optionsHintShown = false;

	private void
	recalcSelection()
	{
		// Marks the first maxSelection entries and counts them. Example: 5 entries with
		// maxSelection 3 gives true, true, true, false, false and a count of 3. With the default
		// Integer.MAX_VALUE, every entry is selected.
		selectedCount = 0;

		for ( int i = 0; i < selected.length; i++ )
			if ( selected[ i ] = ( i < maxSelection ) )
				selectedCount++;
	}

	final void
	updateProceedButton()
	{
		// Proceed is enabled only for 1 through maxSelection selected entries, so an empty
		// selection cannot start indexing.
		proceedButton.setEnabled(
			selectedCount != 0 &&
			selectedCount <= maxSelection );
	}

	/**
	 * Built during field initialization, before onCreate, with this activity as its owner.
	 */
	IndexingListAdapter adapter = new IndexingListAdapter( this, (byte) 0 );

	@Override
	protected final void
	onStartupComplete()
	{
		setResult( RESULT_OK );
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void
	onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		if ( unindexedDictionaries == null )
		{
			// Something went wrong, this should have been set

			finish();
		}
		else
		{
			// Ok, set up the listeners and get data to be displayed

			setContentView( R.layout.indexing );

			selected = new boolean[ unindexedDictionaries.getEntryCount() ];
			recalcSelection();

			proceedButton = (Button) findViewById( R.id.proceed );
			proceedButton.setOnClickListener( new StartIndexingClickListener( this ) );
			updateProceedButton();
			( (Button) findViewById( R.id.skip ) )
				.setOnClickListener( new ConfirmIndexingClickListener( this ) );

			( (ImageButton) findViewById( R.id.menuOverflow ) )
				.setOnClickListener( new OptionsMenuClickListener( this ) );

			( (ListView) findViewById( R.id.dictionaries ) )
				.setAdapter( adapter );

			// Shows the check-indexing-options hint after 4 seconds unless it has been shown; onPause
			// removes the callback so it cannot fire after leaving.
			if ( !optionsHintShown )
				uiHandler.postDelayed( optionsHint, 4000 );
		}
	}

	@Override
	public boolean
	onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.indexing_menu, menu );
		return true;
	}

	@Override
	public boolean
	onOptionsItemSelected( MenuItem item )
	{
		// Handle item selection
		switch ( item.getItemId() )
		{
			case R.id.select_all:
				recalcSelection();
				adapter.notifyObservers();
				updateProceedButton();
				return true;
			case R.id.select_none:
				// The flags and the count are cleared together so they stay consistent.
				Arrays.fill( selected, false );
				selectedCount = 0;
				adapter.notifyObservers();
				updateProceedButton();
				return true;
			case R.id.preferences:
				startActivity( new Intent( this,
					TelneVikPreferencesActivity.class ) );
				return true;
			default:
				return super.onOptionsItemSelected( item );
		}
	}

	@Override
	protected void
	onPause()
	{
		uiHandler.removeCallbacks( optionsHint );
		super.onPause();
	}
}
