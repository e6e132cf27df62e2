package client.tool.gse;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.util.List;

import transfer.genelset.GSETestResult;

/**
 * Gene set enrichment worker
 *
 */
public class GenelSetEnrichmentWorker extends MonitoredWorker<List<GSETestResult>> {

	// Input
	private Genevestigator genevestigator;
	private Organism organism;
	private GenelType genelType;
	private List<Genel> genels;
	private List<GenelSetTO> geneSets;
	private int numTotalGenelIds;

	/**
	 * Create a gene set enrichment worker
	 *
	 * @param genevestigator the genevestigator
	 * @param organism the associated organism
	 * @param namingScheme the associated gene type
	 * @param genels the query genels
	 * @param geneSets the gene sets
	 * @param numTotalGenelIds total number of genels
	 * @param postProcessor the post processor
	 */
	public GenelSetEnrichmentWorker(Genevestigator genevestigator, Organism organism, GenelType namingScheme, List<Genel> genels, List<GenelSetTO> geneSets, int numTotalGenelIds, PostProcessor<List<GSETestResult>> postProcessor) {
		// Runs as remote computation, attached to the main panel rather than to the view.
		super(genevestigator.getMainPanel(), true, WorkerType.REMOTE_COMPUTATION, postProcessor);
		this.genevestigator = genevestigator;
		this.organism = organism;
		// The namingScheme argument is stored as the genel type sent to the service.
		this.genelType = namingScheme;
		this.genels = genels;
		this.geneSets = geneSets;
		this.numTotalGenelIds = numTotalGenelIds;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<GSETestResult> doInBackground() throws Exception {
		DataService dataService = genevestigator.getDataService();
		// All inputs go to the data service unchanged; this worker does no filtering or checks of
		// its own.
		return dataService.getGeneSetEnrichment(organism, genelType, genels, geneSets, numTotalGenelIds);
	}

}
