/*
 * A preferences screen that stores the chosen dictionary and word-history directories and offers a
 * cache-clearing confirmation. When GDActivity is initialized, onCreate first decodes a version
 * message from native code and saves its level. If that fails, it shows a non-cancelable fatal
 * error and returns before any preferences are loaded. Otherwise it loads the preference XML,
 * fills in the summaries and attaches the click listeners. Directory results come back through
 * onActivityResult, which saves the path and refreshes the matching summary.
 */
package mobi.telnevik.german0;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class TelneVikPreferencesActivity extends PreferenceActivity
{
	/**
	 * Results arrive with the request code passed to startActivityForResult, so whatever starts
	 * each chooser must use these values for the path to be saved.
	 */
	final int additionalDictRequest = 10;
	final int wordHistoryRequest = 11;

	final String
	getAdditionalDictDir()
	{
		// Returns "" when no directory has been chosen, and that empty value is what the summary
		// then shows.
		return
			GDActivity.getDefaultPrefs( this )
				.getString( "additionalDictDir", ""	);
	}

	static void
	markWebViewCacheForClearing( TelneVikPreferencesActivity activity )
	{
		// Only sets the flag to true; this class never clears it.
		GDActivity.getDefaultPrefs( activity ).edit()
			.putBoolean( "clearWebViewCache", true ).commit();
	}

	private void
	updateAdditionalDictSummary()
	{
		Preference p = (Preference) findPreference( "additionalDictDir" );
		p.setSummary( getAdditionalDictDir() );
	}

	final String
	getWordHistoryDir()
	{
		return
			GDActivity.getDefaultPrefs( this )
				.getString( "wordHistoryDir", ""	);
	}

	static void
	showClearCacheDialog( TelneVikPreferencesActivity activity )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( activity );

		builder.setTitle( R.string.app_name );

		builder.setMessage( R.string.clear_cache_are_you_sure )
			.setCancelable( true )
			.setPositiveButton( R.string.yes,
				new PreferencesResetListener( activity ) )
			.setNegativeButton( android.R.string.cancel,
				new ClearCacheCancelListener( activity ) )
			.show();
	}

	private void
	updateWordHistorySummary()
	{
		Preference p = findPreference( "wordHistoryDir" );
		p.setSummary( getWordHistoryDir() );
	}

	@Override
	protected void
	onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode == additionalDictRequest )
		{
			if ( resultCode == RESULT_OK )
			{
				SharedPreferences.Editor ed =
					GDActivity.getDefaultPrefs( this ).edit();
				// The path comes from the RESULT_PATH extra of the returned intent, and commit
				// writes it out before the summary is refreshed.
				ed.putString( "additionalDictDir",
					data.getStringExtra( "RESULT_PATH" ) );
				ed.commit();
				updateAdditionalDictSummary();
			}
		}
		else
		if ( requestCode == wordHistoryRequest )
		{

			if ( resultCode == RESULT_OK )
			{
				SharedPreferences.Editor ed =
					GDActivity.getDefaultPrefs( this ).edit();
				ed.putString( "wordHistoryDir",
					data.getStringExtra( "RESULT_PATH" ) );
				ed.commit();
				updateWordHistorySummary();
			}

		}
		else
			super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void
	onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		if ( GDActivity.isInitialized() )
			try
			{
				VersionMessage vm = VersionMessage.parseFrom( Api.fna8885b102fb6460d1af98aec0fffadd4() );

				// The level is stored as text, so level 3 becomes "3".
				GDActivity.getDefaultPrefs( this ).edit()
				.putString( "middleMatchDeepness", Integer.toString(vm.getLevel()) ).commit();
			}
			catch ( Exception e )
			{
				AlertDialog.Builder builder = new AlertDialog.Builder( this );

				builder.setTitle( R.string.fatal_error );

				builder.setMessage( e.getMessage()
					)
					.setCancelable( false )
					.setNegativeButton( android.R.string.ok,
						new PreferencesFinishListener( this ) );

				builder.create().show();
				// Returning here leaves the screen without preferences, and the only way out is
				// the dialog's OK button.
				return;
			}

		addPreferencesFromResource( R.xml.preferences );

		updateAdditionalDictSummary();
		Preference p = findPreference( "additionalDictDir" );
		p.setOnPreferenceClickListener(
			new DictionaryPathPreferenceListener( this ) );

		Preference p2 = findPreference( "clearWebViewCache" );
		p2.setOnPreferenceClickListener(
				new PreferencesScanListener( this ) );

		updateWordHistorySummary();
		p = findPreference( "wordHistoryDir" );
		p.setOnPreferenceClickListener(
			new IndexingPathPreferenceListener( this ) );
	}

}
