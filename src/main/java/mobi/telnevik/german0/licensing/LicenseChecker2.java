/*
 * Checks a licence response in a fixed order: build the key, verify the signature, parse the text,
 * then match the nonce and the package. Each failing step throws a LicenseException with its own
 * Reason, so the first failure decides the outcome and the parsed fields are looked at only after
 * the signature holds. The object keeps nothing but its constructor values, so one instance can
 * verify any number of responses.
 */
package mobi.telnevik.german0.licensing;

import android.util.Base64;

import com.android.vending.licensing.ResponseData;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies a signed licence response (SHA1withRSA, as the Play licensing scheme signs it) against
 * a Base64 X.509 RSA public key, the accepted nonces and the package name.
 */
public final class LicenseChecker2 {

    /**
     * A response is accepted if it names any one of these; an empty array turns every response
     * into NONCE_MISMATCH.
     */
    private final int[] nonces;
    private final String packageName;
    private final String publicKey;

    public LicenseChecker2(int[] nonces, String packageName, String publicKey) {
        this.nonces = nonces;
        this.packageName = packageName;
        this.publicKey = publicKey;
    }

    /**
     * Returns the response that signedData holds once signature (Base64) verifies with the public
     * key and the response names one of the nonces and this package; throws LicenseException with
     * the reason otherwise.
     */
    public ResponseData verify(String signedData, String signature) throws LicenseException {
        PublicKey key;
        try {
            // Base64.decode throws IllegalArgumentException on bad Base64, which is why that
            // exception is caught together with the key errors.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new LicenseException(LicenseException.Reason.INVALID_PUBLIC_KEY, e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of signedData exactly as received, before any
            // parsing.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A well-formed but wrong signature makes verify return false; a malformed one can
            // throw instead, and both cases end as INVALID_SIGNATURE.
            if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT)))
                throw new LicenseException(LicenseException.Reason.INVALID_SIGNATURE);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new LicenseException(LicenseException.Reason.INVALID_SIGNATURE, e);
        }

        ResponseData data;
        try {
            // Parsing only happens after the signature has matched.
            data = ResponseData.parse(signedData);
        } catch (IllegalArgumentException e) {
            throw new LicenseException(LicenseException.Reason.MALFORMED_RESPONSE, e);
        }
        boolean nonceFound = false;
        // Every nonce is compared without stopping early; with nonces {5, 9} and data.nonce 9, the
        // flag ends true.
        for (int nonce : nonces)
            nonceFound |= nonce == data.nonce;
        if (!nonceFound)
            throw new LicenseException(LicenseException.Reason.NONCE_MISMATCH);
        if (!packageName.equals(data.packageName))
            throw new LicenseException(LicenseException.Reason.PACKAGE_MISMATCH);
        return data;
    }
}
