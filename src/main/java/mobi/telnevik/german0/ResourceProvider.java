package mobi.telnevik.german0;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves article/<fromLang>/<toLang>/<word>, resource or audio/<dictId>/<name>,
 * asset/config/<css>, asset/<name> and welcome, always through pipes or files.
 */
public class ResourceProvider extends ContentProvider
{
  /**
   * These files are opened only so that createPipe has two descriptors to turn into the ends of a
   * pipe.
   */
  private File zeroFile = new File( "/dev/zero" );
  private File nullFile = new File( "/dev/null" );

  private File styleFile;
  private File nightStyleFile;

  /**
   * Prepares an AssetFileDescriptor holding the given data: the data is
   * written into the pipe, and whatever does not go through at once is
   * written by a separate thread.
   *
   * @param data The data to pass
   **/
  private AssetFileDescriptor writeThroughPipe( byte[] data )
	throws FileNotFoundException
  {
    // fds[0] is the read end handed to the caller; fds[1] is the write end.
    ParcelFileDescriptor fds[] = createPipe();

    try {
      // Returns how many bytes went through without blocking, which may be fewer than data.length.
      int pos = Api.fn812576b643b8a486a9dd9269bfc60752( fds[ 1 ].getFileDescriptor(),
			    data );

      // The write end stays open while the thread still writes. It is closed here only when every
      // byte is written, which ends the reader's stream.
      if ( pos < data.length )
      {
        GDActivity.logDebug( "Only managed to write " + Integer.toString( pos ) +
                    " bytes, rest will go through a thread" );

        // Only succeeded in part -- send the rest through a thread
        new Thread( new ByteStreamWriter( this,
                                                                 fds[ 1 ],
                                                                 data,
                                                                 pos ) ).start();
      }
      else
        fds[ 1 ].close();

      // Unlike an article, the length is known here, so the descriptor states it.
      return new AssetFileDescriptor( fds[ 0 ], 0, data.length );
    }
    catch ( Api.ApiException e )
    {
      // Failures are turned into FileNotFoundException, the only checked exception openAssetFile
      // may throw. No thread was started, so both ends are closed here.
      closePipe( fds );
      throw new FileNotFoundException( "Non-blocking write failure: " +
                                         e.getMessage() );
    }
    catch ( IOException e )
    {
      closePipe( fds );
      throw new FileNotFoundException( "Failed to close the fd" );
    }
  }

  /** Closes both ends of a pipe that is not handed on, ignoring failures. */
  private static void closePipe( ParcelFileDescriptor[] fds )
  {
    for ( ParcelFileDescriptor fd : fds )
      try
      {
        fd.close();
      }
      catch ( IOException e )
      {
      }
  }

  /**
   * Builds the URI under which this content provider serves the HTML
   * article for the given word.
   *
   * @return A string denoting the URI to be used to query the HTML from
   * the resource provider (this content provider)
   **/
  public static String buildArticleUri( String word,
                                             int fromLang, int toLang )
  {
    Uri.Builder b = ResourceProvider.ARTICLE_URI.buildUpon();

    b.appendPath( Integer.toString( fromLang ) );
    b.appendPath( Integer.toString( toLang ) );
    b.appendPath( word );
    return b.build().toString();
  }

  /**
   * Parses the LookupLanguages that the uri was constructed from.
   *
   * @param uri The URI given to an openAssetFile() method
   * @return A LookupLanguages, or null if the URI is invalid.
   **/
  public static LookupLanguages parseArticleUri( Uri uri )
  {
    List< String > parts = uri.getPathSegments();
    String[] pts         = parts.toArray( new String[ 0 ] );
    LookupLanguages lookup      = null;

    // Only article URIs with exactly four segments are parsed. A non-numeric language segment
    // throws NumberFormatException, which is not caught here.
    if ( pts.length == 4 && pts[ 0 ].equals( "article" ) )
    {
      lookup   = new LookupLanguages();
      lookup.fromLang = Integer.parseInt( pts[ 1 ] );
      lookup.toLang = Integer.parseInt( pts[ 2 ] );
      lookup.word  = pts[ 3 ];
    }

    return lookup;
  }

  /**
   * Returns the resource bytes as retrieved from the specified Uri.
   *
   * @param uri The URI of the resource to retrieve.
   * @param context Some context required for initializing the engine if it were
   * not.
   * @param articleUri For audio resources, the URI of the article being
   * displayed (to help in lsa dictionary detection).
   * @return The resource bytes in arbitrary format, or NULL if the resource is
   * not found.
   **/
  public static byte[] readResource( Uri uri, Context context, String articleUri )
  {
	List< String > parts = uri.getPathSegments();
	String[] pts         = parts.toArray( new String[ 0 ] );

    // Anything other than three segments starting with resource or audio counts as not found.
    if ( pts.length != 3 || ( !pts[ 0 ].equals( "resource" ) &&
            !pts[ 0 ].equals( "audio" ) ) )
    {
      return null;
    }

    byte[] dictId  = DictIdParser.parse( pts[ 1 ] );
    String resName = pts[ 2 ];

    byte[] data = null;

    try
    {
      try
      {
        GDActivity.initialize( context );
        // Try the direct name first
        data = Api.fn3cc78f0f6c93be0abd5f6c27bf2fce26( dictId,
			  resName );
      }
      catch ( Api.NoSuchResourceException e )
      {
        GDActivity.logDebug( "No such resource found" );
        // The lsa fallback applies only to audio, and only to dictionaries matching the article
        // being shown.
        if ( pts[ 0 ].equals( "audio" ) )
        {
          // Resource was not found: try the `lsa` audio dictionaries
          // matching the article instead.

          LookupLanguages lookup = parseArticleUri( Uri.parse( articleUri ) );
          // Without a valid article URI there is nothing to match against, so the resource is
          // reported missing.
          if ( lookup == null )
            return null;
          ArrayList< byte[] > lsa = GDActivity.findMatchingKeys( lookup.fromLang,
                                                                              lookup.toLang );

          for ( byte[] aLsaId : lsa )
          {
            RecordMessage dict;
            // dictionaryById is read only while holding GDActivity.lock.
            synchronized ( GDActivity.lock )
            {
              dict = (RecordMessage) GDActivity.dictionaryById.
                get( ByteBuffer.wrap( aLsaId ) );
            }

            // Only dictionaries whose getOffset() is 5 are tried.
            if ( dict == null || dict.getOffset() != 5 || Arrays.equals( aLsaId, dictId ) )
              continue; // Not our plugin

            GDActivity.logDebug( "Attempting an lsa dictionary" );
            try
            {
              data = Api.fn3cc78f0f6c93be0abd5f6c27bf2fce26( aLsaId,
                                                                           resName );
              // The first dictionary that has the resource wins.
              break;
            }
            catch ( Api.NoSuchResourceException e1 )
            {
            }
          }

        }
      }
    }
    catch ( Exception e )
    {
      // Any other failure leaves data null, so the caller sees the resource as not found.
      GDActivity.logDebug( "Error reading resource directly: " + e.getMessage() );
    }
    return data;
  }

  private ParcelFileDescriptor[] createPipe()
	throws FileNotFoundException
  {
    ParcelFileDescriptor[] fds = new ParcelFileDescriptor[] {
			     ParcelFileDescriptor.open( zeroFile,
							ParcelFileDescriptor.MODE_READ_ONLY ),
			     ParcelFileDescriptor.open( nullFile,
							ParcelFileDescriptor.MODE_WRITE_ONLY ) };

    try
    {
      // Turn the two descriptors into the read and write ends of a pipe
      Api.fna302abc14a6935aea6167663669a9c9c( fds[ 0 ].getFileDescriptor(),
			   fds[ 1 ].getFileDescriptor() );
    }
    catch ( Api.ApiException e )
    {
      closePipe( fds );
      throw new FileNotFoundException( "Failed to create pipe: " +
                                         e.getMessage() );
    }
    return fds;
  }

  /*
   * Builds the global stylesheet to be sent alongside with the article. Takes
   * into account all currently enabled options (e.g. condensing the spacings
   * and margins)
   */
  final byte[] buildStyleSheet()
  {
    // Built-in sheets are added first and the user's own sheet last.
    StyleSheetList styleSheets =
            new StyleSheetList();

    if ( GDActivity.appPrefs.getDisplayStyle() != 0 )
      styleSheets.add( "article-style-st-modern.css" );

    if ( GDActivity.appPrefs.isNightMode() )
      styleSheets.add( "article-style-st-modern-inv.css" );

    if ( GDActivity.appPrefs.isCondensedDisplay() )
      styleSheets.add( "article-style-condensed.css" );

    if ( GDActivity.appPrefs.isHighlightStressed() )
      styleSheets.add( "article-style-highlight-stress.css" );

    // The file paths are resolved once and reused. openAssetFile's config branch reads these
    // fields, so it needs this method to have run first.
    if ( styleFile == null )
    {
      styleFile =
          new File( GDActivity.configDir,
		    "article-style.css" );
      nightStyleFile =
          new File( GDActivity.configDir,
		    "article-style-night.css" );
    }

    // If a user one exists, add it as well
    if ( !GDActivity.appPrefs.isNightMode() )
    {
      if ( styleFile.exists() )
        styleSheets.add( "config/article-style.css" );
    }
    else
    {
      if ( nightStyleFile.exists() )
	styleSheets.add( "config/article-style-night.css" );
    }

    return styleSheets.toByteArray();
  }

  public static final Uri ARTICLE_URI =
    Uri.parse( "content://mobi.telnevik.german0/article" );

  ///////////////////// Inherited overrides

  @Override
  public boolean onCreate()
  {
    // Nothing is set up here; the engine is initialized on demand for each request.
    return true;
  }

  @Override
  public int update( Uri uri, ContentValues values, String selection,
                     String[] selectionArgs )
  {
    return 0;
  }

  @Override
  public String getType( Uri uri )
  {
    List< String > parts = uri.getPathSegments();
    // Only article URIs report a type, text/html; every other URI reports null.
    return parts.size() == 4 && parts.get( 0 ).equals( "article" ) ?
           "text/html" : null;
  }

  @Override
  public Cursor query( Uri uri, String[] projection, String selection,
                       String[] selectionArgs, String sortOrder )
  {
    return null;
  }

  @Override
  public int delete( Uri uri, String selection, String[] selectionArgs )
  {
    return 0;
  }

  @Override
  public Uri insert( Uri uri, ContentValues values )
  {
    return null;
  }

  @Override
  public AssetFileDescriptor openAssetFile( Uri uri, String mode )
          throws FileNotFoundException
  {
    GDActivity.logDebug( "Request for resource: " + uri );

    try
    {
      String[] p = uri.getPathSegments().toArray( new String[ 0 ] );

      // The only single-segment request served is welcome.
      if ( p.length > 1 )
      {
        // The article is written by its own thread, so its length is unknown up front.
        if ( p.length == 4 && p[ 0 ].equals( "article" ) ) {
          LookupLanguages lookup = parseArticleUri( uri );
          // lookup cannot be null here, because the same four-segment check has already passed.
          GDActivity.logDebug( "Request for word " + lookup.word );

          GDActivity.initialize( getContext() );
          ParcelFileDescriptor[] fds = createPipe();

          new Thread( new ArticleStreamWriter( this, fds[ 1 ], lookup ) ).start();

          return new AssetFileDescriptor( fds[ 0 ], 0, AssetFileDescriptor.UNKNOWN_LENGTH );
        }

        if ( p.length == 3 && ( p[ 0 ].equals( "resource" ) || p[ 0 ].equals( "audio" ) ) )
        {
          byte dictId[] = DictIdParser.parse( p[ 1 ] );

          // This is a direct lookup only; the lsa fallback exists only in readResource.
          byte[] data = Api.fn3cc78f0f6c93be0abd5f6c27bf2fce26( dictId, p[ 2 ] );

          GDActivity.logDebug( "Resource size: " + Integer.toString( data.length ) );

          return writeThroughPipe( data );
        }

        if ( p[ 0 ].equals( "asset" ) )
        {
          if ( p[ 1 ].equals( "config" ) )
          {
            ParcelFileDescriptor file = null;
            // Only the two names below are served; any other name leaves file null.
            if ( p[ 2 ].equals( "article-style.css" ) )
              file =
                  ParcelFileDescriptor.open(
                    styleFile,
		    ParcelFileDescriptor.MODE_READ_ONLY );
            else
            if ( p[ 2 ].equals( "article-style-night.css" ) )
              file =
                  ParcelFileDescriptor.open(
		    nightStyleFile,
		    ParcelFileDescriptor.MODE_READ_ONLY );

            return new AssetFileDescriptor( file, 0,
                                            AssetFileDescriptor.UNKNOWN_LENGTH );
          }
          else
          {
            String name = p[ 1 ];

            GDActivity.logDebug( "Retrieving asset " + name );

            // Asset names come without an extension. For example, asset/icon opens icon.png.
            return getContext().getAssets().openFd( name + ".png" );
          }
        }
      }
      else
      if ( p.length == 1 && p[ 0 ].equals( "welcome" ) )
      {
        // Assemble a welcome page!
        byte[] data1 = Api.fn4853600c288e2074d1c3185d44af6146(
                buildStyleSheet() ),
                      data2 = "".getBytes(),
                      data3 = Api.fn969da93c1cfb744fcbfa61ac6e826f68();
        // The page is the concatenation of the three parts; data2 is empty.
        byte[] data = new byte[ data1.length + data2.length + data3.length ];

        System.arraycopy( data1, 0, data, 0, data1.length );
        System.arraycopy( data2, 0, data, data1.length, data2.length );
        System.arraycopy( data3, 0, data, data1.length + data2.length,
                          data3.length );

        return writeThroughPipe( data );
      }

    }
    catch ( Exception e )
    {
      // Every failure becomes a FileNotFoundException carrying the original message.
      GDActivity.logDebug( "Exception caught: " + e.getMessage() );
      throw new FileNotFoundException( e.getMessage() );
    }

    throw new FileNotFoundException( "Unknown request type" );
  }
}
