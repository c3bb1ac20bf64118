/*
 * A WebView for articles that finds hidden WebView internals through reflection when it is built.
 * Each lookup degrades silently when that internal is absent. Construction registers "content" as
 * a local URL scheme in the WebView core and creates a ScaleGestureDetector. onTouchEvent feeds
 * that detector while built-in zoom controls are off. The static block caches the reflective
 * Method handles once for all instances. Each handle stays null when the platform lacks that
 * method, so every use checks for null first.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * WebView that shows an article, with pinch zoom handling and reflective
 * access to some hidden WebView features.
 */
public class ArticleView extends WebView
{
	private LinearLayout titleOffsetView = null;

	private static Method visibleTitleHeightMethod = null;
	private static Method setTranslationYMethod = null;

	private static Method sendViewSizeZoomMethod = null;
	private static Method getWebViewProviderMethod = null;

	/**
	 * Last value passed to setZoom, as a multiple of normal size, where 1 means 100 %.
	 */
	float zoomLevel = 1;
	ScaleGestureDetector scaleDetector;
	/**
	 * Scale reported by the WebView at construction, which callers may later overwrite through
	 * setScale.
	 */
	float scale = 1;
	/**
	 * Low bit flipped on each setZoom call, so the text zoom alternates between nzoom*100 and one
	 * percent more.
	 */
	private int zoomToggle;

	public
	ArticleView( Context c )
	{
		super( c );
		initWebView();
	}

	public
	ArticleView( Context c, AttributeSet a )
	{
		super( c, a );
		initWebView();
	}

	public
	ArticleView( Context c, AttributeSet a, int d )
	{
		super( c, a, d );
		initWebView();
	}

	/**
	 * Runs from every constructor, so all three construction paths get the same scheme
	 * registration, overview mode and scale detector.
	 */
	private void initWebView() {
		WebSettings ws = getSettings();
		Object providerObj = this;
		Class webViewClass = WebView.class;
		// When getWebViewProvider exists and the WebViewClassic class loads, fields are read from
		// the provider as a WebViewClassic. If either step fails, both values return to WebView
		// itself, so the pair always matches.
		try{
			Method getWVProviderMethod = WebView.class.getMethod("getWebViewProvider");
			providerObj = getWVProviderMethod.invoke(this);
			webViewClass = Class.forName("android.webkit.WebViewClassic");
		} catch (Exception e){
			webViewClass = WebView.class;
			providerObj = this;
		}

		// Register "content" as a local URL scheme in the WebView core

		try{
			Field wvcField = webViewClass.getDeclaredField("mWebViewCore");
			wvcField.setAccessible(true);

			Object wvc = wvcField.get(providerObj);
			Class wvcClass = Class.forName("android.webkit.WebViewCore");

			// Tries the one-argument signature first. If that fails, it uses the form that also
			// takes the core's mNativeClass value. Any failure in the outer block leaves the
			// scheme unregistered without an error.
			try{
				Method regMethod = wvcClass.getDeclaredMethod("nativeRegisterURLSchemeAsLocal",
					String.class);
				regMethod.setAccessible(true);
				regMethod.invoke(wvc, "content");
			}catch(Exception e){
				Method regMethod = wvcClass.getDeclaredMethod("nativeRegisterURLSchemeAsLocal",
					int.class, String.class);
				regMethod.setAccessible(true);
				Field nativeField = wvcClass.getDeclaredField("mNativeClass");
				nativeField.setAccessible(true);
				regMethod.invoke(wvc, nativeField.get(wvc), "content");
			}
		} catch (Exception e){

		}

		ws.setLoadWithOverviewMode( true );
		
		// Reads the WebView's current scale once, before any gesture, so getArticleScale has a
		// starting value.
		scale = getScale();		

		scaleDetector = new ScaleGestureDetector( getContext() , new ArticleScaleListener(this, this) );
	}


	static
	{
		try
		{
			visibleTitleHeightMethod = WebView.class.getMethod(
				"getVisibleTitleHeight" );
		}
		catch ( NoSuchMethodException e )
		{
		}

		try
		{
			setTranslationYMethod = LinearLayout.class.getMethod(
				"setTranslationY", float.class );
		}
		catch ( NoSuchMethodException e )
		{
		}

		// sendViewSizeZoom is looked up on WebView first and then on WebViewClassic. The first
		// handle found is kept and made accessible.
		try {
			sendViewSizeZoomMethod = WebView.class.getDeclaredMethod("sendViewSizeZoom", boolean.class);
			sendViewSizeZoomMethod.setAccessible(true);
		} catch (NoSuchMethodException e){
			// Fall back to the WebViewClassic implementation
			try {
				Class wvcClass = Class.forName("android.webkit.WebViewClassic");
				sendViewSizeZoomMethod = wvcClass.getDeclaredMethod("sendViewSizeZoom", boolean.class);
				sendViewSizeZoomMethod.setAccessible(true);
			} catch(Exception e2){

			}
		}

		try {
			getWebViewProviderMethod= WebView.class.getMethod("getWebViewProvider");
		} catch (NoSuchMethodException e){
			
		}
	}


	public final void
	sendViewSizeZoom()
	{
		if (sendViewSizeZoomMethod != null)
		{
			try {
				// The hidden method is invoked on the provider when getWebViewProvider exists,
				// otherwise on this view. Exceptions are swallowed.
				Object providerObj = getWebViewProviderMethod == null ? this : getWebViewProviderMethod.invoke(this);
				sendViewSizeZoomMethod.invoke(providerObj, true);
			}
			catch ( Exception e )
			{
			}
		}
	}

	public final void
	setScale(float ascale)
	{
		scale = ascale;
	}

	public final float
	getArticleScale()
	{
		return scale;
	}

	public final void
	setZoom(float nzoom)
	{
		zoomLevel = nzoom;
		
		// Toggle the lowest bit so each call sets a different text zoom value
		getSettings().setTextZoom( (int) (nzoom * 100) + (zoomToggle ^= 0x1) );
		
	}
	
	public final float
	getZoom()
	{
		return zoomLevel;
	}

	public final void
	setTitleOffsetView( LinearLayout titleOffsetView )
	{
		// Set previous view offset to zero
		if ( titleOffsetView == null && this.titleOffsetView != null )
		{
			if ( setTranslationYMethod != null )
			{
				try
				{
					setTranslationYMethod.invoke( this.titleOffsetView, 0 );
				}
				catch ( Exception e )
				{
				}
			}
		}
		this.titleOffsetView = titleOffsetView;
	}

	/**
	 * Returns 0 instead of throwing on an illegal search argument.
	 */
	@Override
	public int
	findAll( String search )
	{
		try
		{
			return super.findAll( search );
		}
		catch ( IllegalArgumentException e )
		{
			return 0;
		}
	}

	@Override
	protected void
	onScrollChanged( int horiz, int vert, int oldHoriz, int oldVert )
	{
		super.onScrollChanged( horiz, vert, oldHoriz, oldVert );
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
	
		// While built-in zoom controls are on, the WebView handles pinches itself and the detector
		// is bypassed. Otherwise, events that belong to an active scale gesture are consumed, so
		// the WebView does not also scroll on them.
		if (!getSettings().getBuiltInZoomControls()) {
			scaleDetector.onTouchEvent(ev);

			if (scaleDetector.isInProgress()){
				return true;
			}
		}

		return super.onTouchEvent(ev);
	}
}
