/*
 * Keeps chips whose cell count, looked up by chip id in the supplied map, is at least minCells.
 */
package client.model.filter;

import domain.experiment.Chip;

import java.util.Map;
import java.util.function.Predicate;

public class AggregatesHavingMinCellsPredicate implements Predicate<Chip> {

	private final int minCells;
	private final Map<Integer, Integer> cellCountsByChipId;

	public AggregatesHavingMinCellsPredicate(int minCells, Map<Integer, Integer> cellCountsByChipId) {
		this.minCells = minCells;
		this.cellCountsByChipId = cellCountsByChipId;
	}

	@Override
	public boolean test(Chip chip) {
		// An id missing from the map yields null, and unboxing it throws NullPointerException; a
		// count equal to the minimum passes, for example 5 cells with minCells 5.
		int cells = cellCountsByChipId.get(chip.getId());
		return cells >= minCells;
	}
}
