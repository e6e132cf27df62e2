package util.rules.chipname;

import constant.OntologyClass;

import domain.experiment.Chip;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.rules.Annotation;

/**
 * Names a chip after the first factor of its replica in each of the main ontologies (anatomy,
 * cell type, cell line, cancer, perturbation, mutation), e.g. "leaf_drought"; null if the
 * replica has none of them.
 */
public class DefaultChipNameRule implements ChipNameRule {

	static final String SEPARATOR = "_";

	private static final List<OntologyClass> ONTOLOGY_CLASSES = Arrays.asList(OntologyClass.ANATOMY,
			OntologyClass.CELL_TYPE, OntologyClass.CELL_LINE, OntologyClass.NEOPLASM, OntologyClass.STIMULUS,
			OntologyClass.MUTATION);

	@Override
	public String format(Chip chip, Annotation annotation) {
		List<String> parts = new ArrayList<>();
		for (OntologyClass ontologyClass : ONTOLOGY_CLASSES) {
			String part = getFactorCaption(chip, annotation, ontologyClass);
			if (part != null) {
				parts.add(part);
			}
		}
		return parts.isEmpty() ? null : String.join(SEPARATOR, parts);
	}

	/**
	 * @return the short caption (else the caption) of the first factor of the chip in the ontology
	 * class, null if it has none
	 */
	static String getFactorCaption(Chip chip, Annotation annotation, OntologyClass ontologyClass) {
		List<Factor> factors = annotation.getFactors(chip, ontologyClass);
		if (factors.isEmpty()) {
			return null;
		}
		Factor factor = factors.get(0);
		String shortCaption = factor.getShortCaption();
		return shortCaption != null && !shortCaption.isEmpty() ? shortCaption : factor.getCaption();
	}
}
