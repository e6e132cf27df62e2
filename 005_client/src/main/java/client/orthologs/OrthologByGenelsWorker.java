/*
 * Background database task that maps each given genel of `organism1` to its ortholog genels in
 * `organism2`. It reads the data service from the application object at run time and hands the map
 * to the post-processor.
 */
package client.orthologs;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Searches for orthologs of genels to other organisms. 
 */
public class OrthologByGenelsWorker extends MonitoredWorker<Map<Genel, Set<Genel>>> {

    private Genevestigator genevestigator;
    private Organism organism1;
    private List<Genel> genels;
    private Organism organism2;

    public OrthologByGenelsWorker(
            Genevestigator genevestigator,
            Organism organism1,
            List<Genel> genels,
            Organism organism2,
            PostProcessor<Map<Genel, Set<Genel>>> postProcessor) {
        // The main panel is passed to the monitored worker base, flagged as a database-access
        // task.
        super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
        this.genevestigator = genevestigator;
        this.organism1 = organism1;
        this.genels = genels;
        this.organism2 = organism2;
    }

    @Override
    protected Map<Genel, Set<Genel>> doInBackground() throws Exception {
        DataService dataService = genevestigator.getDataService();
        // Single service call, so the map is exactly what the data service returns for the genel
        // list.
        return dataService.getOrthologsByGenels(organism1, genels, organism2);
    }

}
