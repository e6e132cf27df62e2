package client.component.search.index;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.lang.Pair;

/**
 * A composite index where different searchable instances are matched using different component indices.
 * <p>
 * Its role is to provide the relevant {@link Index#getPattern() pattern} to the different component indices, and
 * aggregate the matches.
 */
public class MergedCompositeIndex extends MatchIndex implements CompositeIndex {
	
	private final List<Index> indices = new ArrayList<>();

	private final IndexListener indexListener = new IndexListener() {

		@Override
		public void indexChanged(IndexEvent e) {
			// Ignored during update() so matches are merged once, not once per sub index.
			if (!isUpdating) {
				updateMatches();
			}
		}
		
	};
	
	private boolean isUpdating;

	@Override
	public void add(Index index) {
		indices.add(index);
		index.addIndexListener(indexListener);
	}

	@Override
	public void remove(Index index) {
		index.removeIndexListener(indexListener);
		indices.remove(index);
	}
	
	@Override
	public void update() {
		isUpdating = true;
		for (Index index : indices) {
			index.setPattern(getPattern());
		}
		isUpdating = false;
		updateMatches();
	}
	
	@Override
	public List<Index> getSubIndices() {
		return indices;
	}

	@Override
	public Pair<Index, Integer> getSubIndexAndLocalPosition(int globalIndex) {
		// Positions are shared across sub indices, so the global position is returned unchanged.
		return new Pair<>(indices.get(0), globalIndex);
	}

	@Override
	public int toGlobalPosition(Index index, int indexSearchIndex) {
		// This kind of index aggregates componentIndices without shifting search indices.
		return indexSearchIndex;
	}

	/** Returns the number of texts of the first sub index, shared by all sub indices. */
	@Override
	public int getTextCount() {
		// Requires at least one sub index; with none, get(0) throws.
		return indices.get(0).getTextCount();
	}
	
	private void updateMatches() {
		// A set drops positions matched by several sub indices; sorting restores the order
		// MatchIndex needs.
		Set<Integer> distinctMatches = new HashSet<>();
		for (Index index : indices) {
			distinctMatches.addAll(index.getMatches());
		}
		List<Integer> matches = new ArrayList<>(distinctMatches);
		matches.sort(null);
		setMatches(matches);
	}
}
