/*
 * Empty final class with no fields, methods or behaviour.
 */
package mobi.telnevik.german0;

public final class Placeholder {
}
