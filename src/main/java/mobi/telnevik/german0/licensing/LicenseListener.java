package mobi.telnevik.german0.licensing;

/**
 * Receives the outcome of a LicenseChecker.checkAccess call, on the main thread.
 */
public interface LicenseListener {

    /**
     * The licensing service answered: the signed response text and its Base64 signature, still to
     * be verified (either may be null).
     */
    void onLicenseResponse(String data, String signature);

    /**
     * No answer from the licence server could be had.
     */
    void onLicenseError(LicenseError error);
}
