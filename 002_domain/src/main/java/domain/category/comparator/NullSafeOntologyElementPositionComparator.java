package domain.category.comparator;

import domain.category.OntologyElement;

/**
 * Orders ontology elements by their position in the ontology, null elements last.
 */
public class NullSafeOntologyElementPositionComparator<T extends OntologyElement<?>> extends OntologyElementPositionComparator<T> {

	@Override
	public int compare(T e1, T e2) {
		if (e1 == null || e2 == null) {
			return e1 == null ? (e2 == null ? 0 : 1) : -1;
		}
		return super.compare(e1, e2);
	}
}
