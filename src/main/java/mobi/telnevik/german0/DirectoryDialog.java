/*
 * An activity that lets the user browse the file system and pick a directory. It starts at the
 * START_PATH extra, or at external storage when that extra is absent, and the result stays
 * RESULT_CANCELED unless something else changes it. navigateTo rebuilds two parallel lists. rows
 * feeds the adapter and holds ".." plus the subdirectories. listItems holds the matching full
 * paths, followed by the file paths, so a clicked position indexes both lists alike. Scroll
 * positions are remembered for each directory and restored when moving up.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DirectoryDialog extends ListActivity
{
	/**
	 * Full paths in display order: parent, then directories, then files, each group sorted by
	 * name.
	 */
	private List listItems = null;
	String currentDir = "/";
	private TextView pathView;
	private Button selectButton;
	private ArrayList rows;
	private boolean listingOk = false;
	private String lastParentPath;
	/**
	 * Maps a directory path to the list position that was clicked there. It is read back when the
	 * user returns to that directory.
	 */
	private HashMap scrollPositions = new HashMap();

	private void
	updateSelectButton()
	{
		int markers = 0;

		for ( int i = 0; i < currentDir.length(); i++ )
			if ( currentDir.charAt( i ) == '/' )
				markers++;

		// Selection needs a readable listing and at least two slashes in the path. For example,
		// "/sdcard" stays disabled and "/mnt/sdcard" is enabled.
		selectButton.setEnabled( listingOk && markers >= 2 );
	}

	private void
	navigateTo( String location )
	{
		int newDepth = location.length();
		int oldDepth = currentDir.length();
		// An upward move is detected only by a shorter path string.
		boolean parentNav =	newDepth < oldDepth;
		// Read before lastParentPath is overwritten. Example: in "/a/b", lastParentPath is "/a".
		// Choosing ".." loads "/a" and looks up the position saved when "b" was clicked in "/a".
		Integer mem = (Integer) scrollPositions.get( lastParentPath );

		currentDir = location;

		List items = new ArrayList();
		listItems = new ArrayList();

		// Load the folders from the location into ArrayList items

		rows = new ArrayList();
	
		File curFile = new File( currentDir );
		File[] files = curFile.listFiles();
		// listFiles returns null for an unreadable path or a path that is not a directory. That
		// case shows an empty listing and keeps the select button disabled.
		listingOk = files != null;

		if ( files == null )
			files = new File[ 0 ];

		pathView.setText(
			getText( R.string.location ) + ": " + currentDir );

		if ( !currentDir.equals( "/" ) )
		{
			// Add the ".." entry

			items.add( "../" );
			addRow( "../", R.drawable.div_white );
			listItems.add( curFile.getParent() );
			lastParentPath = curFile.getParent();
		}

		TreeMap dirs = new TreeMap();
		TreeMap filesOnly = new TreeMap();
		TreeMap dirsFiles = new TreeMap();
		TreeMap filesOnlyFiles = new TreeMap();

		// Accumulate files and folders in their lists.

		for ( File f : files )
			if ( f.isDirectory() )
			{
				String key = f.getName();

				dirs.put( key, key );
				dirsFiles.put( key, f.getPath() );
			}
			else
			{
				filesOnly.put( f.getName(), f.getName() );
				filesOnlyFiles.put( f.getName(), f.getPath() );
			}

		// tailMap("") spans every key, because every string sorts at or after the empty string.
		// The values therefore come out in ascending, case-sensitive name order.
		items.addAll( dirs.tailMap( "" ).values() );
		items.addAll( filesOnly.tailMap( "" ).values() );

		listItems.addAll( dirsFiles.tailMap( "" ).values() );
		listItems.addAll( filesOnlyFiles.tailMap( "" ).values() );

		SimpleAdapter directories =
			new SimpleAdapter( this, rows, R.layout.directory_dialog_row,
				new String[] { "key", "image" },
					new int[] { R.id.fdrowtext, R.id.fdrowimage } );

		// Only directories get rows. Files stay in listItems after them and never shift the
		// positions of the shown rows.
		for ( Object o : dirs.tailMap( "" ).values() )
			addRow( (String) o, R.drawable.div_white );

		// Update the UI

		directories.notifyDataSetChanged();
		setListAdapter( directories );

		// If we've returned into a parent directory, scroll down to the last entry we've been on

		if ( mem != null && parentNav )
			getListView().setSelection( mem.intValue() );

		updateSelectButton();
	}

	private
	void
	addRow( String key, int img )
	{
		HashMap row = new HashMap();

		row.put( "key", key );
		row.put( "image", img );
		rows.add( row );
	}

	/** Called when the activity is first created. */
	@Override
	public void
	onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setResult( RESULT_CANCELED, getIntent() );

		setContentView( R.layout.directory_dialog_main );

		pathView = (TextView) findViewById( R.id.path );

		selectButton =
			(Button) findViewById( R.id.fdButtonSelect );
		selectButton.setEnabled( false );

		selectButton.setOnClickListener( new DirectoryOkListener( this ) );

		String startDir = getIntent().getStringExtra( "START_PATH" );

		if ( startDir == null )
			startDir = Environment.getExternalStorageDirectory().getAbsolutePath();

		navigateTo( startDir );
	}

	@Override
	protected void
	onListItemClick( ListView l, View v, int position, long id )
	{
		String selectedFileString = (String) listItems.get( position );
		File curFile = new File( selectedFileString );

		if ( curFile.isDirectory() )
		{
			updateSelectButton();
			// The position is saved under the directory being left, before navigateTo replaces
			// currentDir.
			scrollPositions.put( currentDir, position );
			navigateTo( (String) listItems.get( position ) );

			// Navigation happens first, so an unreadable folder is entered with an empty listing,
			// and then the alert is shown.
			if ( !curFile.canRead() )
				new AlertDialog.Builder( this )
					.setIcon( R.drawable.color_match_dark )
					.setTitle( "[" + curFile.getName() + "] " +
						getText( R.string.cant_read_folder ) )
					.setPositiveButton( "OK",
						new DirectoryCancelListener( this ) )
					.show();
		}
		else
		{
			v.setSelected( true );
			selectButton.setEnabled( false );
		}
	}
}
