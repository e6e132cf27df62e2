package client.tool.gse;

import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.genelset.GenelSet;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;

/**
 * Worker loading gene sets
 *
 */
public class GenelSetLoadingWorker extends MonitoredWorker<List<GenelSet>> {

	// Input
	private DataService dataService;
	private Organism organism;
	private List<GenelSetTO> genelSetTOs;

	/**
	 * Create a gene set loading worker
	 *
	 * @param component the parent component
	 * @param dataService the data service
	 * @param postProcessor the post processor
	 * @param organism the organism of the gene sets
	 * @param genelSetTOs the gene set transfer objects
	 */
	public GenelSetLoadingWorker(JComponent component, DataService dataService, PostProcessor<List<GenelSet>> postProcessor, Organism organism, List<GenelSetTO> genelSetTOs) {
		super(component, true, WorkerType.DATABASE_ACCESS, postProcessor);
		this.dataService = dataService;
		this.organism = organism;
		this.genelSetTOs = genelSetTOs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<GenelSet> doInBackground() throws Exception {
		List<GenelSet> userdefinedGenelSets = new ArrayList<GenelSet>();
		List<GenelSetTO> predefinedGenelSetTOs = new ArrayList<GenelSetTO>();
		for(GenelSetTO genelSetTO : genelSetTOs) {
			// User-defined sets are built locally from the genels they carry; only the other sets
			// need the data service.
			if(genelSetTO instanceof UserDefinedGenelSetTO) {
				UserDefinedGenelSetTO userdefinedGenelSetTO = (UserDefinedGenelSetTO) genelSetTO;
				// The genels are copied into a new HashSet, which also merges duplicate genels.
				GenelSet genelSet = new GenelSet(userdefinedGenelSetTO.getId(), userdefinedGenelSetTO.getName(), null, new HashSet<Genel>(userdefinedGenelSetTO.getGenels()), null);
				userdefinedGenelSets.add(genelSet);
			} else {
				predefinedGenelSetTOs.add(genelSetTO);
			}
		}
		List<GenelSet> results = new ArrayList<GenelSet>();
		// User-defined sets come first and loaded sets after them, so the result order can differ
		// from the input order.
		results.addAll(userdefinedGenelSets);
		// The data service is called once for all predefined sets, and not at all when there are
		// none.
		if(!predefinedGenelSetTOs.isEmpty()) {
			List<GenelSet> predefinedGenelSets = dataService.getGenelSets(organism, predefinedGenelSetTOs);
			results.addAll(predefinedGenelSets);
		}
		return results;
	}

}
