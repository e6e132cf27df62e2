package domain.category.comparator;

import domain.category.OntologyElement;

import java.util.Comparator;

/**
 * Orders ontology elements by their position in the ontology; elements without position come
 * last.
 */
public class OntologyElementPositionComparator<T extends OntologyElement<?>> implements Comparator<T> {

	@Override
	public int compare(T e1, T e2) {
		return Comparators.INTEGER.compare(e1.getPosition(), e2.getPosition());
	}
}
