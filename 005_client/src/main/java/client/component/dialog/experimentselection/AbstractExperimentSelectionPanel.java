package client.component.dialog.experimentselection;

import client.base.GVResources;
import client.base.Genevestigator;
import client.chart.decorator.SelectedElementTable;
import client.component.GVButton;
import client.component.dialog.CellCountFilterPanel;
import client.component.dialog.SelectionNamePanel;
import client.component.platformselection.PlatformSelectionPanel;
import client.file.GVFileChooser;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.model.selection.rule.IndividualExperimentsSelectionRule;

import constant.Technology;

import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import transfer.ExperimentSummary;

import util.IdentifiableUtils;
import util.MapUtils;
import util.OrganismUtils;
import util.StringUtils;
import util.lang.Triplet;

/**
 * This class represents a panel for creating or updating the data section.
 * When creating a new selection ({@link #setNewSelection(boolean)}), the user can select the platforms by which the found experiments will be filtered
 * ({@link PlatformSelectionPanel}). When updating a selection, platform filtering is disabled.
 */
public abstract class AbstractExperimentSelectionPanel<T extends SelectedElementTable<ExperimentSummary>>
		extends JPanel {
	protected static final String PREFIX = "DATA";

	private static final String INFO_AGGREGATE_PLATFORM = "Experiments on aggregate-level platforms in selection:";

	/**
	 * Experiment panels.
	 */
	protected PlatformSelectionPanel platformSelectionPanel;
	protected JLabel experimentFoundLabel;
	private String noExperimentsFoundText = "Found: no results for current filter criteria";
	protected T experimentSummaryTable;
	protected JScrollPane experimentSummaryScrollPane;

	protected JLabel experimentSelectedLabel;
	private String noExperimentsSelectedText = "Selected: No experiments selected";
	protected SelectionNamePanel selectionNamePanel;

	protected GVButton exportButton;

	/**
	 * Aggregated platforms-related.
	 */
	protected JLabel aggregateInfoLabel;
	protected CellCountFilterPanel cellCountFilterPanel;

	/**
	 * Other.
	 */
	protected JComponent filterSource;
	private boolean newSelection;
	private boolean allowExport;

	protected Genevestigator genevestigator;

	private List<Organism> organisms;
	/**
	 * Every experiment's platform id must be a key here. A missing id gives a null platform, which
	 * fails in getOrganismsPlatformCounts and becomes a null map key in getChipSelectionRules.
	 */
	protected Map<Integer, Platform> platformById;
	private int numberOfSelectedExperiments;
	
	/**
	 * A list of listeners to notify when the number of selected experiments was changed.
	 */
	private List<ChangeListener> listeners;

	/**
	 * Subclass overrides are called from this constructor, so they run before the subclass's own
	 * field initializers. The order matters: layout needs the components, and the listeners step
	 * filters and counts over the finished table.
	 */
	public AbstractExperimentSelectionPanel(Genevestigator genevestigator,
			ExperimentSummariesData experimentSummariesData, boolean allowExport) {
		this.genevestigator = genevestigator;
		organisms = experimentSummariesData.getOrganisms();
		this.allowExport = allowExport;
		
		// -- Create list of platforms from data
		platformById = IdentifiableUtils
				.createIdMap(experimentSummariesData.getPlatforms());

		createComponents(experimentSummariesData);
		createLayout();
		initializeListeners();
	}

	/**
	 * Create components that don't have a set order.
	 * 
	 * @param experimentSummariesData
	 *            the existing experiment summaries data.
	 */
	protected void createComponents(
			ExperimentSummariesData experimentSummariesData) {
		// -- Experiment panels

		// -- filter by platforms (PlatformID)
		platformSelectionPanel = new PlatformSelectionPanel(
				experimentSummariesData.getPlatforms());
		// -- number of experiments found
		experimentFoundLabel = new JLabel();

		// -- Experiments' summaries
		experimentSummaryTable = createExperimentSummaryTable(
				experimentSummariesData);

		// ----- Add popup menu
		SelectionTablePopup<ExperimentSummary> popupMenu = new SelectionTablePopup<>(
				experimentSummaryTable);
		experimentSummaryTable.setComponentPopupMenu(popupMenu);

		// SPACE toggles via the table's focused input map, so it only works while the table has
		// focus.
		KeyStroke keyStroke = KeyStroke.getKeyStroke("SPACE");
		experimentSummaryTable.getInputMap().put(keyStroke, "toggle");
		experimentSummaryTable.getActionMap().put("toggle",
				new ToggleAllAction<ExperimentSummary>(
						experimentSummaryTable));

		// ----- end
		experimentSummaryTable.setPreferredScrollableViewportSize(
				experimentSummaryTable.getPreferredSize());
		experimentSummaryScrollPane = new JScrollPane(
				experimentSummaryTable);
		experimentSummaryScrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				// Hides the popup once the mouse leaves the scroll pane, so it does not linger
				// over other parts of the dialog.
				popupMenu.setVisible(false);
			}
		});

		exportButton = new GVButton(
				UIManager.getIcon("FileChooser.floppyDriveIcon"));
		exportButton.setContentAreaFilled(false);
		exportButton.setToolTipText("Export experiment table to file");
		exportButton.setContentMargins(new Insets(0, 0, 0, 0));

		// The button only appears in the corner when export is allowed. Forcing the vertical
		// scrollbar keeps the upper trailing corner shown even when all rows fit.
		if (allowExport) {
			experimentSummaryScrollPane.setCorner(
					ScrollPaneConstants.UPPER_TRAILING_CORNER, exportButton);
			experimentSummaryScrollPane.setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}

		// -- Selected panels
		// -- number of experiments selected
		experimentSelectedLabel = new JLabel();
		// -- Selection name
		selectionNamePanel = new SelectionNamePanel(-1);
		// The counter labels stay hidden because the found and selected labels already show the
		// counts.
		selectionNamePanel.setCounterLabelsVisible(false);

		// --- _> INFO NGS-aggregated platform

		aggregateInfoLabel = new JLabel(INFO_AGGREGATE_PLATFORM);
		
		aggregateInfoLabel.setIcon(GVResources.getImageIcon("/client/resource/icon/infoIcon12x12.png"));
		
		// -- Filter cell-count panel
		cellCountFilterPanel = new CellCountFilterPanel();
	}

	protected JPanel createInfoPanel() {
		
		// hidemode 3 lets the hidden aggregate label and cell-count panel take no space, so the
		// selection panel collapses when no aggregate platform is selected.
		JPanel infoPanel = new JPanel(new MigLayout("insets 0 0 0 0, gap 0 0, wrap 1, fill, hidemode 3", "[l]", "[t]"));
		
		infoPanel.add(experimentSelectedLabel);
		infoPanel.add(selectionNamePanel);

		JPanel aggregatePanel = new JPanel(new MigLayout("insets 0 0 0 0, gap 0 0, wrap 1, fill, hidemode 3", "[l]", "[t]"));
		aggregatePanel.add(aggregateInfoLabel);
		aggregatePanel.add(cellCountFilterPanel, "gapleft 16");
		
		JPanel selectionPanel = new JPanel(new MigLayout("insets 0 0 0 0, gap 0 0, fill, hidemode 3", "[l]5[r]", "[t]"));
		selectionPanel.add(infoPanel);
		selectionPanel.add(aggregatePanel);
		
		return selectionPanel;
	}

	protected abstract T createExperimentSummaryTable(
			ExperimentSummariesData experimentSummariesData);

	/**
	 * Attach actions and listeners to components.
	 */
	protected void initializeListeners() {
		// The list must exist before the updateCounts call below, which fires listeners when the
		// initial selection is non-empty.
		listeners = new ArrayList<>();

		// -- Export button
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GVFileChooser fileChooser = new GVFileChooser();
				fileChooser.setDialogTitle("Export experiment table");

				// Default file name
				fileChooser.setSelectedFile(
						new File(fileChooser.getCurrentDirectory(), "export.csv"));

				// The default file is export.csv in the chooser's current directory. Any return
				// code other than cancel starts the export.
				int returnCode = fileChooser
						.chooseFileForSave(AbstractExperimentSelectionPanel.this);
				if (returnCode != JFileChooser.CANCEL_OPTION) {
					File exportFile = fileChooser.getSelectedFile();
					ExperimentSummarySavingWorker worker = new ExperimentSummarySavingWorker(
							AbstractExperimentSelectionPanel.this, genevestigator.getDataService(),
							experimentSummaryTable, exportFile);
					worker.execute();
				}
			}
		});

		// -- platform selection
		platformSelectionPanel.addSelectionChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Recorded before applyFilter so the subclass can tell which component triggered
				// the filtering.
				filterSource = platformSelectionPanel;
				applyFilter();
			}
		});

		// -- table sorter listener
		experimentSummaryTable.getRowSorter()
				.addRowSorterListener(new RowSorterListener() {
					@Override
					public void sorterChanged(RowSorterEvent e) {
						updateCounts();
					}
				});

		// -- table model listener
		experimentSummaryTable.addPostTableModelListener(
				new TableModelListener() {
					@Override
					public void tableChanged(TableModelEvent e) {
						updateCounts();
					}
				});

		// Runs only after all listeners are attached, so the initial filter and counts reach the
		// labels and listeners.
		applyFilter();

		updateSelectionPrefix();

		updateCounts();
	}

	/**
	 * Set whether this panel is used for creating a new selection. If false,
	 * platform filtering and the selection name panel are disabled.
	 * 
	 * @param newSelection
	 *            Whether this panel is used for creating a new selection.
	 */
	public void setNewSelection(boolean newSelection) {
		this.newSelection = newSelection;

		platformSelectionPanel.setEnabled(this.newSelection);

		// In update mode the disabled platform tree is expanded so every platform stays visible.
		if (!newSelection) {
			platformSelectionPanel.expandAll();
		}

		// Disable the selection name panel in update mode
		selectionNamePanel.setEnabled(newSelection);
		// In update mode the name is used whole rather than as a prefix, so getSelectionNames
		// returns exactly one name.
		selectionNamePanel.setIsNamePrefix(newSelection);
	}

	public boolean isNewSelection() {
		return newSelection;
	}

	/**
	 * Set the selection name or prefix.
	 * 
	 * @param selectionName
	 *            either the selection name or prefix
	 */
	public void setSelectionName(String selectionName) {
		selectionNamePanel.setSelectionName(selectionName);
	}

	/**
	 * Compute a list of selection names. Each selection name created will have
	 * the selection name or prefix specified in the selection name panel
	 * followed by a suffix generated from the selection's platform.
	 * 
	 * IMPORTANT: the order of the selection names is the same as the order of
	 * the chip selection rules returned by
	 * {@link #getChipSelectionRules()}.
	 * 
	 * @return A list of selection names.
	 */
	public List<String> getSelectionNames() {
		// Prefix mode gives one name per rule, or an empty list when nothing is selected. Single
		// mode always gives one name, even if it is empty. Example: prefix "DATA" with two
		// platforms gives "DATA-" plus each platform's generated suffix, in rule order.
		List<String> selectionNames = new ArrayList<>();

		String prefix = selectionNamePanel.getSelectionName();

		// Create suffix for each selection
		if (selectionNamePanel.isNamePrefix()) {

			// This recomputes the rules from the current selection, so the selection must not
			// change between this call and the caller's own getChipSelectionRules call, or names
			// and rules will not line up.
			List<FilteringChipSelectionRule> rules = getChipSelectionRules();
			for (FilteringChipSelectionRule rule : rules) {
				String suffix = SelectionNameGenerator.generate(
						new ChipSelectionNamingRule(rule.getPlatform()));

				// Add suffix to prefix
				selectionNames.add(prefix.isEmpty() ? suffix : prefix + "-" + suffix);
			}
		}
		// Single selection case
		else {
			selectionNames.add(prefix);
		}

		return selectionNames;
	}

	/**
	 * Compute a list of chip-selection rules. Each rule describes a selection
	 * with the selected experiments of one platform, so one selection will be
	 * created for each platform found. The rules are ordered by organism and
	 * platform.
	 * 
	 * @return A list of chip-selection rules, one for each platform.
	 */
	public List<FilteringChipSelectionRule> getChipSelectionRules() {
		List<FilteringChipSelectionRule> rules = new ArrayList<>();

		// Group selected experiment summaries by platform id
		List<ExperimentSummary> selectedSummaries = experimentSummaryTable
				.getSelected();

		// Get minimum cell count
		int minCellCount = cellCountFilterPanel.getMinCellCount();

		// HashMap order is arbitrary, so the platforms are sorted below. Both getSelectionNames
		// and callers rely on the sorted order.
		Map<Platform, List<ExperimentSummary>> summariesByPlatform = new HashMap<>();
		for (ExperimentSummary summary : selectedSummaries) {
			Integer platformId = summary.getPlatformId();
			Platform platform = platformById.get(platformId);
			MapUtils.addMultiMapValue(summariesByPlatform, platform, summary);
		}

		// Create chip-selection rules for each platform
		ArrayList<Platform> platforms = new ArrayList<>(
				summariesByPlatform.keySet());
		List<Platform> orderedPlatforms = OrganismUtils
				.sortPlatforms(organisms, platforms);
		for (Platform platform : orderedPlatforms) {
			List<ExperimentSummary> summaries = summariesByPlatform.get(platform);
			// Every rule gets the same minimum cell count. The cell-count panel is only visible
			// when an aggregate-level platform is selected.
			FilteringChipSelectionRule rule = new IndividualExperimentsSelectionRule(
					platform, summaries, minCellCount);
			rules.add(rule);
		}

		return rules;
	}

	public int getNumberOfSelectedExperiments() {
		return numberOfSelectedExperiments;
	}

	public void setNoExperimentsFoundText(String noExperimentsFoundText) {
		this.noExperimentsFoundText = noExperimentsFoundText;
	}

	public void setNoExperimentsSelectedText(
			String noExperimentsSelectedText) {
		this.noExperimentsSelectedText = noExperimentsSelectedText;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}
	
	protected abstract void createLayout();

	protected abstract void applyFilter();

	protected void updateCounts() {
		// Update found and selected experiments labels
		updateFoundExperimentsCount();
		updateSelectedExperimentsCount();
	}
	
	/**
	 * Indicates that initial focus is requested on a particular part of this panel. Required for each type of data selection panel.
	 */
	protected abstract void requestInitialFocus();

	protected void updateFoundExperimentsCount() {
		List<ExperimentSummary> foundSummaries = experimentSummaryTable
				.getElements();

		// The number of selections equals the number of distinct platforms, because one rule is
		// created per platform.
		if (foundSummaries.size() > 0) {
			// Compute number of organisms and platforms
			Triplet<Integer, Integer, Boolean> foundOrganismsPlatformCounts = getOrganismsPlatformCounts(
					foundSummaries);
			int numberOfOrganisms = foundOrganismsPlatformCounts.getFirst();
			int numberOfPlatforms = foundOrganismsPlatformCounts.getSecond();

			experimentFoundLabel.setText(StringUtils.getHTML(String.format(
					"Found: <span style='color: red'><b>%d</b></span> experiments from <span"
							+ " style='color: red'><b>%d</b></span> species. This will create <span style='color: red'><b>%d</b></span> selections",
					foundSummaries.size(), numberOfOrganisms,
					numberOfPlatforms)));
		} else {
			experimentFoundLabel.setText(noExperimentsFoundText);
		}
	}

	protected void updateSelectedExperimentsCount() {
		List<ExperimentSummary> selectedSummaries = experimentSummaryTable
				.getSelected();

		// This local shadows the field and is compared with the field below.
		final int numberOfSelectedExperiments = selectedSummaries.size();

		if (numberOfSelectedExperiments > 0) {
			// Compute number of organisms and platforms
			Triplet<Integer, Integer, Boolean> selectedOrganismsPlatformCounts = getOrganismsPlatformCounts(
					selectedSummaries);
			int selectedNumberOfOrganisms = selectedOrganismsPlatformCounts
					.getFirst();
			int selectedNumberOfPlatforms = selectedOrganismsPlatformCounts
					.getSecond();
			boolean ngsAggrSelected = selectedOrganismsPlatformCounts.getThird();

			experimentSelectedLabel.setText(StringUtils.getHTML(String.format(
					"Selected: <span style='color: red'><b>%d</b></span> experiments from"
							+ " <span style='color: red'><b>%d</b></span> species. This will create <span style='color: red'><b>%d</b></span> selections",
					numberOfSelectedExperiments,
					selectedNumberOfOrganisms, selectedNumberOfPlatforms)));

			// The aggregate info and cell-count filter are shown only if at least one selected
			// experiment is on an NGS_AGGR platform.
			aggregateInfoLabel.setVisible(ngsAggrSelected);
			cellCountFilterPanel.setVisible(ngsAggrSelected);
		} else {
			// No experiments selected
			experimentSelectedLabel.setText(noExperimentsSelectedText);
			aggregateInfoLabel.setVisible(false);
			cellCountFilterPanel.setVisible(false);
		}

		// Listeners fire only when the count changes, not when a different set of the same size is
		// selected.
		if (numberOfSelectedExperiments != this.numberOfSelectedExperiments) {
			this.numberOfSelectedExperiments = numberOfSelectedExperiments;
			fireChangeListeners();
		}
	}
	
	/**
	 * Returns the help text of this panel.
	 * 
	 * @return the help text, or null if none needed.
	 */
	protected String getHelpText() {
		return null;
	}

	private void updateSelectionPrefix() {
		// The default "DATA" prefix is applied only while the user has not edited the name. Dirty
		// is reset afterwards so the default still counts as untouched.
		if (!selectionNamePanel.isDirty()) {
			selectionNamePanel.setSelectionName(PREFIX);
			selectionNamePanel.setIsNamePrefix(true);
			selectionNamePanel.setDirty(false);
		}
	}

	/**
	 * Returns (distinct organisms, distinct platforms, any NGS_AGGR platform). Example: three
	 * experiments on two platforms of one organism give (1, 2, …).
	 */
	private Triplet<Integer, Integer, Boolean> getOrganismsPlatformCounts(
			List<ExperimentSummary> summaries) {
		// Create a set of organism
		Set<Organism> organisms = new HashSet<>();
		Set<Platform> platforms = new HashSet<>();
		boolean ngsAggr = false;
		for (ExperimentSummary summary : summaries) {
			Integer platformId = summary.getPlatformId();
			Platform platform = platformById.get(platformId);
			platforms.add(platform);
			organisms.add(platform.getOrganism());
			ngsAggr |= Technology.NGS_AGGR.equals(platform.getTechnology());
		}

		return new Triplet<>(organisms.size(), platforms.size(), ngsAggr);
	}
	
	/**
	 * Notify the listeners that the number of selected experiment(s) has changed.
	 */
	private void fireChangeListeners() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(e);
		}
	}

}
