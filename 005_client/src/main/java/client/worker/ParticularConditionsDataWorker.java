package client.worker;

import client.base.Genevestigator;
import client.component.dialog.particularcondition.ParticularConditionsDataProcessingDelegate;
import client.component.dialog.particularcondition.ParticularConditionsView;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.worker.delegate.PlatformDataLoadingDelegate;

import domain.category.Profile;

import java.util.Map;

/**
 * This class implements a swing worker for displaying particular conditions dialog.
 * The data of the rule's platform is loaded first and then processed according to the
 * provided {@link FilteringChipSelectionRule}. The instantiated views are passed to a
 * {@link PostProcessor}.
 *
 * @see ParticularConditionsView
 */
public class ParticularConditionsDataWorker extends MonitoredWorker<Map<Profile, ParticularConditionsView<?>>> {

    private final PlatformDataLoadingDelegate loadingDelegate;
    private final ParticularConditionsDataProcessingDelegate processingDelegate;

    public ParticularConditionsDataWorker(Genevestigator genevestigator,
            PostProcessor<Map<Profile, ParticularConditionsView<?>>> postProcessor, FilteringChipSelectionRule rule) {
        // The worker is cancellable. COMPOSITE is used because it covers both loading and
        // processing.
        super(genevestigator.getMainPanel(), true, WorkerType.COMPOSITE, postProcessor);
        this.loadingDelegate = new PlatformDataLoadingDelegate(this, genevestigator, rule.getPlatform());
        this.processingDelegate = new ParticularConditionsDataProcessingDelegate(this, genevestigator, rule);
    }

    @Override
    protected Map<Profile, ParticularConditionsView<?>> doInBackground() throws Exception {
        // Each step's message is published before that step, so the monitor names the step in
        // progress.
        publish(loadingDelegate.getType().getMessage());
        // Loading must finish first, because processing works on the data loaded for the rule's
        // platform.
        loadingDelegate.doInBackground();
        publish(processingDelegate.getType().getMessage());
        return processingDelegate.doInBackground();
    }
}
