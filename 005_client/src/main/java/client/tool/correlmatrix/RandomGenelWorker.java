/*
 * Fetches a random set of genes as a database-access task monitored on the main panel. It asks the
 * data service for numberOfGenes genes of one organism and gene type, with an optional platform,
 * and then makes the alias lookup for them. The list is handed to the post-processor.
 */
package client.tool.correlmatrix;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.List;

public class RandomGenelWorker extends MonitoredWorker<List<Genel>> {

	private Genevestigator genevestigator;
	private Organism organism;
	private GenelType genelType;
	private int numberOfGenes;
	private Platform platform;

	public RandomGenelWorker(Genevestigator genevestigator, Organism organism, GenelType genelType, int numberOfGenes,
			Platform platform, PostProcessor<List<Genel>> postProcessor) {
		super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
		this.genevestigator = genevestigator;
		this.organism = organism;
		this.genelType = genelType;
		this.numberOfGenes = numberOfGenes;
		this.platform = platform;
	}

	@Override
	protected List<Genel> doInBackground() throws Exception {
		DataService dataService = genevestigator.getDataService();

		List<Genel> randomGenels = dataService.getRandomGenels(organism, genelType, numberOfGenes, platform);

		// Called for the random genes before they are returned, with null as the second argument;
		// its return value is not kept.
		dataService.getAliasesByGenel(organism, null, randomGenels);

		return randomGenels;
	}

}
