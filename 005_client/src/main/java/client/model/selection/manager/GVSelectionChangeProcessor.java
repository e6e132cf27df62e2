/*
 * Loads signal data whenever a selection manager's current selection or its elements change, and
 * holds that manager's operation open until loading finishes. Operations of any other type, or a
 * missing or mismatched genel and chip selection pair, are ended at once so the queue moves on.
 * Otherwise a GVSelectionChangeWorker is started for the genel list, platform and chip set. The
 * operation is ended only from the worker's post-processor, so listener notification and every
 * later queued operation wait for the load.
 */
package client.model.selection.manager;

import client.base.Genevestigator;
import client.event.SelectionEventType;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GVSelectionChangeProcessor extends SelectionChangeProcessor {

    private static Logger logger =
            LoggerFactory.getLogger(GVSelectionChangeProcessor.class);

    private final Genevestigator genevestigator;

    public GVSelectionChangeProcessor(final Genevestigator genevestigator) {
        this.genevestigator = genevestigator;
    }

    @Override
    public <T> void process(final SelectionManager<T> selectionManager,
                            final SelectionManager.Operation<T> operation) {

        final SelectionEventType eventType = operation.getType();
        logger.debug("eventType={}", eventType);

        // Only these two event types lead to loading; every other operation must be ended here,
        // because process is responsible for calling endOperation when it does no further work.
        if (eventType != SelectionEventType.CUR_SELECTION_CHANGED &&
            eventType != SelectionEventType.CUR_ELEMENTS_CHANGED) {
            selectionManager.endOperation(operation);
            return;
        }

        final SelectionManager<Genel> genelSelectionManager =
                genevestigator.getGenelSelectionManager();
        final SelectionManager<Chip> chipSelectionManager =
                genevestigator.getChipSelectionManager();
        final GenelSelection genelSelection =
                (GenelSelection) genelSelectionManager.getSelection();
        final ChipSelection chipSelection =
                (ChipSelection) chipSelectionManager.getSelection();
        // The organisms are compared by reference, so loading runs only when both selections exist
        // and share the same organism object.
        if (genelSelection == null || chipSelection == null ||
            genelSelection.getOrganism() !=
            chipSelection.getPlatform().getOrganism()) {
            selectionManager.endOperation(operation);
            return;
        }

        logger.debug("compatible selections, platform={}",
                chipSelection.getPlatform().getShortCaption());

        // post-processor is activated when the signal data is loaded

        final PostProcessor<Void> postProcessor = new PostProcessor<Void>() {
            // Until this runs, the operation stays at the head of the manager's queue, so later
            // scheduled operations are held back.
            @Override
            public void run(Void result) {
                selectionManager.endOperation(operation);
            }
        };

        final List<Genel> genels = genelSelection.getGenels();
        final Platform platform = chipSelection.getPlatform();
        final Set<Chip> chips = chipSelection.getChips();
        final MonitoredWorker<Void> worker =
                new GVSelectionChangeWorker(genevestigator, postProcessor,
                                            platform, genels, chips);
        // The worker receives the post-processor, and that post-processor is the only place this
        // path ends the operation.
        worker.execute();
    }

}
