/*
 * Turns Base64 text into bytes and records a readable failure reason instead of throwing.
 */
package mobi.telnevik.german0.licensing;

import android.util.Base64;

/**
 * Decodes the Base64 parts of a key file for LicenseVerifier and keeps, in message, why the key
 * file failed.
 */
public final class Base64Codec {

    /** Why the verification failed; null until it does. */
    public String message;

    /**
     * The bytes of text, or null with message set when it is not valid Base64.
     */
    byte[] decode(String text, String what) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Example: what = "signature" gives "signature is not valid Base64". A later failure
            // overwrites an earlier message.
            message = what + " is not valid Base64";
            return null;
        }
    }
}
