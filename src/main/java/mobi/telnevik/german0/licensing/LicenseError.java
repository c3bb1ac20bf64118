package mobi.telnevik.german0.licensing;

/**
 * Why LicenseChecker got no answer from the licence server.
 */
public enum LicenseError {
    /** The licensing service could not be bound, or the binder is not a licensing service. */
    SERVICE_UNAVAILABLE,
    /** Calling the licensing service failed. */
    REMOTE_EXCEPTION,
    /** The service could not reach the licence server (response code 0x101). */
    CONTACTING_SERVER,
    /** The service does not know the package (response code 0x102). */
    INVALID_PACKAGE_NAME,
    /** The package does not belong to the calling user id (response code 0x103). */
    NON_MATCHING_UID
}
