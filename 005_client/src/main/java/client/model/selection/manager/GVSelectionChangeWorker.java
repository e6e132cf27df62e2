/*
 * Background worker that loads signal data for a platform, a list of genels and a set of chips. It
 * first asks the data service for the genel-to-measure mapping on the platform, flattens that map
 * into a list of measures, and then runs a SignalDataLoadingDelegate over those measures and
 * chips. A progress message is published before each of the two steps. The worker returns no
 * value, and its post-processor is passed to the superclass.
 */
package client.model.selection.manager;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.util.GenelMeasureUtils;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;
import client.worker.delegate.SignalDataLoadingDelegate;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class GVSelectionChangeWorker extends MonitoredWorker<Void> {

    private final Genevestigator genevestigator;
    private final Platform platform;
    private final List<Genel> genels;
    private final Set<Chip> chips;

    public GVSelectionChangeWorker(final Genevestigator genevestigator,
                                   final PostProcessor<Void> postProcessor,
                                   final Platform platform,
                                   final List<Genel> genels,
                                   final Set<Chip> chips) {
        // The post-processor is handed to MonitoredWorker, which decides when it runs.
        // GVSelectionChangeProcessor uses this callback to end the pending selection operation.
        super(genevestigator.getMainPanel(), true,
              WorkerType.DATABASE_ACCESS, postProcessor);
        this.genevestigator = genevestigator;
        this.platform = platform;
        this.genels = genels;
        this.chips = chips;
    }

    @Override
    public Void doInBackground() throws Exception {
        final DataService dataService = genevestigator.getDataService();
        publish("Loading gene-measure mappings...");
        final Map<Genel, Measure> measureByGenels =
                dataService.getMeasureByGenels(platform, genels);
        // The measures come from the map built in the previous step, so the mapping has to be
        // loaded before any signal data.
        final List<Measure> measures =
                GenelMeasureUtils.getMeasures(measureByGenels);
        final SignalDataLoadingDelegate signalDataLoadingDelegate =
                new SignalDataLoadingDelegate(this, genevestigator,
                                              measures, chips);
        publish(signalDataLoadingDelegate.getType().getMessage());
        // The delegate's doInBackground is called directly on this worker's background thread, so
        // the signal data is fully loaded before this method returns null.
        signalDataLoadingDelegate.doInBackground();
        return null;
    }

}
