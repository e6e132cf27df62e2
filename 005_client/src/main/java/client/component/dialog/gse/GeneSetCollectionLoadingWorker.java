/*
 * Loads the gene set collections for one organism and genel type on a worker of database-access
 * type. The fetch runs in doInBackground through the application's data service. The list it
 * returns goes through TreeUtils.getRoots. The post processor is handed to the worker base along
 * with the main panel.
 */
package client.component.dialog.gse;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.category.tree.TreeUtils;
import domain.genelset.GenelSetCollectionTO;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.util.Collections;
import java.util.List;

public class GeneSetCollectionLoadingWorker extends MonitoredWorker<List<GenelSetCollectionTO>> {
	private Genevestigator genevestigator;
	private Organism organism;
	private GenelType genelType;
	
	public GeneSetCollectionLoadingWorker(Genevestigator genevestigator,
			PostProcessor<List<GenelSetCollectionTO>> postProcessor,
			Organism organism,GenelType genelType) {
		super(genevestigator.getMainPanel(), false, WorkerType.DATABASE_ACCESS, postProcessor);
		this.genevestigator=genevestigator;
		this.organism=organism;
		this.genelType=genelType;
	}
	
	@Override
	protected List<GenelSetCollectionTO> doInBackground() throws Exception {
		DataService dataService=genevestigator.getDataService();
		List<GenelSetCollectionTO> collections=dataService.getGenelSetCollections(organism, genelType);
		// A null answer from the data service becomes an empty list rather than null; any other
		// list is passed to TreeUtils.getRoots with null as its second argument.
		return collections!=null ? TreeUtils.getRoots(collections, null) : Collections.emptyList();
	}
}
