package util.validation;

import domain.category.OntologyElement;

/**
 * Settings of the validation of ontology keys: the category that marks the cell annotation
 * version (null if there is none).
 */
public class ValidationConfiguration {

	private final OntologyElement<?> categoryAnnotationVersion;

	public ValidationConfiguration(OntologyElement<?> categoryAnnotationVersion) {
		this.categoryAnnotationVersion = categoryAnnotationVersion;
	}

	public OntologyElement<?> getCategoryAnnotationVersion() {
		return categoryAnnotationVersion;
	}
}
