package client.action;

import client.base.Genevestigator;
import client.component.dialog.AbstractGenelSearchDialog;
import client.component.dialog.GenelSearchDialog;
import client.component.dialog.genelselection.GenelSelectionDialog;
import client.component.dialog.gse.GenelSetCollectionNamingRule;
import client.component.dialog.gse.GenelSetSelectionDialog;
import client.genelsearch.GenelSearchParameters;
import client.genelsearch.GenelSearchWorker;
import client.genelsearch.GenelSelectionWorker;
import client.genelsearch.OrganismNamingSchemeTracker;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.model.selection.rule.NamingRule;
import client.tool.gse.GenelSetCollectionUtils;
import client.tool.gse.GenelSetLoadingWorker;
import client.transfer.SearchResult;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import constant.GenelTypes;
import constant.SearchType;
import constant.UsageCounterKeys;

import domain.genelset.GenelSet;
import domain.genelset.GenelSetTO;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import util.StringUtils;

/**
 * CreateGenelSelectionAction provides the basic functionality to show the {@link GenelSearchDialog} and process the
 * result.
 * <p>
 * Subclasses implement {@link #actionPerformed(java.awt.event.ActionEvent)} and can use the following:
 * <ul>
 * <li>{@link #showGenelSearchDialog(Organism, String, boolean)} : shows the genel search dialog and passes the selected
 * organism, selection name and new selection parameters
 * <li>{@link #showGeneSetSelectionDialog(Organism, String, int, boolean)} : shows the predefined genel set dialog and
 * passes the selected organism, selection name, min genels and new selection parameters
 * </ul>
 * All AbstractGenelSearchDialog instances must use "Cancel" for cancelation and "Ok" for the approval of the dialog.
 * </p>
 */
public abstract class CreateGenelSelectionAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    /**
     * Kept across invocations and created lazily. processGenelSearchDialogResult reads its state
     * after the search worker finishes, so this field must still hold the dialog that started the
     * search.
     */
    protected AbstractGenelSearchDialog genelSearchDialog;

    public CreateGenelSelectionAction(String name, Genevestigator genevestigator) {
        super(name, genevestigator);
    }

    @Override
    public abstract void actionPerformed(ActionEvent e);

    /**
     * The action command is read as soon as setVisible returns, so this relies on the dialog
     * blocking until it is closed. The result handlers call this method again, so the dialog
     * reopens until the user cancels or a search returns genels.
     */
    protected final void showGenelSearchDialog(Organism organism, String selectionName, boolean newSelection) {

        genelSearchDialog = getGenelSearchDialog();

        // Genels are cleared on every call. A null organism leaves the organism the dialog already
        // holds, as in a second round after an empty search.
        genelSearchDialog.clearGenels();
        if (organism != null) {
            genelSearchDialog.setOrganism(organism);
        }

        genelSearchDialog.setSelectionName(selectionName);
        genelSearchDialog.setNewSelection(newSelection);
        genelSearchDialog.setVisible(true);

        String actionCommand = genelSearchDialog.getActionCommand();
        if ("Cancel".equals(actionCommand)) {
            // do nothing
        } else if ("Ok".equals(actionCommand)) {

            // Built from the dialog's values at approval time and captured as final, so the
            // post-processor sees the query as it was submitted.
            final GenelSearchParameters parameters = new GenelSearchParameters(
                    genelSearchDialog.getOrganism(),
                    null,
                    genelSearchDialog.getSearchTerms(),
                    genelSearchDialog.getSearchType(),
                    genelSearchDialog.getSelectionName());

            PostProcessor<SearchResult> postProcessor = new PostProcessor<SearchResult>() {

                @Override
                public void run(SearchResult result) {
                    CreateGenelSelectionAction.this.processGenelSearchDialogResult(result, parameters,
                            newSelection);

                }
            };

            // The search runs in the background. The post-processor receives the result, which is
            // null when the query matched too many genes.
            MonitoredWorker<SearchResult> worker = new GenelSearchWorker(getGenevestigator(), postProcessor, parameters);
            worker.execute();

        } else if ("GENESET_BY_COLLECTION".equals(actionCommand)) {
            // Switches to the predefined set dialog and carries over the organism, name and
            // minimum genel count entered so far.
            showGeneSetSelectionDialog(genelSearchDialog.getOrganism(), genelSearchDialog.getSelectionName(),
                    genelSearchDialog.getMinGenels(), newSelection);
        }
    }

    /**
     * Subclasses may override this to supply another dialog, which must use the "Cancel" and "Ok"
     * commands.
     */
    protected AbstractGenelSearchDialog getGenelSearchDialog() {
        if (genelSearchDialog == null) {
            genelSearchDialog = new GenelSearchDialog(getGenevestigator().getMainPanel(), getGenevestigator());
        }
        return genelSearchDialog;
    }

    private void processGenelSearchDialogResult(SearchResult searchResult, GenelSearchParameters parameters,
            boolean isNewSelection) {

        // These values come from the dialog, not from the parameters, so they reflect the dialog
        // as it stands when the worker finishes.
        final Organism organism = genelSearchDialog.getOrganism();
        final String selectionName = genelSearchDialog.getSelectionName();
        final List<String> searchTerms = genelSearchDialog.getSearchTerms();
        final SearchType searchType = genelSearchDialog.getSearchType();
        final boolean newSelection = genelSearchDialog.isNewSelectionMode();
        final int minGenels = genelSearchDialog.getMinGenels();

        // searchResult can be NULL if the result was too big -
        // reset field data and show dialog again
        if (searchResult == null) {
            // Search type and terms are put back before the dialog reopens, so the user can narrow
            // the previous query instead of retyping it.
            JOptionPane.showMessageDialog(getGenevestigator().getMainPanel(),
                    "Your query matches too many genes. Please narrow down your search.", "Information",
                    JOptionPane.INFORMATION_MESSAGE);
            genelSearchDialog.setSearchType(searchType);
            genelSearchDialog.setSearchTerms(searchTerms);
            showGenelSearchDialog(organism, selectionName, newSelection);
            return;
        }

        Map<Genel, List<Alias>> aliasesByGenel = searchResult.getAliasesByGenel();

        // Nothing matched. The message lists unmatched terms and orphaned alias captions, and it
        // is empty when both lists are empty.
        if (aliasesByGenel.isEmpty()) {

            // build information message in case nothing has been found
            StringBuilder messageBuilder = new StringBuilder();
            if (searchResult.getUnmatchedSearchTerms().size() > 0) {
                messageBuilder.append(String.format("No %s could be found for following search terms:",
                        GenelTypes.GENE.getCaption()));

                String unmatchedSearchTermsString = StringUtils.join(
                        searchResult.getUnmatchedSearchTerms(), ", ", 60);
                messageBuilder.append(unmatchedSearchTermsString + ".");
            }

            if (searchResult.getOrphanedAliasCaptions().size() > 0) {
                messageBuilder.append("The search terms matched the following deprecated or incompatible aliases: ");

                String aliasCaptionString = StringUtils.join(searchResult.getOrphanedAliasCaptions(), ", ", 60);
                messageBuilder.append(aliasCaptionString + ".");
            }

            // Show the search dialog again so the user can change the search criteria.
            JOptionPane.showMessageDialog(getGenevestigator().getMainPanel(), messageBuilder.toString(), "Information",
                    JOptionPane.INFORMATION_MESSAGE);
            genelSearchDialog.setSearchType(searchType);
            genelSearchDialog.setSearchTerms(searchTerms);
            showGenelSearchDialog(organism, selectionName, newSelection);
            return;
        }

        // A second worker runs on the found genels. The selection dialog is shown only after it
        // finishes. selectGenels is true only for the EXACT search mode.
        PostProcessor<Void> postProcessor = new PostProcessor<Void>() {

            @Override
            public void run(Void result) {
                boolean selectGenels = parameters.getSearchType().getMode().equals(SearchType.Mode.EXACT);
                CreateGenelSelectionAction.this.showGenelSelectionDialog(organism, searchResult, selectionName,
                        minGenels, newSelection, selectGenels);
            }
        };
        // The keys of the alias map are the genels that were found.
        GenelSelectionWorker worker = new GenelSelectionWorker(genevestigator, organism,
                searchResult.getAliasesByGenel().keySet(), postProcessor);
        worker.execute();
    }

    /**
     * Any command other than "Cancel" counts as approval. Naming schemes and usage counts are
     * updated only on approval. organism must be non-null here.
     */
    private void showGenelSelectionDialog(final Organism organism, SearchResult searchResult,
            final String selectionName,
            int minGenels, boolean newSelection, boolean selectGenels) {

        GenelSelectionDialog genelSelectionDialog = new GenelSelectionDialog(getGenevestigator(), organism,
                searchResult, minGenels, newSelection, selectGenels);
        genelSelectionDialog.setVisible(true);

        String actionCommand = genelSelectionDialog.getActionCommand();
        if ("Cancel".equals(actionCommand)) {
            // do nothing
        } else {
            List<Genel> selectedGenels = genelSelectionDialog.getSelected();
            processGenelSelectionDialogResult(organism, selectedGenels, selectionName, searchResult);

            List<NamingScheme> namingSchemes = genelSelectionDialog.getSelectedNamingSchemes();
            OrganismNamingSchemeTracker.update(organism, namingSchemes);

            UsageCounterTracker.update(UsageCounterKeys.FEATURE_GENELSEARCH, organism.getShortCaption());
        }
    }

    /**
     * The default ignores searchResult and names genels with GenelSelectionNamingRule. Overriding
     * methods receive the full search result.
     */
    protected void processGenelSelectionDialogResult(Organism organism, List<Genel> selectedGenels,
            String selectionName,
            SearchResult searchResult) {

        processNewGenelSelection(selectedGenels, selectionName,
                new GenelSelectionNamingRule(organism));
    }

    /**
     * Show the {@link GenelSetSelectionDialog} for predefined gene sets.
     * 
     * @param organism the organism for the gene set collection
     * @param selectionName the initial selection name
     * @param minGenels the minimum number of genels needed
     * @param newSelection is a new selection created or not
     */
    private void showGeneSetSelectionDialog(Organism organism, String selectionName, int minGenels,
            boolean newSelection) {

        GenelSetSelectionDialog geneSetSelectionDialog = new GenelSetSelectionDialog(genevestigator.getMainPanel(),
                genevestigator, false, organism, null);

        geneSetSelectionDialog.setTitle("Predefined Set");

        // Initial selection name should only be set if we do not create a new selection.
        // Otherwise the name will already exist because the currently used selection is registered and the name cannot
        // be accepted.
        if (!newSelection) {
            geneSetSelectionDialog.setSelectionName(selectionName);
        }

        geneSetSelectionDialog.setNewSelection(newSelection);

        // The maximum comes from the data service's gene selection limit. minGenels is not given
        // to this dialog.
        geneSetSelectionDialog.setMaxGenels(genevestigator.getDataService().getLimitGeneSelection());
        geneSetSelectionDialog.setVisible(true);

        String actionCommand = geneSetSelectionDialog.getActionCommand();
        if ("Cancel".equals(actionCommand)) {
            // do nothing
        } else {

            // The dialog may change the organism and name, so they are read back and captured
            // before the loading worker starts.
            final Organism currentOrganism = geneSetSelectionDialog.getSelectedOrganism();
            final String currentSelectionName = geneSetSelectionDialog.getSelectionName();
            final List<GenelSetTO> selectedGeneSets = geneSetSelectionDialog.getSelectedGeneSets();

            PostProcessor<List<GenelSet>> postProcessor = new PostProcessor<List<GenelSet>>() {

                @Override
                public void run(List<GenelSet> result) {
                    CreateGenelSelectionAction.this.processGeneSetLoadingResult(result, currentOrganism,
                            selectedGeneSets,
                            currentSelectionName, minGenels, newSelection);
                }
            };

            GenelSetLoadingWorker worker = new GenelSetLoadingWorker(genevestigator.getMainPanel(), genevestigator
                    .getDataService(),
                    postProcessor, currentOrganism, selectedGeneSets);
            worker.execute();
        }
    }

    /**
     * Flattens the loaded sets into one genel list, runs the selection worker on it, then hands it
     * to the subclass with a collection naming rule.
     */
    private void processGeneSetLoadingResult(List<GenelSet> genelSets, final Organism organism,
            List<GenelSetTO> genelSetTOs, final String selectionName, int minGenels, boolean newSelection) {

        final List<Genel> genels = GenelSetCollectionUtils.getGenels(genelSets);

        PostProcessor<Void> postProcessor = new PostProcessor<Void>() {

            @Override
            public void run(Void result) {
                NamingRule<Genel> namingRule = new GenelSetCollectionNamingRule(organism);

                CreateGenelSelectionAction.this.processNewGenelSelection(genels, selectionName, namingRule);
            }
        };
        GenelSelectionWorker worker = new GenelSelectionWorker(genevestigator, organism, genels, postProcessor);
        worker.execute();
    }

    /**
     * To be overwritten by any subclass containing the functionality of further processing the new selection.
     * 
     * @param genels the genels to be processed
     * @param selectionName the name of the selection
     * @param namingRule rule how the genels should be named
     */
    protected abstract void processNewGenelSelection(List<Genel> genels, String selectionName,
            NamingRule<Genel> namingRule);

}
