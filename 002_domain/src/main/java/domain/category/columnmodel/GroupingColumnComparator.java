/*
 * Orders grouping columns by the position of their parent through the delegate. Under the same
 * parent, two single-value columns compare by their value's position, a single-value column sorts
 * before a multi-value one, and two multi-value columns count as equal.
 */
package domain.category.columnmodel;

import domain.category.comparator.NullSafeOntologyElementPositionComparator;
import domain.factor.Factor;

import java.util.Comparator;

class GroupingColumnComparator implements Comparator<GroupingColumn> {
	
	private final Comparator<Factor> delegate = new NullSafeOntologyElementPositionComparator<>();

	@Override
	public int compare(GroupingColumn c1, GroupingColumn c2) {
		
		int compare = delegate.compare(c1.getParent(), c2.getParent());
		if (compare != 0) {
			return compare;
		}
		if (c1.isSingleValue() && c2.isSingleValue()) {
			return delegate.compare(c1.getValue(), c2.getValue());
		} else if (c1.isSingleValue() && c2.isMultiValue()) {
			return -1;
		} else if (c1.isMultiValue() && c2.isSingleValue()) {
			return 1;
		} else {
			return 0;
		}
	}
}
