package domain.category;

import constant.OntologyClass;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of categories a tool can show expression for: samples, the factors of one or more
 * ontologies, perturbation comparisons or parameter (property) nodes.
 */
public enum Profile {

	SAMPLE("Samples", "samples"),
	ANATOMY("Anatomy", "anatomical parts", OntologyClass.ANATOMY),
	CELL_TYPE("Cell types", "cell types", OntologyClass.CELL_TYPE),
	CELL_LINE("Cell lines", "cell lines", OntologyClass.CELL_LINE),
	NEOPLASM("Cancers", "cancers", OntologyClass.NEOPLASM),
	ANATOMY_NEOPLASM_CELL_LINE("Anatomy, cancers & cell lines", "categories", OntologyClass.ANATOMY,
			OntologyClass.NEOPLASM, OntologyClass.CELL_LINE),
	// comparisons whose treatment is a perturbation, a cell line or a mutation
	PERTURBATION("Perturbations", "perturbations", OntologyClass.STIMULUS, OntologyClass.CELL_LINE,
			OntologyClass.MUTATION),
	STIMULUS("Stimuli", "stimuli", OntologyClass.STIMULUS),
	MUTATION("Mutations", "mutations", OntologyClass.MUTATION),
	PROPERTY_NODE("Parameters", "parameters", OntologyClass.PROPERTY);

	private final String caption;
	private final String categoryDescription;
	private final List<OntologyClass> ontologyClasses;

	private Profile(String caption, String categoryDescription, OntologyClass... ontologyClasses) {
		this.caption = caption;
		this.categoryDescription = categoryDescription;
		this.ontologyClasses = Collections.unmodifiableList(Arrays.asList(ontologyClasses));
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * @return the plural noun for the categories of this profile, e.g. "cell lines"
	 */
	public String getCategoryDescription() {
		return categoryDescription;
	}

	/**
	 * @return the ontology classes of the factors (or properties) the categories come from
	 */
	public List<OntologyClass> getOntologyClasses() {
		return ontologyClasses;
	}
}
