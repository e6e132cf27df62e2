/*
 * Groups several traits of one property into one trait. The constructor copies the given list, so
 * later changes to the caller's list do not reach it, and takes the property ID from the property,
 * or null when the property is null.
 */
package domain;

import domain.property.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Several traits of one property shown as one annotation.
 */
public class TraitList extends Trait {
	private static final long serialVersionUID = 1L;

	private final List<Trait> elements;

	public TraitList(Property property, List<Trait> elements) {
		setProperty(property);
		setPropertyId(property == null ? null : property.getId());
		this.elements = new ArrayList<>(elements);
	}

	public List<Trait> getElements() {
		return elements;
	}
}
