/*
 * Checked exception that carries an integer code and the GDActivity it concerns, and sets no
 * message.
 */
package mobi.telnevik.german0;

final class ActivityException extends Exception {

    public int code;
    final GDActivity activity;

    public ActivityException(GDActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }
}
