/*
 * Reads the installed package's signing certificates and reduces each to a SHA-1 digest. collect
 * builds all of them in one pass, and getHash folds one digest into an int.
 */
package mobi.telnevik.german0.licensing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One signing certificate of the installed package, kept as its SHA-1 digest.
 */
public final class AppSignature {

    /** SHA-1 digest of the certificate. */
    final byte[] digest;

    private AppSignature(byte[] digest) {
        this.digest = digest;
    }

    /**
     * The signatures of the context's own package, in the order PackageManager lists them.
     */
    public static AppSignature[] collect(Context context) throws NoSuchAlgorithmException {
        Signature[] signatures;
        try {
            // GET_SIGNATURES is needed for PackageInfo.signatures to be filled in.
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // The package that runs this code is installed.
            throw new IllegalStateException(e);
        }
        AppSignature[] result = new AppSignature[signatures.length];
        for (int i = 0; i < signatures.length; i++)
            result[i] = new AppSignature(MessageDigest.getInstance("SHA-1").digest(signatures[i].toByteArray()));
        return result;
    }

    /**
     * The first four bytes of the digest as a big-endian int: the nonce of licence requests.
     */
    public int getHash() {
        // Example: a digest starting 0x12 0x34 0x56 0x78 gives 0x12345678, and bytes 4 to 19 are
        // ignored. A 20-byte digest always has the four bytes getInt needs.
        return ByteBuffer.wrap(digest).getInt();
    }
}
