package mobi.telnevik.german0;

import android.view.ScaleGestureDetector;

/**
 * During a pinch, zoomLevel accumulates and drives the initial scale. When the pinch ends, it
 * becomes text zoom on top of the starting scale.
 */
final class ArticleScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{

  final ArticleView view;
  float zoomLevel;
  ArticleView webView;

  ArticleScaleListener( ArticleView view, ArticleView webView )
  {
    this.view = view;
    this.webView = webView;
  }

  @Override
  public boolean onScale( ScaleGestureDetector scaleGestureDetector )
  {
    // Factors multiply. For example, 1.2 then 0.9 gives 1.08, which is sent as 108 percent.
    view.zoomLevel *= scaleGestureDetector.getScaleFactor();

    webView.setInitialScale( (int) ( view.zoomLevel * 100 ) );

    return true;
  }

  @Override
  public boolean onScaleBegin( ScaleGestureDetector scaleGestureDetector )
  {
    // The scale at the start of the gesture is kept so onScaleEnd can restore it.
    zoomLevel = webView.getArticleScale();

    return super.onScaleBegin( scaleGestureDetector );
  }

  @Override
  public void onScaleEnd( ScaleGestureDetector scaleGestureDetector )
  {
    // set initial scale to webView scale level
    webView.setInitialScale( (int) ( zoomLevel * 100 ) );

    // set setTextZoom to additional scale on top of base initialScale-level
    webView.getSettings().setTextZoom( (int) ( view.zoomLevel * 100 ) );
  }
}
