package util.traits;

import constant.PropertyType;

import domain.Trait;
import domain.property.Property;
import domain.property.TupleTrait;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the elements of tuple traits by the child properties of their tuple property.
 */
public class TupleTraitUtils {

	private TupleTraitUtils() {
	}

	/**
	 * @return one entry per child property of the tuple, the element at its index or null where the tuple has none
	 */
	public static List<Trait> expandTupleElements(TupleTrait tupleTrait) {
		int width = tupleTrait.getProperty().getChildren().size();
		List<Trait> result = new ArrayList<>(width);
		for (int i = 0; i < width; i++) {
			result.add(null);
		}
		for (Trait element : tupleTrait.getElements()) {
			result.set(element.getIndex(), element);
		}
		return result;
	}

	/**
	 * @param recursive replace elements of nested tuples by their own elements, down to the leaf properties
	 * @return the elements as by {@link #expandTupleElements(TupleTrait)}, expanded to the leaves if recursive
	 */
	public static List<Trait> expandTupleElements(TupleTrait tupleTrait, boolean recursive) {
		List<Trait> elements = expandTupleElements(tupleTrait);
		if (!recursive) {
			return elements;
		}
		List<Trait> result = new ArrayList<>();
		List<Property> children = tupleTrait.getProperty().getChildren();
		for (int i = 0; i < elements.size(); i++) {
			Property child = children.get(i);
			Trait element = elements.get(i);
			if (child.getType() != PropertyType.TUPLE) {
				result.add(element);
			} else if (element != null) {
				result.addAll(expandTupleElements((TupleTrait) element, true));
			} else {
				for (int j = 0; j < countLeaves(child); j++) {
					result.add(null);
				}
			}
		}
		return result;
	}

	private static int countLeaves(Property property) {
		if (property.getType() != PropertyType.TUPLE) {
			return 1;
		}
		int count = 0;
		for (Property child : property.getChildren()) {
			count += countLeaves(child);
		}
		return count;
	}
}
