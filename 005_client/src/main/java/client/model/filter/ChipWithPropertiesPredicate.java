/*
 * Accepts a chip when any of its traits, taken from traitsByChip, carries one of the given
 * properties. Elements of tuple traits are searched recursively to any depth.
 */
package client.model.filter;

import domain.Trait;
import domain.experiment.Chip;
import domain.property.Property;
import domain.property.TupleTrait;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ChipWithPropertiesPredicate implements Predicate<Chip> {

	private Set<Property> properties;
	private Map<Chip, List<Trait>> traitsByChip;

	public ChipWithPropertiesPredicate(List<Property> properties, Map<Chip, List<Trait>> traitsByChip) {
		// The list is copied into a HashSet so each contains check is a hash lookup.
		this.properties = new HashSet<Property>(properties);
		this.traitsByChip = traitsByChip;
	}

	@Override
	public boolean test(Chip chip) {
		// A chip with no entry gives null, and iterating that null in isAnnotated throws
		// NullPointerException.
		List<Trait> traits = traitsByChip.get(chip);
		return isAnnotated(traits);
	}

	private boolean isAnnotated(List<Trait> traits) {
		for(Trait trait : traits) {
			if(properties.contains(trait.getProperty())) {
				return true;
			}
			// A tuple whose own property does not match is still searched through its elements.
			if(trait instanceof TupleTrait) {
				if(isAnnotated(((TupleTrait) trait).getElements())) {
					return true;
				}
			}
		}
		return false;
	}
}
