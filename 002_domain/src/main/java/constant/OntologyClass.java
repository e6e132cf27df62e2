/*
 * Lists the ontology classes, each with a display caption; captions need not match the constant
 * names, e.g. APPLICATION_AREA shows as "Research area".
 */
package constant;

/**
 * Classes of ontologies that factors and properties belong to.
 */
public enum OntologyClass {
	ANATOMY("Anatomy"),
	CELL_TYPE("Cell type"),
	CELL_LINE("Cell line"),
	NEOPLASM("Neoplasm"),
	STIMULUS("Stimulus"),
	MUTATION("Mutation"),
	PROPERTY("Property"),
	APPLICATION_AREA("Research area"),
	GLOBAL_STUDY_TYPE("Study type"),
	STUDY_DESIGN("Study design");

	private final String caption;

	private OntologyClass(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}
}
