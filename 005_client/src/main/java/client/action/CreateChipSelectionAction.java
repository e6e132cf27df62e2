/*
 * Abstract base for actions that build chip selections through a chain of dialogs and background
 * loads, passing each non-empty result to the subclass through processNewChipSelection.
 * showBasicDialog is the usual entry point. Its outcome either turns straight into a filtering
 * rule or branches to an experiment-selection dialog or a particular-conditions dialog. Each of
 * those dialogs opens only after a MonitoredWorker has loaded its data and called back a
 * PostProcessor. Declining one of these dialogs leads back to the basic dialog. Every confirmed
 * path ends in processChipSelectionRules, which loads platform data before evaluating the rules
 * and reports any empty results in one message.
 */
package client.action;

import client.base.Genevestigator;
import client.component.dialog.BasicChipSelectionDialog;
import client.component.dialog.experimentselection.ExperimentSelectionDialog;
import client.component.dialog.experimentselection.ExperimentSummariesData;
import client.component.dialog.experimentselection.ExperimentSummariesDataLoadingWorker;
import client.component.dialog.particularcondition.ParticularConditionsDialog;
import client.component.dialog.particularcondition.ParticularConditionsView;
import client.dsl.DataService;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.model.selection.rule.NamingRule;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;
import client.worker.ParticularConditionsDataWorker;
import client.worker.PlatformsDataLoadingWorker;
import client.worker.PostProcessor;

import constant.UsageCounterKeys;
import constant.UsageDataKey;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilterParameters;

public abstract class CreateChipSelectionAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    private static final String EMPTY_DATA_SELECTION_LIST_ITEM = "\n- ";
    private static final String EMPTY_DATA_SELECTION_LIST_HEADER = "Data selection(s) not created:\n";
    private static final String EMPTY_DATA_SELECTION_TEXT = "The data selection could not be created because it is empty.\n"
                                                            + "Please try again after applying less restrictive filtering criteria.\n";
    private static final String EMPTY_DATA_SELECTION_TITLE = "No data selection created";

    public CreateChipSelectionAction(String name, Genevestigator genevestigator) {
        super(name, genevestigator);
    }

    @Override
    public abstract void actionPerformed(ActionEvent e);

    /**
     * Called once for each rule whose evaluation returned at least one chip, after the rules'
     * platform data has been loaded; the naming rule is built from that rule's platform.
     */
    protected abstract void processNewChipSelection(List<Chip> chips, String selectionName, NamingRule<Chip> namingRule);

    /**
     * Shows the experiment panel and enables the filter panel.
     */
    protected void showBasicDialog(Platform platform, String selectionName, boolean newSelection) {
        showBasicDialog(platform, selectionName, newSelection, true, true);
    }

    /**
     * A null platform or name leaves the dialog's own defaults in place. Reading the action
     * command right after setVisible relies on setVisible blocking until the dialog is closed.
     */
    protected void showBasicDialog(Platform platform, String selectionName, boolean newSelection, boolean showExperimentPanel,
                                   boolean enableFilterPanel) {
        DataService dataService = getGenevestigator().getDataService();

        List<Organism> organisms = dataService.getOrganisms();
        Map<ChipSelectionFilterParameters, Integer> chipCounts = dataService.getChipCounts();

        BasicChipSelectionDialog basicDialog = new BasicChipSelectionDialog(getGenevestigator().getMainPanel(), organisms, chipCounts);
        if (platform != null) {
            basicDialog.setPlatform(platform);
        }
        if (selectionName != null) {
            basicDialog.setSelectionName(selectionName);
        }
        basicDialog.setNewSelection(newSelection);
        basicDialog.setShowExperimentPanel(showExperimentPanel);
        basicDialog.setEnabledFilterPanel(enableFilterPanel);

        basicDialog.setVisible(true);

        String actionCommand = basicDialog.getActionCommand();
        // Cancel and any command not listed below end the flow without creating anything.
        if (!"Cancel".equals(actionCommand)) {
            if ("Ok".equals(actionCommand)) {
                FilteringChipSelectionRule rule = basicDialog.getChipSelectionRule();
                String newSelectionName = basicDialog.getSelectionName();
                processChipSelectionRule(rule, newSelectionName, UsageCounterKeys.FEATURE_CHIPSELECTIONDIALOG);
            } else if ("EXPERIMENTS_BY_KEYWORDS".equals(actionCommand)) {
                processExperimentSelection(platform, selectionName, newSelection, ExperimentSelectionDialog.TAB.KEYWORD);

            } else if ("EXPERIMENTS_BY_ONTOLOGIES".equals(actionCommand)) {
                processExperimentSelection(platform, selectionName, newSelection, ExperimentSelectionDialog.TAB.ONTOLOGY);

            } else if ("PARTICULAR_CONDITIONS".equals(actionCommand)) {
                // These values are read from the dialog now and held in finals, because the
                // anonymous post-processor runs later and can only capture effectively final
                // locals.
                final FilteringChipSelectionRule rule = basicDialog.getChipSelectionRule();
                final String newSelectionName = basicDialog.getSelectionName();
                final boolean isDefaultSelectionName = basicDialog.isDefaultSelectionName();
                final int cellCountThreshold = basicDialog.getCellCountThreshold();
                final EnumSet<ChipSelectionFilter> selectionFilters = rule.getFilters();

                // Once the worker has built a view for each profile, the particular-conditions
                // dialog opens with the rule's platform, the captured name and the cell-count
                // threshold.
                PostProcessor<Map<Profile, ParticularConditionsView<?>>> postProcessor =
                        new PostProcessor<Map<Profile, ParticularConditionsView<?>>>() {
                            @Override
                            public void run(Map<Profile, ParticularConditionsView<?>> viewByProfile) {
                                showParticularConditionsDialog(selectionFilters, rule.getPlatform(), viewByProfile, newSelectionName,
                                                               isDefaultSelectionName, newSelection, cellCountThreshold);
                            }
                        };

                MonitoredWorker<Map<Profile, ParticularConditionsView<?>>> worker =
                        new ParticularConditionsDataWorker(getGenevestigator(), postProcessor, rule);
                worker.execute();
            }
        }
    }

    /**
     * Loads experiment summaries in the background and then shows the experiment dialog on the
     * requested tab. If that dialog is not confirmed, the basic dialog reopens with the original
     * platform and name, so the user is back where they started.
     */
    private void processExperimentSelection(Platform platform, String selectionName, boolean newSelection,
                                            ExperimentSelectionDialog.TAB tab) {

        PostProcessor<ExperimentSummariesData> postProcessor = new PostProcessor<ExperimentSummariesData>() {
            @Override
            public void run(ExperimentSummariesData experimentSummariesData) {
                boolean isOK = showExperimentSelectionDialog(selectionName, newSelection, tab, experimentSummariesData);
                if (!isOK) {
                    showBasicDialog(platform, selectionName, newSelection);
                }
            }
        };
        MonitoredWorker<ExperimentSummariesData> worker =
                new ExperimentSummariesDataLoadingWorker(getGenevestigator(), newSelection ? null : platform, postProcessor);
        worker.execute();

    }

    /**
     * A standalone entry point: there is no preset name, the selection is always new, and
     * dismissing the dialog does not lead back to the basic dialog.
     */
    protected void showNewExperimentSelectionDialog(ExperimentSelectionDialog.TAB tab) {

        PostProcessor<ExperimentSummariesData> postProcessor = new PostProcessor<ExperimentSummariesData>() {
            @Override
            public void run(ExperimentSummariesData experimentSummariesData) {
                showExperimentSelectionDialog(null, true, tab, experimentSummariesData);
            }
        };
        MonitoredWorker<ExperimentSummariesData> worker =
                new ExperimentSummariesDataLoadingWorker(getGenevestigator(), null, postProcessor);
        worker.execute();
    }

    /**
     * Returns true only when the dialog is confirmed with Ok; any other result returns false,
     * which callers use to decide whether to fall back. One dialog can yield several rules, each
     * with its own name at the same index, and they are processed as one batch.
     */
    private boolean showExperimentSelectionDialog(String selectionName, boolean newSelection, ExperimentSelectionDialog.TAB tab,
                                                  ExperimentSummariesData experimentSummariesData) {
        ExperimentSelectionDialog experimentSelectionDialog = new ExperimentSelectionDialog(getGenevestigator(), experimentSummariesData);
        if (selectionName != null) {
            experimentSelectionDialog.setSelectionName(selectionName);
        }
        experimentSelectionDialog.setNewSelection(newSelection);
        experimentSelectionDialog.showTab(tab);

        experimentSelectionDialog.setVisible(true);

        String actionCommand = experimentSelectionDialog.getActionCommand();
        if ("Ok".equals(actionCommand)) {

            List<FilteringChipSelectionRule> chipSelectionRules = experimentSelectionDialog.getChipSelectionRules();
            List<String> selectionNames = experimentSelectionDialog.getSelectionNames();
            processChipSelectionRules(chipSelectionRules, selectionNames, UsageCounterKeys.FEATURE_INDIVIDUALEXPERIMENTSDIALOG);
            return true;
        }
        return false;
    }

    /**
     * Ok turns the dialog's rule into a selection, and Cancel reopens the basic dialog; any other
     * command ends the flow.
     */
    private void showParticularConditionsDialog(EnumSet<ChipSelectionFilter> selectionFilters, Platform platform,
                                                Map<Profile, ParticularConditionsView<?>> viewByProfile, String selectionName,
                                                boolean isDefaultSelectionName, boolean newSelection, int cellCountThreshold) {
        ParticularConditionsDialog particularConditionsDialog =
                new ParticularConditionsDialog(getGenevestigator(), selectionFilters, platform, viewByProfile, selectionName);
        particularConditionsDialog.setNewSelection(newSelection);
        particularConditionsDialog.setMinCellCount(cellCountThreshold);

        particularConditionsDialog.setVisible(true);

        String actionCommand = particularConditionsDialog.getActionCommand();
        if ("Ok".equals(actionCommand)) {
            FilteringChipSelectionRule rule = particularConditionsDialog.getChipSelectionRule();
            String newSelectionName = particularConditionsDialog.getSelectionName();
            processChipSelectionRule(rule, newSelectionName, UsageCounterKeys.FEATURE_PARTICULARCONDITIONSDIALOG);
        } else if ("Cancel".equals(actionCommand)) {
            // The name is carried back only when it was not the dialog's default; otherwise null
            // is passed so the basic dialog applies its own default.
            showBasicDialog(platform, isDefaultSelectionName ? null : selectionName, newSelection);
        }
    }

    private void processChipSelectionRule(FilteringChipSelectionRule rule, String selectionName, UsageDataKey usageDataKey) {

        // Wraps the single rule and name in one-element lists so that one batch path handles both
        // dialogs.
        processChipSelectionRules(Arrays.asList(rule), Arrays.asList(selectionName), usageDataKey);
    }

    private void processChipSelectionRules(List<FilteringChipSelectionRule> rules, List<String> selectionNames,
                                           UsageDataKey usageDataKey) {
        // Rules and names are paired by index. The assert runs only when assertions are enabled,
        // so mismatched lengths are otherwise caught only by the index loop.
        assert (rules.size() == selectionNames.size());

        PostProcessor<Void> postProcessor = new PostProcessor<Void>() {
            @Override
            public void run(Void result) {
                List<String> emptySelectionNames = new ArrayList<>();
                for (int i = 0; i < rules.size(); i++) {
                    FilteringChipSelectionRule rule = rules.get(i);
                    String selectionName = selectionNames.get(i);
                    NamingRule<Chip> namingRule = new ChipSelectionNamingRule(rule.getPlatform());
                    // Rules are evaluated only here, after the worker has loaded data for all
                    // their platforms, and in list order, so selections are created in the
                    // dialog's order.
                    List<Chip> selectedChips = rule.getSelected(getGenevestigator().getDataService());

                    if (selectedChips.size() > 0) {
                        processNewChipSelection(selectedChips, selectionName, namingRule);
                    } else {
                        emptySelectionNames.add(selectionName);
                    }
                }
                // Recorded once per batch, whether every rule produced chips, some did, or none
                // did.
                UsageCounterTracker.update(usageDataKey);

                // Empty results are gathered and shown in a single message after the loop, rather
                // than interrupting the batch once per empty rule.
                if (emptySelectionNames.size() > 0) {
                    showEmptySelectionDialog(emptySelectionNames);
                }
            }
        };

        // One entry per rule, in rule order, so two rules on the same platform add that platform
        // twice.
        List<Platform> platforms = new ArrayList<>();
        for (FilteringChipSelectionRule rule : rules) {
            platforms.add(rule.getPlatform());
        }
        MonitoredWorker<Void> worker = new PlatformsDataLoadingWorker(getGenevestigator(), postProcessor, platforms);
        worker.execute();

    }

    protected void showEmptySelectionDialog(List<String> emptySelectionNames) {

        // The header ends with a newline and the first item marker is appended before the join, so
        // the names "A" and "B" produce the text, then the header, then "\n- A\n- B".
        String message = EMPTY_DATA_SELECTION_TEXT + EMPTY_DATA_SELECTION_LIST_HEADER + EMPTY_DATA_SELECTION_LIST_ITEM;
        message += String.join(EMPTY_DATA_SELECTION_LIST_ITEM, emptySelectionNames);

        JOptionPane.showMessageDialog(genevestigator.getMainPanel(), message, EMPTY_DATA_SELECTION_TITLE, JOptionPane.INFORMATION_MESSAGE);
    }

}
