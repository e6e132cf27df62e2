/*
 * Builds a new genel selection from the orthologs of the genels in an existing selection.
 * getWorker returns a background worker that looks up orthologs from the selection's organism into
 * a target organism. When the worker finishes, its post-processor hands the resulting map to
 * processOrthologGenelMap. That method either reports that no orthologs were found or shows a
 * selection dialog and registers the chosen genels with the genel selection manager.
 */
package client.action;

import client.base.Genevestigator;
import client.component.dialog.ortholog.OrthologSelectionDialog;
import client.model.selection.GenelSelection;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.orthologs.OrthologByGenelsWorker;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

/**
 * {@link CreateOrthologGenelSelectionAction} is responsible for creating a new {@link GenelSelection} of orthologous
 * genels. To do so it shows the {@link OrthologSelectionDialog} and the user can select the desired genels
 */
public class CreateOrthologGenelSelectionAction extends AbstractOrthologGenelSelectionAction {

    public CreateOrthologGenelSelectionAction(Genevestigator genevestigator) {
        super("Create Orthologs", genevestigator);

        putValue(ACTION_COMMAND_KEY, "CreateOrthologousGenelSelectionAction");
        putValue(SHORT_DESCRIPTION, "Create orthologs from current selection");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredWorker<?> getWorker(GenelSelection genelSelection, final Organism organism2) {

        // The source organism is read from the selection and captured, together with the target
        // organism2, so the post-processor can pass both on once the worker completes.
        final Organism organism1 = genelSelection.getOrganism();
        PostProcessor<Map<Genel, Set<Genel>>> postProcessor = new PostProcessor<Map<Genel, Set<Genel>>>() {

            @Override
            public void run(Map<Genel, Set<Genel>> map) {
                CreateOrthologGenelSelectionAction.this.processOrthologGenelMap(organism1, map, organism2);
            }
        };

        return new OrthologByGenelsWorker(genevestigator, organism1, genelSelection.getGenels(true), organism2,
                postProcessor);
    }

    private void processOrthologGenelMap(Organism organism1, Map<Genel, Set<Genel>> map,
            Organism organism2) {

        // get all orthologous genels
        Set<Genel> orthologousGenels = new LinkedHashSet<Genel>(MapUtils.getMapOfSetValues(map));

        // The LinkedHashSet drops duplicate genels while keeping the order in which they arrive;
        // its size is the ortholog count the dialog receives.
        if (orthologousGenels.isEmpty()) {
            showNoOrthologsMessageDialog(organism2);
        } else {
            OrthologSelectionDialog dialog = new OrthologSelectionDialog(genevestigator, organism1, map, organism2,
                    orthologousGenels.size());
            dialog.setVisible(true);
            // Only "Ok" creates a selection; any other command leaves the selection manager
            // untouched. The naming rule is built for organism2 because the new genels belong to
            // the target organism.
            if (dialog.getActionCommand().equals("Ok")) {
                SelectionManager<Genel> genelSelectionManager = getGenevestigator().getGenelSelectionManager();
                genelSelectionManager.create(dialog.getGenels(), dialog.getSelectionName(),
                        new GenelSelectionNamingRule(organism2), true);
            }
        }
    }
}
