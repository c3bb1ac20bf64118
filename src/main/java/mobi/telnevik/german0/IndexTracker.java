/*
 * Reduces a series of entries and their records to at most one shared value for each of two
 * indexes. The first index comes from each record and the second from each entry's details point.
 * update runs once per entry. After that, each getter returns its DictionaryIndex only if every
 * call saw the same value; otherwise it returns null. reversed reads count and x in place of limit
 * and y.
 */
package mobi.telnevik.german0;

final class IndexTracker {
  final ManageDictionariesActivity activity;
  DictionaryIndex first;
  DictionaryIndex second;
  boolean firstChanged;
  boolean secondChanged;
  /**
   * Set once any entry has the chosen coordinate, and never cleared.
   */
  boolean hasCoordinate;
  boolean reversed;

  public IndexTracker(ManageDictionariesActivity activity, boolean reversed) {
    this.activity = activity;
    first = null;
    second = null;
    firstChanged = false;
    secondChanged = false;
    hasCoordinate = false;
    this.reversed = reversed;
  }

  private int pickFirst(RecordMessage rec) {
    return reversed ? rec.getCount() : rec.getLimit();
  }

  private int pickCoordinate(Point pt) {
    return reversed ? pt.getX() : pt.getY();
  }

  public final DictionaryIndex getFirst() {
    return firstChanged ? null : first;
  }

  public final void update(Entry entry, RecordMessage rec) {
    // An entry without details, or without the chosen coordinate, marks the second index as
    // changed. getSecond then returns null even if the other entries agree.
    if (!entry.hasDetails()) {
      secondChanged = true;
    } else if (reversed ? !entry.getDetails().hasX() : !entry.getDetails().hasY()) {
      secondChanged = true;
    } else {
      hasCoordinate = true;
      if (second == null) {
        second = new DictionaryIndex(pickCoordinate(entry.getDetails()));
      } else if (!secondChanged) {
        // For example, coordinates 3, 3, 5 set secondChanged on the third call, and the flag stays
        // set for every later call.
        secondChanged = second.index != pickCoordinate(entry.getDetails());
      }
    }
    if (first == null) {
      first = new DictionaryIndex(pickFirst(rec));
    } else if (!firstChanged) {
      firstChanged = first.index != pickFirst(rec);
    }
  }

  public final DictionaryIndex getSecond() {
    return secondChanged ? null : second;
  }
}
