package constant;

import java.util.List;

public class OntologyClassSets {

	/** Ontologies describing whole experiments rather than samples. */
	public static final List<OntologyClass> EXPERIMENT_ONTOLOGIES = List.of(OntologyClass.APPLICATION_AREA,
			OntologyClass.GLOBAL_STUDY_TYPE, OntologyClass.STUDY_DESIGN);

	private OntologyClassSets() {
	}
}
