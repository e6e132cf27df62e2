/*
 * Lists the condition categories a condition search can use, either as its base or as optional
 * toggles. Each constant bundles a profile, a toggle caption and tooltip, an ontology class and a
 * tissue flag. CELL_STATES alone also carries a function that fetches a property from a data
 * service for an organism. Tools take one constant as the base, whose profile becomes the tool's
 * profile, and show others by caption and tooltip.
 */
package client.tool.metaprofile.condition;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.organism.Organism;
import domain.property.Property;

import java.util.function.BiFunction;

public enum Condition {

	ANATOMY(Profile.ANATOMY, "compare with non-neoplastic tissue", OntologyClass.ANATOMY, true),
	CELL_TYPE(Profile.CELL_TYPE, null, OntologyClass.CELL_TYPE, false),
	CELL_STATES(null, "Cell states", null, OntologyClass.PROPERTY, false,
			(d, o) -> d.getCellState(o)),
	CELL_LINES(Profile.CELL_LINE, "compare with cell lines", OntologyClass.CELL_LINE, true),
	NEOPLASM(Profile.NEOPLASM, null, OntologyClass.NEOPLASM, true);

	private final String caption;
	private final String tooltip;
	private final OntologyClass ontologyClass;
	private final boolean tissue;
	private final BiFunction<DataService, Organism, Property> propertyFunction;
	private final Profile profile;
	
	/**
	 * Takes the caption from the profile, so the profile must not be null here; CELL_STATES has no
	 * profile and uses the full constructor with an explicit caption.
	 */
	private Condition(Profile profile, 
			String tooltip, OntologyClass ontologyClass, boolean tissue) {
		this(profile, profile.getCaption(), tooltip, ontologyClass, tissue, null);
	}
	
	private Condition(Profile profile, 
			String caption, String tooltip, OntologyClass ontologyClass, boolean tissue, 
			BiFunction<DataService, Organism, Property> propertyFunction) {
		this.profile = profile;
		this.caption = caption;
		this.tooltip = tooltip;
		this.ontologyClass = ontologyClass;
		this.tissue = tissue;
		this.propertyFunction = propertyFunction;
	}
	
	public Profile getProfile() {
		return profile;
	}

	public String getCaption() {
		return caption;
	}
	
	public String getTooltip() {
		return tooltip;
	}

	public OntologyClass getOntologyClass() {
		return ontologyClass;
	}

	public boolean isTissue() {
		return tissue;
	}

	/**
	 * Delegates to the function given at construction, which only CELL_STATES supplies.
	 */
	public Property getProperty(DataService dataService, Organism organism) {
		return propertyFunction.apply(dataService, organism);
	}


}
