/*
 * An exception that carries its Reason both as a public field and, by enum name, as its message,
 * with an optional cause from the library call that failed.
 */
package mobi.telnevik.german0.licensing;

/**
 * Thrown by LicenseChecker2.verify when a licence response does not verify; reason says why.
 */
public class LicenseException extends Exception {

    /**
     * The failed step of the verification, in the order the steps run.
     */
    public enum Reason {
        /** The public key is not valid Base64 or not an RSA public key. */
        INVALID_PUBLIC_KEY,
        /** The signature is not valid Base64, or it does not match the response text. */
        INVALID_SIGNATURE,
        /** The response text does not parse. */
        MALFORMED_RESPONSE,
        /** The response's nonce is none of the accepted ones. */
        NONCE_MISMATCH,
        /** The response is for another package. */
        PACKAGE_MISMATCH
    }

    /**
     * Callers branch on this field rather than parsing the message.
     */
    public final Reason reason;

    public LicenseException(Reason reason) {
        // The message is the constant's name, for example "NONCE_MISMATCH".
        super(reason.name());
        this.reason = reason;
    }

    public LicenseException(Reason reason, Throwable cause) {
        super(reason.name(), cause);
        this.reason = reason;
    }
}
