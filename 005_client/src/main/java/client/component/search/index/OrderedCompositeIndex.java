/*
 * Joins sub indices end to end, so a global search position equals the text counts of the earlier
 * sub indices plus a local position. getLocalPosition maps global positions to local ones, and
 * getTotalTextCountBefore and getTotalMatchCountBefore shift local results back to global. Matches
 * are not stored; counts and lists are rebuilt from the sub indices on each call. update pushes
 * the pattern to every sub index, and sub index events are forwarded except during that push,
 * which ends with one event of its own.
 */
package client.component.search.index;

import java.util.ArrayList;
import java.util.List;

import util.lang.Pair;

/**
 * A composite index that concatenates the positions from different component indices.
 * <p>
 * This index composes together several component indices in a Composite pattern. To illustrate its usage, consider an
 * information system searching in articleNames and comments. The two component indices can be organized as shown below.
 * <pre>{@code
 * SearchableIndex articleTextIndex = new SearchableIndex(articleSearchable);
 * SearchableIndex commentTextIndex = new SearchableIndex(commentSearchable);
 * 
 * OrderedCompositeIndex orderedCompositeIndex = new OrderedCompositeIndex();
 * orderedCompositeIndex.add(articleTextIndex);
 * orderedCompositeIndex.add(commentTextIndex);
 * }</pre>
 */
public class OrderedCompositeIndex extends AbstractIndex implements CompositeIndex {

	private final List<Index> indices = new ArrayList<>();
	
	/**
	 * Passes a sub index change on as this index's change, except while update is pushing the
	 * pattern. This way one pattern change ends in a single event from update instead of echoes
	 * from each sub index.
	 */
	private final IndexListener indexListener = new IndexListener() {

		@Override
		public void indexChanged(IndexEvent e) {
			if (!isUpdating) {
				fireIndexChanged();
			}
		}
		
	};
	
	private boolean isUpdating;
	
	public void add(Index index) {
		indices.add(index);
		index.addIndexListener(indexListener);
	}
	
	public void remove(Index index) {
		index.removeIndexListener(indexListener);
		indices.remove(index);
	}
	
	public void update() {
		isUpdating = true;
		for (Index index : indices) {
			index.setPattern(getPattern());
		}
		isUpdating = false;
		fireIndexChanged();
	}
	
	/** Returns the total number of matches. */
	@Override
	public int getMatchCount() {
		int totalSize = 0;
		for (Index index : indices) {
			totalSize += index.getMatchCount();
		}
		return totalSize;
	}
	
	/**
	 * Resolves a global position to a non-composite index. Each nested composite is asked in turn
	 * for its sub index and a position local to it.
	 */
	public Pair<Index, Integer> getSubIndexAndLocalPosition(int globalPosition) {
		Pair<Integer, Integer> pair = getLocalPosition(globalPosition);
		int subIndex = pair.getFirst();
		int localPosition = pair.getSecond();
		Index index = indices.get(subIndex);
		while (index instanceof CompositeIndex) {
			Pair<Index, Integer> subIndexAndLocalPosition = ((CompositeIndex) index).getSubIndexAndLocalPosition(localPosition);
			index = subIndexAndLocalPosition.getFirst();
			localPosition = subIndexAndLocalPosition.getSecond();
		}
		return new Pair<>(index, localPosition);
	}

	@Override
	public int getAdjacent(int searchIndex, boolean forward) {
		Pair<Integer, Integer> pair = getLocalPosition(searchIndex);
		int subIndex = pair.getFirst();
		int localPosition = pair.getSecond();
		// With sub indices of 3 and 4 texts, position 5 maps to sub index 1 at local 2. If that
		// sub index has no further match in this direction, the search moves to the neighbouring
		// sub indices.
		boolean isAtExtremity = forward ? indices.get(subIndex).isAtEnd(localPosition) :
				indices.get(subIndex).isAtStart(localPosition);
		if (isAtExtremity) {
			for (int i = 1; i <= indices.size(); i++) {
				// Visits the other sub indices in order, wrapping around, and reaches the starting
				// one last when i equals the size. So a single non-empty sub index wraps onto its
				// own first or last match.
				int adjacentSubIndex = (subIndex + indices.size() + (forward ? i : -i)) % indices.size();
				Index adjacentIndex = indices.get(adjacentSubIndex);
				if (adjacentIndex.getMatchCount() > 0) {	// If the index contains matches
					int firstOrLast = adjacentIndex.getFirstMatch();
					if (!forward) {
						// For a MatchIndex, going backward from the first match wraps to its last
						// match.
						firstOrLast = adjacentIndex.getAdjacent(firstOrLast, false);
					}
					return getTotalTextCountBefore(adjacentIndex) + firstOrLast;
				}
			}
			throw new IllegalStateException("Next or previous was used with no search result.");
		} else {
			Index adjacentIndex = indices.get(subIndex);
			int adjacent = adjacentIndex.getAdjacent(localPosition, forward);
			return getTotalTextCountBefore(adjacentIndex) + adjacent;
		}
	}

	/** Returns the total number of searchables. */
	@Override
	public int getTextCount() {
		int total = 0;
		for (Index index : indices) {
			total += index.getTextCount();
		}
		return total;
	}
	
	@Override
	public boolean isAtStart(int searchIndex) {
		// A position in a sub index before the first one with matches counts as at the start, and
		// a position after it does not. When both are in the same sub index, that sub index
		// decides.
		int subIndex = findFirstNonEmptySubIndex();
		if (subIndex == -1) {
			return true;
		}
		Pair<Integer, Integer> pair = getLocalPosition(searchIndex);
		if (subIndex < pair.getFirst()) {
			return false;
		} else if (subIndex > pair.getFirst()) {
			return true;
		} else {
			return indices.get(subIndex).isAtStart(pair.getSecond());
		}
	}

	@Override
	public boolean isAtEnd(int searchIndex) {
		// Mirror of isAtStart, using the last sub index that has matches.
		int subIndex = findLastNonEmptySubIndex();
		if (subIndex == -1) {
			return true;
		}
		Pair<Integer, Integer> pair = getLocalPosition(searchIndex);
		if (subIndex > pair.getFirst()) {
			return false;
		} else if (subIndex < pair.getFirst()) {
			return true;
		} else {
			return indices.get(subIndex).isAtEnd(pair.getSecond());
		}
	}

	/** Returns a new combined list of matches. */
	@Override
	public List<Integer> getMatches() {
		List<Integer> matches = new ArrayList<>();
		// Each sub index's local matches are shifted by the text count of all earlier ones. For
		// example, texts 3 and 4 with local matches [1] and [0,2] give [1,3,5].
		int totalTextCount = 0;
		for (Index index : indices) {
			for (Integer match : index.getMatches()) {
				matches.add(totalTextCount + match);
			}
			totalTextCount += index.getTextCount();
		}
		return matches;
	}
	
	@Override
	public int getFirstMatch() {
		int subIndex = findFirstNonEmptySubIndex();
		int firstMatch = -1;
		if (subIndex != -1) {
			Index index = indices.get(subIndex);
			firstMatch = getTotalTextCountBefore(index) + index.getFirstMatch();
		}
		return firstMatch;
	}
	
	@Override
	public int searchIndexToMatchIndex(int searchIndex) {
		Pair<Integer, Integer> pair = getLocalPosition(searchIndex);
		int subIndex = pair.getFirst();
		int localPosition = pair.getSecond();
		Index index = indices.get(subIndex);
		// The global match index is the match count of earlier sub indices plus the local match
		// index. A position that is not a match is handled by the sub index.
		return getTotalMatchCountBefore(index) + index.searchIndexToMatchIndex(localPosition);
	}
	
	/** Returns the direct sub indices. */
	@Override
	public List<Index> getSubIndices() {
		return indices;
	}

	/** Converts a sub index local search index to a global one. */
	@Override
	public int toGlobalPosition(Index index, int indexSearchIndex) {
		return getTotalTextCountBefore(index) + indexSearchIndex;
	}
	
	private int findFirstNonEmptySubIndex() {
		for (int i = 0; i < indices.size(); i++) {
			Index index = indices.get(i);
			if (index.getMatchCount() > 0) {
				return i;
			}
		}
		return -1;
	}
	
	private int findLastNonEmptySubIndex() {
		for (int i = indices.size() - 1; i >= 0; i--) {
			Index index = indices.get(i);
			if (index.getMatchCount() > 0) {
				return i;
			}
		}
		return -1;
	}
	
	private Pair<Integer, Integer> getLocalPosition(int globalPosition) {
		int localPosition = globalPosition;
		// Subtracts each sub index's text count until the remainder fits. Positions at or past the
		// total text count throw.
		for (int subIndex = 0; subIndex < indices.size(); subIndex++) {
			Index index = indices.get(subIndex);
			if (localPosition < index.getTextCount()) {
				return new Pair<>(subIndex, localPosition);
			}
			localPosition -= index.getTextCount();
		}
		throw new IllegalArgumentException("The parameter globalPosition is out of bounds.");
	}

	private int getTotalTextCountBefore(Index searchIndex) {
		int total = 0;
		for (Index index : indices) {
			// Also stops at a composite whose direct sub indices contain the target, so a target
			// one level down is offset by everything before that composite.
			if (index == searchIndex || index instanceof CompositeIndex
					&& ((CompositeIndex) index).getSubIndices().contains(searchIndex)) {
				break;
			}
			total += index.getTextCount();
		}
		return total;
	}

	/**
	 * Same walk as getTotalTextCountBefore, but it sums match counts.
	 */
	private int getTotalMatchCountBefore(Index searchIndex) {
		int total = 0;
		for (Index index : indices) {
			if (index == searchIndex || index instanceof CompositeIndex
					&& ((CompositeIndex) index).getSubIndices().contains(searchIndex)) {
				break;
			}
			total += index.getMatchCount();
		}
		return total;
	}
}
