package domain.category.comparator;

import domain.experiment.Cell;

import java.util.Comparator;

/**
 * Orders cells by their aggregate, then by caption (digit runs by value), then by id.
 */
public class CellComparator implements Comparator<Cell> {

	@Override
	public int compare(Cell c1, Cell c2) {
		int compare = Comparators.INTEGER.compare(c1.getAggregateId(), c2.getAggregateId());
		if (compare == 0) {
			compare = Comparators.TEXT.compare(c1.getCaption(), c2.getCaption());
		}
		return compare != 0 ? compare : Comparators.INTEGER.compare(c1.getId(), c2.getId());
	}
}
