/*
 * An EditText that, while the shared tint flag is on, puts one static color filter on its
 * background. The filter inverts luminance and keeps color. The flag is only read in the
 * constructors, so setTintEnabled affects only views created after it is called. All instances
 * share the same flag and filter.
 */
package mobi.telnevik.german0;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class FilteredEditText extends EditText
{
	private static boolean tintEnabled = false;
	private static ColorMatrixColorFilter filter = null;

	public
	FilteredEditText( Context c )
	{
		super( c );
		applyTint();
	}

	public
	FilteredEditText( Context c, AttributeSet a )
	{
		super( c, a );
		applyTint();
	}

	public
	FilteredEditText( Context c, AttributeSet a, int d )
	{
		super( c, a, d );
		applyTint();
	}

	private void
	applyTint()
	{
		if ( tintEnabled )
		{
			getBackground().setColorFilter( filter );
		}
	}

	public static void
	setTintEnabled( boolean enabled )
	{
		tintEnabled = enabled;
	}

	static
	{
		ColorMatrix m1 = new ColorMatrix();
		ColorMatrix m2 = new ColorMatrix();
		ColorMatrix m3 = new ColorMatrix();

		// Invert the luminance while keeping the chroma components

		m1.setRGB2YUV();
		m2.set( new float[] {
			-1.0f, 0,   0,   0,   255,
			 0,    1.0f, 0,   0,   0,
			 0,    0,   1.0f, 0,   0,
			 0,    0,   0,   1.0f, 0
		} );

		m3.setYUV2RGB();

		// postConcat applies each matrix after the previous one: RGB to YUV, then Y becomes 255 -
		// Y with U, V and alpha unchanged, then back to RGB. White, with Y = 255, therefore comes
		// out with Y = 0.
		m1.postConcat( m2 );
		m1.postConcat( m3 );

		filter = new ColorMatrixColorFilter( m1 );
	}
}
