/*
 * Encodes with NO_WRAP, so the stored text holds no line breaks; decode turns it back into the
 * bytes.
 */
package mobi.telnevik.german0;

import android.util.Base64;

/**
 * Base64 text for bytes kept in SharedPreferences.
 */
final class Base64Util {

    static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when text is not valid Base64.
     */
    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
