/*
 * Abstract progress callback taking current progress, maximum and indeterminate flag.
 */
package mobi.telnevik.german0;

public abstract class Progress
{
	public abstract boolean report( int progress, int max, boolean indeterminate );
}
