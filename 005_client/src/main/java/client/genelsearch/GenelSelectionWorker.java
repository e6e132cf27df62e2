/*
 * Asks the data service for the aliases of one organism's genels in a database-access worker.
 * GenelSearch runs it before it shows the genel selection dialog or picks genels by type.
 */
package client.genelsearch;

import client.base.Genevestigator;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.Collection;

/**
 * Loads the aliases of the given genels from the data service.
 */
public class GenelSelectionWorker extends MonitoredWorker<Void> {

    private Genevestigator genevestigator;
    private Organism organism;
    private Collection<Genel> genels;

    public GenelSelectionWorker(Genevestigator genevestigator, Organism organism,
            Collection<Genel> genels, PostProcessor<Void> postProcessor) {

        super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
        this.genevestigator = genevestigator;
        this.organism = organism;
        this.genels = genels;
    }

    @Override
    protected Void doInBackground() throws Exception {
        // The returned map is not kept and the worker yields null, so callers depend only on this
        // call having finished when their post processor runs.
        genevestigator.getDataService().getAliasesByGenel(organism, null, genels);
        return null;
    }

}
