/*
 * Runs an experiment search as a background database task, passing the stored platforms, search
 * term, ontology classes and the category-id, conjunctive and ID-search flags unchanged to
 * DataService.searchExperiments. The component, post-processor and DATABASE_ACCESS worker type go
 * to MonitoredWorker, and the search result is what doInBackground returns.
 */
package client.component.dialog.experimentselection;

import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import constant.OntologyClass;

import domain.organism.Platform;

import java.util.List;

import javax.swing.JComponent;

import transfer.ExperimentSearchResult;

public class ExperimentSearchWorker extends MonitoredWorker<ExperimentSearchResult>
{
	private DataService               dataService;
	private List<Platform>            platforms;
	private String                    searchTerm;
	private boolean                 includeCategoryId;
	private List<OntologyClass>       ontologyClasses;
	private boolean                   isConjSearch;
	private boolean                   isIDsSearch;

	public ExperimentSearchWorker(JComponent component, DataService dataService, List<Platform> platforms, String searchTerm, boolean includeCategoryId, List<OntologyClass> ontologyClasses, boolean isConjSearch,
		boolean isIDsSearch, PostProcessor<ExperimentSearchResult> postProcessor)
	{
		super(component, true, WorkerType.DATABASE_ACCESS, postProcessor);
		this.dataService = dataService;
		this.platforms = platforms;
		this.searchTerm = searchTerm;
		this.includeCategoryId = includeCategoryId;
		this.ontologyClasses = ontologyClasses;
		this.isConjSearch = isConjSearch;
		this.isIDsSearch = isIDsSearch;
	}

	@Override
	protected ExperimentSearchResult doInBackground() throws Exception
	{
		return dataService.searchExperiments(platforms, searchTerm, includeCategoryId, ontologyClasses, isConjSearch, isIDsSearch);
	}
};
