/*
 * Loads the data of one platform in the background through a PlatformDataLoadingDelegate. Once the
 * load has succeeded, it registers a chip selection built from all chips of that platform's
 * experiments. doInBackground only runs the delegate. The selection is created in postProcess,
 * which MonitoredWorker.done calls on the event thread after get returns and before the
 * post-processor receives the result.
 */
package client.worker;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.worker.delegate.PlatformDataLoadingDelegate;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.List;

import util.ExperimentUtils;

/**
 * A monitored worker for loading all data of a given platform.
 * The loaded data is put into the genevestigator object.
 * After loading the data a chip selection with all chips of the platform's
 * experiments is created in the chip selection manager.
 */
public class PlatformDataLoadingWorker extends MonitoredWorker<Void> {

    private final Genevestigator genevestigator;
    private final PlatformDataLoadingDelegate delegate;
    private final Platform platform;
    private final String caption;

    public PlatformDataLoadingWorker(
            Genevestigator genevestigator, PostProcessor<Void> postProcessor, Platform platform, String caption) {
      super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
      this.genevestigator = genevestigator;
      this.platform = platform;
      this.caption = caption;
      this.delegate = new PlatformDataLoadingDelegate(this, genevestigator, platform);
    }

    @Override
    public Void doInBackground() throws Exception {
      return delegate.doInBackground();
    }

    /**
     * Runs only when get succeeded, so a failed or cancelled load creates no selection. An
     * exception thrown here goes to handleException, and the post-processor is then skipped.
     */
    @Override
    protected void postProcess() {
        super.postProcess();
        DataService dataService = genevestigator.getDataService();
        List<Experiment> experiments = dataService.getExperiments(platform);
        List<Chip> selectedChips = ExperimentUtils.getChipsForExperiments(experiments);
        SelectionManager<Chip> chipSelectionManager = genevestigator.getChipSelectionManager();
        ChipSelectionNamingRule chipsNamingRule = new ChipSelectionNamingRule(platform);
        // A non-empty caption names the selection. A null or empty caption falls back to the name
        // peeked from the generator for this platform's naming rule.
        String chipSelectionName =
                caption != null && !caption.isEmpty()
                    ? caption
                    : SelectionNameGenerator.peek(chipsNamingRule);
        chipSelectionManager.create(selectedChips, chipSelectionName, chipsNamingRule, true);
    }
}
