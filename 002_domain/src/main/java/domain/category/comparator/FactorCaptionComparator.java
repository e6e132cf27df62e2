package domain.category.comparator;

import domain.factor.Factor;

import java.util.Comparator;

/**
 * Orders factors alphabetically by caption, numbers by value ("day 2" before "day 10").
 */
public class FactorCaptionComparator implements Comparator<Factor> {

	@Override
	public int compare(Factor f1, Factor f2) {
		int compare = Comparators.TEXT.compare(f1.getCaption(), f2.getCaption());
		return compare != 0 ? compare : Comparators.INTEGER.compare(f1.getId(), f2.getId());
	}
}
