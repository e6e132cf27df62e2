package domain.category.comparator;

import domain.Trait;
import domain.property.Property;

import java.util.Comparator;

/**
 * Orders traits by the position of their property, then by their index (for several traits of
 * one property).
 */
public class TraitByPropertyPositionComparator implements Comparator<Trait> {

	private static final Comparator<Property> PROPERTY_COMPARATOR = new NullSafeOntologyElementPositionComparator<>();

	@Override
	public int compare(Trait t1, Trait t2) {
		int compare = PROPERTY_COMPARATOR.compare(t1.getProperty(), t2.getProperty());
		return compare != 0 ? compare : Integer.compare(t1.getIndex(), t2.getIndex());
	}
}
