package domain.category.comparator;

import constant.OntologyClass;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders ontology classes as the categories are shown: anatomy, cell types, cancers, cell lines,
 * perturbations, mutations, properties, then the other classes in declaration order and null
 * last.
 */
public class DefaultOntologyClassComparator implements Comparator<OntologyClass> {

	private static final List<OntologyClass> ORDER = Arrays.asList(OntologyClass.ANATOMY, OntologyClass.CELL_TYPE,
			OntologyClass.NEOPLASM, OntologyClass.CELL_LINE, OntologyClass.STIMULUS, OntologyClass.MUTATION,
			OntologyClass.PROPERTY);

	@Override
	public int compare(OntologyClass c1, OntologyClass c2) {
		return Integer.compare(getRank(c1), getRank(c2));
	}

	private static int getRank(OntologyClass ontologyClass) {
		if (ontologyClass == null) {
			return Integer.MAX_VALUE;
		}
		int index = ORDER.indexOf(ontologyClass);
		return index >= 0 ? index : ORDER.size() + ontologyClass.ordinal();
	}
}
