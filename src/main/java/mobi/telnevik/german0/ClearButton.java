/*
 * An ImageView that, once given an anchor view, measures itself as a square whose side is the
 * anchor's measured height. Without an anchor it measures normally. It reads the anchor's last
 * measured height, so the anchor must be measured before this view in the same layout pass.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ClearButton extends ImageView
{
	private View anchorView = null;

	public
	ClearButton( Context c )
	{
		super( c );
	}

	public
	ClearButton( Context c, AttributeSet a )
	{
		super( c, a );
	}

	public
	ClearButton( Context c, AttributeSet a, int d )
	{
		super( c, a, d );
	}

	public final void
	setAnchorView( View av )
	{
		anchorView = av;
	}

	@Override
	protected void
	onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		if ( anchorView != null )
		{
			int h = anchorView.getMeasuredHeight();

			setMeasuredDimension( h, h );
		}
		else
			super.onMeasure( widthMeasureSpec, heightMeasureSpec );
	}
}
