package mobi.telnevik.german0;

/**
 * A pair of language indexes, ordered by the first one and then by the
 * second one, each compared as DictionaryIndex compares them.
 */
public final class IntPair implements Comparable {

	int first;

	int second;

	IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * The first index decides and the second breaks ties. For example, (-1, 5) sorts before (3,
	 * -1), because -1 always comes first.
	 */
	@Override
	public final int compareTo(Object lhs) {
		IntPair another = (IntPair) lhs;

		int top = DictionaryIndex.compareIndex(first, another.first);

		return top != 0 ? top : DictionaryIndex.compareIndex(second,
				another.second);
	}

	@Override
	public final boolean equals(Object o) {
		return (o instanceof IntPair) && (first == ((IntPair) o).first)
				&& (second == ((IntPair) o).second);
	}
}
