/*
 * Declares the static native methods through which the app reaches its native library, passing
 * strings, byte arrays, file descriptors, flags and a progress object across the boundary. The
 * class is abstract and keeps no Java state, so every call goes straight to native code. The
 * checked exceptions are nested here: callers of each entry declared with throws ApiException must
 * catch it or rethrow it. Catching ApiException also covers the more specific
 * NoSuchResourceException.
 */
package mobi.telnevik.german0;

import java.io.FileDescriptor;

/**
 * Entry points of the native library. The method names are bound by the
 * native code and must not change.
 */
public
 abstract class Api
{
	/**
	 * Hands native code a class, an object and a string naming an instance variable, and returns
	 * nothing.
	 */
	public static native void fn000841b9a8228c28c3797e07726ea382(
		Class< ? > cbClass, Object cbObject, String cbInstVar );

	public static native void fn03e29784307cf1f850532f008a41b749( byte[] bytes );

	public static native byte[] fn051d020d5770148cbaa6eaaf4312c5ca();

	public static native byte[] fn0862cf4ca73b6e33347d9124d554ebcb( byte[] bytes ) throws ApiException;

	public static native void fn0adae7a3827d754e77d3837f4c8ce2d6( byte[] bytes );

	public static native void fn11e62280bc36bab9207f091943fb2d49();

	public static native boolean fn149827e809db9820b69eebe8c59bfac4( int flag );

	public static native byte[] fn17b9cafd12365a87a47aa363a9613427();

	public static native void fn2a0ab740663b9350097187f4a5f27576();

	public static native void fn2a4963796066b72b6aa79f9a3ef316cc();

	public static native boolean fn342c479b853f5aa535bf92ff2d17e6ce( String text, int fromLang, int toLang );

	public static native byte[] fn3cc78f0f6c93be0abd5f6c27bf2fce26( byte[] dictId, String resourceName ) throws ApiException;

	public static native byte[] fn4853600c288e2074d1c3185d44af6146( byte[] bytes ) throws ApiException;

	public static native byte[] fn492b8d33c1ced92423b345682294c43b();

	public static native void fn4c82af7f3c88fdc36289e4a16b06b7ed( byte[] dictId, Progress progress ) throws ApiException;

	public static native void fn5f308bfd70f7461004430d503e25542c();

	public static native String fn74c709b90010f9a7897751ca955ab343( String text ) throws ApiException;

	public static native int fn812576b643b8a486a9dd9269bfc60752( FileDescriptor fd, byte[] data ) throws ApiException;

	public static native byte[] fn969da93c1cfb744fcbfa61ac6e826f68() throws ApiException;

	public static native byte[] fn986e5491e6e8d5272761ced15ecb3e6f();

	public static native void fna302abc14a6935aea6167663669a9c9c( FileDescriptor in, FileDescriptor out ) throws ApiException;

	public static native void fna6c7038120320339a00a4d0372247caf();

	public static native byte[] fna83c668843c454594369ce14903e439c( byte[] bytes ) throws ApiException;

	/**
	 * Its result is parsed with VersionMessage.parseFrom in
	 * TelneVikPreferencesActivity.onCreate, so the returned bytes must keep that message format.
	 */
	public static native byte[] fna8885b102fb6460d1af98aec0fffadd4();

	public static native void fnb932695a42efa60e5a56adbadc98c2ca( byte[] bytes );

	public static native void fnbaaa6a7a742c66f64d81858a87dbc8b7();

	public static native void fnc31c4ebbdbc997635fe3604d0d2d0a5e( byte[] bytes );

	public static native void fnc8b0aa3dd7cdccbd6f1fc1a74baedaf0() throws ApiException;

	public static native byte[] fnd2f4ca6e7625f27d31fd7d110ca2b764();

	public static native void fne0c38e9e180ae8b67da93c26941dec1b( int mode );

	public static native byte[] fnfaa1d01704334a939079de3e399f296d( byte[] bytes ) throws ApiException;

	public static native byte[] fnfd0631bf0774c6f8337959828f837ef2( byte[] headwords, byte[] dictId ) throws ApiException;

	/**
	 * Checked exception carrying only a message, with no cause, for the native entries that
	 * declare it.
	 */
	public static class ApiException extends Exception
		{
			/**
			 * A fixed serial id keeps serialized instances readable across builds of this class.
			 */
			private static final long serialVersionUID = 5634291287610778153L;

			public ApiException( String message )
			{
				super( message );
			}
		}

	/**
	 * Catching ApiException also catches this subtype.
	 */
	public static class NoSuchResourceException extends ApiException
		{
			private static final long serialVersionUID = -327108667522462867L;

			public NoSuchResourceException( String message )
			{
				super( message );
			}
		}
}
