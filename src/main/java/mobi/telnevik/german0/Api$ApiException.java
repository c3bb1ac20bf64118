package mobi.telnevik.german0;

public class Api$ApiException extends Exception
	{
		/**
		 * Fixed so serialized instances stay compatible across builds.
		 */
		private static final long serialVersionUID = 5634291287610778153L;

		public Api$ApiException( String message )
		{
			super( message );
		}
	}
