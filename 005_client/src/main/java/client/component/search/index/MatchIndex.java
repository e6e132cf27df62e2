/*
 * Keeps matches as a list of search positions, taken as sorted ascending because navigation and
 * lookup use binary search on it. Subclasses compute the list in update and pass it to setMatches,
 * which replaces the list and notifies listeners.
 */
package client.component.search.index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A match index is an index with a sorted list of matches.
 */
public abstract class MatchIndex extends AbstractIndex {
	
	private List<Integer> matches = new ArrayList<>();

	protected final void setMatches(List<Integer> matches) {
		this.matches = matches;
		fireIndexChanged();
	}
	
	@Override
	public final List<Integer> getMatches() {
		return matches;
	}
	
	@Override
	public int getMatchCount() {
		return matches.size();
	}
	
	@Override
	public boolean isAtStart(int index) {
		return matches.size() == 0 || matches.get(0) >= index;
	}

	@Override
	public boolean isAtEnd(int index) {
		return matches.size() == 0 || matches.get(matches.size() - 1) <= index;
	}

	@Override
	public int getFirstMatch() {
		return matches.size() == 0 ? -1 : matches.get(0);
	}

	@Override
	public int getAdjacent(int index, boolean forward) {
		if (matches.isEmpty()) {
			throw new IllegalStateException();
		}
		int binarySearch = Collections.binarySearch(matches, index);
		int adjacentIndex;
		if (binarySearch >= 0) {
			// If the position is itself a match at slot p, the result is slot p±1 with
			// wrap-around: for matches [0,2,4], forward from 4 gives (2+3+1)%3=0, so 0.
			adjacentIndex = (binarySearch + matches.size() + (forward ? 1 : -1)) % matches.size();
		} else {
			// If the position is not a match, the insertion point is the next larger match. For
			// example, from 3 in [0,2,4] the insertion point is 2, so forward gives 4 and backward
			// gives 2.
			adjacentIndex = (-(binarySearch + 1) + matches.size() + (forward ? 0 : -1)) % matches.size();
		}
		return matches.get(adjacentIndex);
	}

	@Override
	public int searchIndexToMatchIndex(int searchIndex) {
		int binarySearch = Collections.binarySearch(matches, searchIndex);
		if (binarySearch >= 0) {
			return binarySearch;
		} else {
			throw new IllegalArgumentException("The argument should be among the matches.");
		}
	}
	
}
