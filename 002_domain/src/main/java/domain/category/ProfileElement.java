package domain.category;

import constant.OntologyClass;

import java.util.Collections;
import java.util.List;

/**
 * Marks the elements of a profile (samples, factors, comparison nodes...), i.e. the categories
 * for which tools compute statistics. An element made of several annotations (an annotation group)
 * describes them through the default members.
 */
public interface ProfileElement {

	default int size() {
		return 1;
	}

	default List<Class<?>> getClasses() {
		return Collections.emptyList();
	}

	default List<String> getHeaders() {
		return Collections.emptyList();
	}

	default List<OntologyClass> getOntologyClasses() {
		return Collections.emptyList();
	}
}
