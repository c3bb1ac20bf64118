/*
 * Forwards each language pair choice reported through PositionListener to the activity's
 * updateLanguagePair, source first.
 */
package mobi.telnevik.german0;

final class PairSelectionForwarder implements PositionListener {
  final TelneVik dictionary;

  PairSelectionForwarder(TelneVik d) {
    dictionary = d;
  }
  @Override
  public final void onPositionChanged(int from, int to) {
    dictionary.updateLanguagePair(from, to);
  }
}
