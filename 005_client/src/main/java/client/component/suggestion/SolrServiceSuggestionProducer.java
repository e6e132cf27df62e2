package client.component.suggestion;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.organism.Platform;

import java.util.Collections;
import java.util.List;

/**
 * Suggestions provider that queries the Genevestigator service for immediate suggestions in the background.
 */
public class SolrServiceSuggestionProducer extends RemoteSuggestionProducer {

	/** The platforms to filter the suggested experiments */
	private List<Platform> platforms = Collections.emptyList();

	/** The Solr entities for the new experiment search filter. Defines the constraint of the experiment search */
	private List<OntologyClass> ontologyClasses = Collections.emptyList();

	public SolrServiceSuggestionProducer(DataService dataService, int minCharacters) {
		super(dataService, minCharacters);
	}

	@Override
	public List<String> getRemoteSuggestions(DataService dataService, String searchTerm) throws Exception {
		// The filters are read on the worker thread when the request runs, so a setter called
		// after produce can still affect the pending request.
		return dataService.suggestExperimentSearch(platforms, searchTerm, ontologyClasses);
	}

	/**
	 * Selects the platforms to filter the suggestions for the experiments.
	 * 
	 * @param platforms the list of the platforms or an empty list
	 */
	public void setPlatforms(List<Platform> platforms) {
		// The list is stored as given, so later changes to the caller's list affect subsequent
		// requests.
		this.platforms = platforms;
	}

	/**
	 * Sets the ontology classes to filter the suggestions.
	 * 
	 * @param ontologyClasses the ontology classes
	 */
	public void setOntologyClasses(List<OntologyClass> ontologyClasses) {
		// Stored as given, like the platforms list.
		this.ontologyClasses = ontologyClasses;
	}

}
