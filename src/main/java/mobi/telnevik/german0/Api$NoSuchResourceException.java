package mobi.telnevik.german0;

/**
 * Catching Api$ApiException also catches this subtype.
 */
public class Api$NoSuchResourceException extends Api$ApiException
	{
		private static final long serialVersionUID = -327108667522462867L;

		public Api$NoSuchResourceException( String message )
		{
			super( message );
		}
	}
