/*
 * Decides whether a key file unlocks this app. It first builds an RSA key from raw X.509 bytes. It
 * then reads the file line by line, collecting the signed text, the package line and the signer
 * fingerprints until it reaches the signature line. Only after the signature verifies are the
 * package and certificate digests compared. Every failure returns false and leaves a reason in
 * verification.message, while verification also decodes the signature; only read errors are
 * thrown.
 */
package mobi.telnevik.german0.licensing;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Checks a key file (telnevik-key.txt). Its lines before the "signature: <Base64>" line are the
 * licence text, signed with SHA1withRSA by the key-file key; the text names the package
 * ("package: <name>") and the signing certificates it is for ("signer: <SHA-1 of the certificate, hex>").
 */
public final class LicenseVerifier {

    /**
     * Only the static method is used, so no instance is made.
     */
    private LicenseVerifier() {
    }

    /**
     * True when the key file is signed by publicKey (X.509 RSA) and names this package and one of
     * its signatures; false, with the reason in verification.message, otherwise.
     */
    public static boolean verifyKeyFile(Context context, AppSignature[] signatures, byte[] publicKey, File keyFile, Base64Codec verification) throws IOException {
        PublicKey key;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        } catch (GeneralSecurityException e) {
            verification.message = "the key-file public key is not usable";
            return false;
        }

        // The signed text, package and signer set are gathered in a single pass before anything is
        // verified.
        StringBuilder text = new StringBuilder();
        String signatureText = null;
        String packageName = null;
        Set<String> signers = new HashSet<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(keyFile), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("signature:")) {
                    // Lines after the signature line are never read, so they are neither signed
                    // nor checked.
                    signatureText = line.substring("signature:".length()).trim();
                    break;
                }
                // Each line of the signed text counts with a '\n' after it.
                text.append(line).append('\n');
                // A later package line replaces an earlier one, while signer lines add up; signers
                // are trimmed and lowercased, so "signer: AB01" is stored as "ab01".
                if (line.startsWith("package:"))
                    packageName = line.substring("package:".length()).trim();
                else if (line.startsWith("signer:"))
                    signers.add(line.substring("signer:".length()).trim().toLowerCase(Locale.ROOT));
            }
        } finally {
            // The file is closed even when readLine throws.
            reader.close();
        }
        if (signatureText == null) {
            verification.message = "the file has no signature line";
            return false;
        }
        byte[] signature = verification.decode(signatureText, "the signature");
        // The failure message is not set here.
        if (signature == null)
            return false;
        boolean signed;
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(text.toString().getBytes(StandardCharsets.UTF_8));
            signed = verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            // A key or algorithm error is treated the same as a non-matching signature.
            signed = false;
        }
        if (!signed) {
            verification.message = "the signature does not match the file's text";
            return false;
        }

        // The text is trusted only from here on.
        if (!context.getPackageName().equals(packageName)) {
            verification.message = "the file is for another package";
            return false;
        }
        // Any one of the app's signatures matching any signer line is enough; an empty signatures
        // array always ends in the certificate message.
        for (AppSignature appSignature : signatures) {
            if (signers.contains(toHex(appSignature.digest)))
                return true;
        }
        verification.message = "the file is for another signing certificate";
        return false;
    }

    /**
     * Gives two lowercase hex digits per byte to match the lowercased signer lines; b & 0xFF turns
     * the byte -1 into 255, which becomes "ff" rather than a negative number.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b & 0xFF));
        return hex.toString();
    }
}
