/*
 * Modal dialog for choosing chips. It offers two experiment-search buttons and a sample section
 * with organism and platform, filters, a conditions button, a cell-count threshold and a selection
 * name. The three buttons only carry action commands that DialogActionListener handles. The
 * caller's chipCounts map, keyed by platform id plus filter set, drives the rest: the counter
 * label, whether OK and the conditions button are enabled, and which tissue and wildtype filters
 * can be switched on. An organism or platform change refreshes the filter flags, then the count,
 * then the default name; a filter change refreshes only the count.
 */
package client.component.dialog;

import client.base.GVResources;
import client.constant.FontConstants;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.FilteringChipSelectionRule;

import constant.Technology;

import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilterParameters;
import transfer.ChipSelectionFilters;

import util.StringUtils;

/**
 * A dialog allowing the user to specify which chips to select.
 */

public class BasicChipSelectionDialog extends ModalDialog {

    private static final long serialVersionUID = 1L;

    private static final String HELP_SELECTION_URL = "/client/resource/dialog/help_sample_selection.html";

    private static final String TEXT_EXPERIMENT_LABEL = "SELECT BY EXPERIMENTS / STUDIES";

    private static final String TEXT_EXPERIMENTS_BY_ONTOLOGIES_BUTTON = "Search by research area / study design";

    private static final String TEXT_EXPERIMENTS_BY_KEYWORD_BUTTON = "Search by keyword, accession number, author";

    private static final String TEXT_SAMPLE_LABEL = "SELECT BY SAMPLES";

    private static final String TEXT_PARTICULAR_CONDITIONS_BUTTON = "Refine selection by conditions";

    /**
     * Action commands set on the three buttons. They are public so code outside this class can
     * compare an event's command against them.
     */
    public static final String COMMAND_EXPERIMENTS_BY_KEYWORDS = "EXPERIMENTS_BY_KEYWORDS";

    public static final String COMMAND_EXPERIMENTS_BY_ONTOLOGIES = "EXPERIMENTS_BY_ONTOLOGIES";

    public static final String COMMAND_PARTICULAR_CONDITIONS = "PARTICULAR_CONDITIONS";

    /**
     * Precomputed chip counts per platform id and filter set. Lookups depend on
     * ChipSelectionFilterParameters equality, and a missing key gives null.
     */
    private final Map<ChipSelectionFilterParameters, Integer> chipCounts;

    private final JPanel contentPanel;

    private JPanel crossPlatformPanel;

    private JButton selectExperimentsByKeyword;

    private JButton selectExperimentsByOntologies;

    private JSeparator separator;

    private JLabel sampleLabel;

    private final OrganismPlatformPanel organismPlatformPanel;

    private final ChipSelectionFilterPanel chipSelectionFilterPanel;

    private final JButton selectParticularConditionsButton;

    private final SelectionNamePanel selectionNamePanel;

    private boolean newSelection;

    /**
     * False by default, so every filter stays disabled until setEnabledFilterPanel(true) is
     * called.
     */
    private boolean enablefilterFlags;

    /**
     * Constructs a new BasicChipSelectionDialog.
     */
    public BasicChipSelectionDialog(JComponent component, List<Organism> organisms,
            Map<ChipSelectionFilterParameters, Integer> chipCounts) {
        super(component, "Data Selection");

        this.chipCounts = chipCounts;

        // hidemode 3 makes hidden children take no space, which setShowExperimentPanel relies on.
        contentPanel = new JPanel(new MigLayout("insets 5 0 5 0, wrap 1, fillx, hidemode 3", "[l]", "[t]10[t]10[t]"));

        crossPlatformPanel = new JPanel(new MigLayout("insets 0 5 0 5, fillx, hidemode 3", "[r,116!][l]", "[t][t][t]"));

        JLabel experimentLabel = new JLabel(TEXT_EXPERIMENT_LABEL);
        experimentLabel.setFont(FontConstants.ARIAL14_BOLD);

        crossPlatformPanel.add(experimentLabel, "cell 0 0, left");

        selectExperimentsByKeyword = new JButton(TEXT_EXPERIMENTS_BY_KEYWORD_BUTTON);
        selectExperimentsByKeyword.setActionCommand(COMMAND_EXPERIMENTS_BY_KEYWORDS);
        crossPlatformPanel.add(selectExperimentsByKeyword, "cell 1 1, growx");

        selectExperimentsByOntologies = new JButton(TEXT_EXPERIMENTS_BY_ONTOLOGIES_BUTTON);
        selectExperimentsByOntologies.setActionCommand(COMMAND_EXPERIMENTS_BY_ONTOLOGIES);
        crossPlatformPanel.add(selectExperimentsByOntologies, "cell 1 2, growx");

        contentPanel.add(crossPlatformPanel, "growx");

        separator = new JSeparator(SwingConstants.HORIZONTAL);

        contentPanel.add(separator, "growx");

        JPanel singlePlatformPanel =
                new JPanel(new MigLayout("insets 0 5 0 5, fillx, hidemode 3", "[r,116!][l]", "[t][t]10[t]5[t]"));

        sampleLabel = new JLabel(TEXT_SAMPLE_LABEL);
        sampleLabel.setFont(FontConstants.ARIAL14_BOLD);

        singlePlatformPanel.add(sampleLabel, "cell 0 0, left");

        organismPlatformPanel = new OrganismPlatformPanel(organisms, 121);

        singlePlatformPanel.add(organismPlatformPanel, "cell 0 1, growx, spanx 2, left");

        JPanel optionsPanel = new JPanel(new MigLayout("insets 0 0 0 0, hidemode 3", "[r,116!][l]", "[t][t]"));
        optionsPanel.add(new JLabel("Filters:"), "cell 0 0");

        chipSelectionFilterPanel = new ChipSelectionFilterPanel();
        optionsPanel.add(chipSelectionFilterPanel, "cell 1 0");

        selectParticularConditionsButton = new JButton(TEXT_PARTICULAR_CONDITIONS_BUTTON);
        selectParticularConditionsButton.setActionCommand(COMMAND_PARTICULAR_CONDITIONS);
        optionsPanel.add(selectParticularConditionsButton, "cell 1 1, growx");

        singlePlatformPanel.add(optionsPanel, "cell 0 2, spanx 2, left");

        selectionNamePanel = new SelectionNamePanel(121);

        singlePlatformPanel.add(selectionNamePanel, "cell 0 3, growx, spanx 2, left");

        contentPanel.add(singlePlatformPanel, "growx");

        addContentPanel(contentPanel);

        setHelpText(GVResources.getHtml(GVResources.getLocalUrl(HELP_SELECTION_URL)));

        // Packing before setResizable(false) sets the dialog to its full preferred size.
        // setShowExperimentPanel packs again when sections are hidden.
        pack();
        setResizable(false);

        initListeners();
    }

    private void initListeners() {
        selectExperimentsByKeyword.addActionListener(new DialogActionListener());
        selectExperimentsByOntologies.addActionListener(new DialogActionListener());
        selectParticularConditionsButton.addActionListener(new DialogActionListener());

        ActionListener organismPlatformListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateFilterFlags();
                updateChipCount();
                updateDefaultSelectionName();
            }
        };
        organismPlatformPanel.addActionListener(organismPlatformListener);

        ActionListener chipSelectionFilterListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateChipCount();
            }
        };
        chipSelectionFilterPanel.addActionListener(chipSelectionFilterListener);

        // Runs once in the same order as the organism/platform listener. updateFilterFlags goes
        // first because it can change the selected filters that the count lookup uses.
        updateFilterFlags();
        updateChipCount();
        updateDefaultSelectionName();
    }

    private void updateChipCount() {
        Platform platform = getPlatform();

        // count stays null when no platform is selected or the map has no entry. In that case the
        // label is empty and hasChips is false, which disables OK. A count of 0 shows a bold 0 and
        // also disables OK.
        Integer count = null;
        if (platform != null) {
            count =
                    chipCounts.get(new ChipSelectionFilterParameters(platform.getId(),
                            chipSelectionFilterPanel.getFilters()));
        }

        selectionNamePanel.setCounterLabel(count != null ? StringUtils.getHTML("<b>"
                + Integer.toString(count.intValue()) + "</b>") : "");
        // The minimum cell count option is offered only for NGS_AGGR platforms.
        selectionNamePanel.setMinCellCountEnabled(platform != null
                && Technology.NGS_AGGR.equals(platform.getTechnology()));

        boolean hasChips = count != null && count.intValue() > 0;
        // The conditions button needs the filter flags enabled and at least one chip.
        selectParticularConditionsButton.setEnabled(enablefilterFlags && hasChips);
        okButton.setEnabled(hasChips);
    }

    private void updateFilterFlags() {
        Platform platform = getPlatform();

        // Each tissue filter is enabled only when the map gives a non-zero count for that filter
        // alone. Those same tissue filters then become the selected filters, replacing any earlier
        // choice.
        if (platform != null && enablefilterFlags) {
            EnumSet<ChipSelectionFilter> tissuesEnabled = EnumSet.noneOf(ChipSelectionFilter.class);
            for (ChipSelectionFilter filter : ChipSelectionFilters.TISSUES) {
                if (hasChips(EnumSet.of(filter))) {
                    tissuesEnabled.add(filter);
                }
            }

            // Wildtype is offered only when the organism's short caption is not "HS" and the count
            // under ChipSelectionFilters.ALL is non-zero. It is enabled but not selected.
            boolean isHuman = "HS".equals(getPlatform().getOrganism().getShortCaption());
            boolean isWildtypeEnabled = !isHuman && hasChips(ChipSelectionFilters.ALL);

            // Works on a copy so that adding WILDTYPE does not change the set passed to
            // setFilters.
            EnumSet<ChipSelectionFilter> filtersEnabled = EnumSet.copyOf(tissuesEnabled);
            if (isWildtypeEnabled) {
                filtersEnabled.add(ChipSelectionFilter.WILDTYPE);
            }

            chipSelectionFilterPanel.setFiltersEnabled(filtersEnabled);
            chipSelectionFilterPanel.setFilters(tissuesEnabled);
        } else {
            chipSelectionFilterPanel.setFiltersEnabled(ChipSelectionFilters.NONE);
        }
    }

    /**
     * Expects a selected platform and an entry in chipCounts for this combination, because the
     * lookup result is unboxed directly. Any non-zero count returns true.
     */
    private boolean hasChips(EnumSet<ChipSelectionFilter> filters) {
        Platform platform = getPlatform();
        Integer count = chipCounts.get(new ChipSelectionFilterParameters(platform.getId(), filters));
        return count.intValue() != 0;
    }

    public Platform getPlatform() {
        return organismPlatformPanel.getPlatform();
    }

    public void setPlatform(Platform platform) {
        organismPlatformPanel.setPlatform(platform);
    }

    public EnumSet<ChipSelectionFilter> getFilters() {
        return chipSelectionFilterPanel.getFilters();
    }

    /**
     * Built fresh on each call from the current platform, filters and threshold. The threshold is
     * read even when the cell count option is disabled.
     */
    public FilteringChipSelectionRule getChipSelectionRule() {
        return new FilteringChipSelectionRule(getPlatform(), getFilters(), getCellCountThreshold());
    }

    /**
     * @return Selection name.
     */
    public String getSelectionName() {
        return selectionNamePanel.getSelectionName();
    }

    /**
     * @param selectionName selection name to set.
     */
    public void setSelectionName(String selectionName) {
        selectionNamePanel.setSelectionName(selectionName);
    }

    /**
     * The name counts as default while the panel is not dirty. setDefaultSelectionName(true)
     * clears the dirty flag, so the next platform change regenerates the name.
     */
    public boolean isDefaultSelectionName() {
        return !selectionNamePanel.isDirty();
    }

    public void setDefaultSelectionName(boolean isDefault) {
        selectionNamePanel.setDirty(!isDefault);
    }

    /**
     * Replaces only an unedited name, using a name peeked for the current platform alone, then
     * clears the dirty flag again.
     */
    private void updateDefaultSelectionName() {
        if (!selectionNamePanel.isDirty()) {
            String selectionName = SelectionNameGenerator.peek(new ChipSelectionNamingRule(
                    organismPlatformPanel.getPlatform()));
            selectionNamePanel.setSelectionName(selectionName);
            selectionNamePanel.setDirty(false);
        }
    }

    public boolean isNewSelection() {
        return newSelection;
    }

    /**
     * Enables both panels from newSelection alone, with no separate per-panel flags.
     */
    public void setNewSelection(boolean newSelection) {
        this.newSelection = newSelection;
        organismPlatformPanel.setEnabled(newSelection);
        selectionNamePanel.setEnabled(newSelection);
    }

    /**
     * Sets the visibility of the cross-platform panel.
     */
    public void setShowExperimentPanel(boolean visible) {
        crossPlatformPanel.setVisible(visible);
        separator.setVisible(visible);
        sampleLabel.setVisible(visible);
        pack();
    }

    /**
     * The button state set here lasts until the next updateChipCount, which also requires chips.
     * updateFilterFlags then recomputes which filters are enabled and selected.
     */
    public void setEnabledFilterPanel(boolean enabled) {
        enablefilterFlags = enabled;
        selectParticularConditionsButton.setEnabled(enabled);
        updateFilterFlags();
    }

    public int getCellCountThreshold() {
        return selectionNamePanel.getMinCellCount();
    }
}
