/*
 * Runs the gene search query as a database-access worker and hands the SearchResult to the post
 * processor. In GenelSearch, a null result means too many matches, and an empty alias map means no
 * matches.
 */
package client.genelsearch;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.transfer.SearchResult;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

/**
 * Calls {@link DataService#getSearchResults} with the arguments from
 * {@link #parameters}.
 */
public class GenelSearchWorker extends MonitoredWorker<SearchResult> {

  private final Genevestigator genevestigator;

  private final GenelSearchParameters parameters;

  public GenelSearchWorker(Genevestigator genevestigator,
      PostProcessor<SearchResult> postProcessor, GenelSearchParameters parameters) {
    super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
    this.genevestigator = genevestigator;
    this.parameters = parameters;
  }

  @Override
  public SearchResult doInBackground() throws Exception {
    DataService dataService = genevestigator.getDataService();
    // The third argument is passed as null; the other four come straight from the parameters.
    return dataService.getSearchResults(parameters.getOrganism(), parameters.getNamingScheme(), null,
        parameters.getSearchTerms(), parameters.getSearchType());
  }

}
