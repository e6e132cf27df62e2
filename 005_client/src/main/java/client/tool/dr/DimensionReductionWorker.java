/*
 * Fetches a t-SNE embedding for the given chips on a platform from the DataService as a
 * background, remote-computation worker. The worker is bound to the main panel, and the resulting
 * list of FloatArrayMeasureData goes into the base worker together with the post-processor passed
 * in.
 */
package client.tool.dr;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.experiment.Chip;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.Collection;
import java.util.List;

import transfer.measure.FloatArrayMeasureData;

public class DimensionReductionWorker extends MonitoredWorker<List<FloatArrayMeasureData>> {

  private Genevestigator genevestigator;
  private float perplexity;
  private Platform platform;
  private Collection<Chip> chips;
  GenelType genelType;

  public DimensionReductionWorker(Genevestigator genevestigator, Platform platform,
      Collection<Chip> chips, GenelType genelType, float perplexity,
      PostProcessor<List<FloatArrayMeasureData>> postProcessor) {
    // The main panel and the post-processor are passed to the base worker; REMOTE_COMPUTATION
    // marks the work as a server-side computation.
    super(genevestigator.getMainPanel(), true, WorkerType.REMOTE_COMPUTATION, postProcessor);
    this.genevestigator = genevestigator;
    this.chips = chips;
    this.genelType = genelType;
    this.platform = platform;
    this.perplexity = perplexity;
  }

  @Override
  protected List<FloatArrayMeasureData> doInBackground() throws Exception {
    List<FloatArrayMeasureData> results = null;
    DataService dataService = genevestigator.getDataService();
    // Perplexity, gene element type and chips are passed unchanged to the service call.
    results = dataService.getTSNEembedding(platform, genelType, chips, perplexity);
    return results;
  }

}
