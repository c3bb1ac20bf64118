/*
 * Checked exception that carries only an integer error code, read through getCode, with no
 * message.
 */
package mobi.telnevik.german0;

public final class ErrorCodeException extends Exception {
    private int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
