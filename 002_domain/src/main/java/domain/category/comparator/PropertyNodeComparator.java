/*
 * Puts property nodes first, ordered by position then caption, and range nodes after them, ordered
 * by range. Two nodes that hold neither compare as equal.
 */
package domain.category.comparator;

import domain.category.tree.PropertyNode;
import domain.property.Property;

import java.util.Comparator;

/**
 * Orders property nodes by property position (properties before value ranges), value range
 * nodes by their bounds.
 */
public class PropertyNodeComparator implements Comparator<PropertyNode> {

	/**
	 * Only receives two non-null properties, as checked below; null positions sort last.
	 */
	private static final Comparator<Property> PROPERTY_COMPARATOR = new OntologyElementPositionComparator<>();

	@Override
	public int compare(PropertyNode n1, PropertyNode n2) {
		Property p1 = n1.getProperty();
		Property p2 = n2.getProperty();
		if (p1 != null && p2 != null) {
			int compare = PROPERTY_COMPARATOR.compare(p1, p2);
			return compare != 0 ? compare : Comparators.TEXT.compare(p1.getCaption(), p2.getCaption());
		}
		if (p1 != null || p2 != null) {
			return p1 != null ? -1 : 1;
		}
		if (n1.getPropertyRange() != null && n2.getPropertyRange() != null) {
			// Uses the range order: property position, then the lower bound with null first, then
			// the upper bound with null last.
			return PropertyRangeNullValueComparator.compareRanges(n1.getPropertyRange(), n2.getPropertyRange());
		}
		return n1.getPropertyRange() != null ? -1 : (n2.getPropertyRange() != null ? 1 : 0);
	}
}
