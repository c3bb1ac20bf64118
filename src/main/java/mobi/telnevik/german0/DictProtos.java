/*
 * Declares DictProtos, a public final class with no members.
 */
package mobi.telnevik.german0;

public final class DictProtos {
}
