/*
 * Sorts gene types by a digit-aware caption, so "type 2" precedes "type 10".
 */
package domain.category.comparator;

import domain.mapping.GenelType;

import java.util.Comparator;

/**
 * Orders gene types by caption, then by id.
 */
public class GenelTypeComparator implements Comparator<GenelType> {

	@Override
	public int compare(GenelType g1, GenelType g2) {
		int compare = Comparators.TEXT.compare(g1.getCaption(), g2.getCaption());
		// Equal captions fall back to the id, with null ids last.
		return compare != 0 ? compare : Comparators.INTEGER.compare(g1.getId(), g2.getId());
	}
}
