package domain.category.comparator;

import constant.OntologyClass;

import domain.factor.Factor;
import domain.factor.Ontology;

import java.util.Comparator;

/**
 * Orders factors, possibly of several ontologies, by a hybrid of keys: the ontology class (if
 * requested), the position in the ontology, then the caption read as text and numbers, and the
 * id.
 */
public class FactorHybridComparator extends AbstractNullValueComparator<Factor> {

	private static final Comparator<OntologyClass> ONTOLOGY_CLASS_COMPARATOR = new DefaultOntologyClassComparator();

	private final boolean byOntology;

	/**
	 * @param nullsFirst whether null factors come first
	 * @param byOntology whether factors are grouped by the class of their ontology first
	 */
	public FactorHybridComparator(boolean nullsFirst, boolean byOntology) {
		super(nullsFirst);
		this.byOntology = byOntology;
	}

	@Override
	protected int compareValues(Factor f1, Factor f2) {
		int compare = 0;
		if (byOntology) {
			compare = ONTOLOGY_CLASS_COMPARATOR.compare(getOntologyClass(f1), getOntologyClass(f2));
		}
		if (compare == 0) {
			compare = Comparators.INTEGER.compare(f1.getPosition(), f2.getPosition());
		}
		if (compare == 0) {
			compare = Comparators.TEXT.compare(f1.getCaption(), f2.getCaption());
		}
		return compare != 0 ? compare : Comparators.INTEGER.compare(f1.getId(), f2.getId());
	}

	private static OntologyClass getOntologyClass(Factor factor) {
		Ontology ontology = factor.getOntology();
		return ontology != null ? ontology.getClass_() : null;
	}
}
