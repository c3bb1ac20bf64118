/*
 * An activity that shows indexing progress read from static state in IndexingService. refreshState
 * copies the service's entry list and progress state. It also shows either the abort button or the
 * OK button depending on whether indexing has finished. onResume refreshes immediately and posts
 * refreshTask after refreshDelayMs, and onPause removes that task so it does not run while the
 * activity is paused.
 */
package mobi.telnevik.german0;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

public class IndexingProgressActivity extends GDActivity
{
	BlobEntryList entryList;
	IndexingProgressState progressState;
	boolean finished;

	Handler handler = new Handler();

	final int refreshDelayMs = 500;

	private Runnable refreshTask = new ProgressRefreshTask(this);

	IndexingProgressListAdapter adapter = new IndexingProgressListAdapter(this, (byte) 0);

	final void
	refreshState()
	{
		entryList = IndexingService.getEntryList();
		progressState = IndexingService.getProgressState();

		// When the service has no list or no state, empty ones are put in their place and the run
		// counts as finished. The adapter then always has data, and only OK is offered.
		if ( entryList == null || progressState == null )
		{
			entryList = new BlobEntryList();
			progressState = new IndexingProgressState();
			finished = true;
		}
		else
			finished = IndexingService.isFinished();

		( (Button) findViewById( R.id.abort ) )
			.setVisibility( finished ? View.GONE : View.VISIBLE );

		( (Button) findViewById( R.id.ok ) )
			.setVisibility( finished ? View.VISIBLE : View.GONE );
	}

	/** Called when the activity is first created. */
	@Override
	public void
	onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.indexingprogress );

		( (Button) findViewById( R.id.abort ) )
			.setOnClickListener( new AbortIndexingClickListener( this ) );

		( (Button) findViewById( R.id.ok ) )
			.setOnClickListener( new FinishIndexingProgressListener( this ) );
	
		// Runs before the adapter is attached, so entryList and progressState are non-null when
		// the list first asks for rows.
		refreshState();

		( (ListView) findViewById( R.id.dictionaries ) )
			.setAdapter( adapter );

	}

	@Override
	public void
	onPause()
	{
		super.onPause();
		handler.removeCallbacks( refreshTask );
	}

	@Override
	public void
	onResume()
	{
		super.onResume();
		refreshState();
		adapter.notifyObservers();

		handler.postDelayed( refreshTask, refreshDelayMs );
	}
}
