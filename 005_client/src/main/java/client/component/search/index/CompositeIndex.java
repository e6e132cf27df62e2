package client.component.search.index;

import java.util.List;

import util.lang.Pair;

/**
 * Common interface for composite indexes whose different unchanged components can't be merged like a
 * simple {@link MatchIndex}.
 * <p>
 * This interface provides methods to convert between their search indices and these of their Index objects.
 */
public interface CompositeIndex extends Index {
	
	/**
	 * In an ordered composite, the order of adding fixes each sub index's offset in global
	 * positions.
	 */
	void add(Index index);
	
	/**
	 * Detaches the listener first so the removed index no longer notifies this composite.
	 */
	void remove(Index index);
	
	/** Returns the direct sub indices. */
	List<Index> getSubIndices();
	
	/** Returns the underlying component index and the local parameter search index by a global one. */
	Pair<Index, Integer> getSubIndexAndLocalPosition(int globalIndex);

	/** Converts a sub index local search index to a global one. */
	int toGlobalPosition(Index index, int indexSearchIndex);
	
}
