/*
 * Builds the experiment-selection tab that narrows an experiment table by ontology trees and
 * platforms, and shows beside each tree node and platform how many experiments it would match.
 * Factor trees are built per ontology class in createComponents, placed in split panes by
 * createLayout, and wired so that any node-selection change calls applyFilter. applyFilter
 * rebuilds row filters from the current tree and platform selections, applies them to the visible
 * table, then refreshes the counts. Counting runs on a second, off-screen table,
 * experimentFilterTable, filtered once per ontology class and once for the platform panel.
 */
package client.component.dialog.experimentselection;

import client.base.Genevestigator;
import client.component.GVButton;
import client.component.search.CategorySearchPanel;
import client.component.search.SearchManager;
import client.component.search.index.Index;

import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.category.comparator.FactorCaptionComparator;
import domain.category.tree.TreeUtils;
import domain.category.tree.TreeView;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import transfer.ExperimentSummary;

import util.CollectionUtils;
import util.StringUtils;

@SuppressWarnings("squid:MaximumInheritanceDepth")
public class ExperimentOntologySelectionPanel extends AbstractExperimentSelectionPanel<ExperimentSummaryFactorsTable>
{
	private CategorySearchPanel          categorySearchPanel;
	private GVButton                     resetAllFiltersButton;
	private JComponent                   applicationAreaHeader;

	/**
	 * Holds one filter panel per class in OntologyClassSets.EXPERIMENT_ONTOLOGIES; the layout,
	 * listener, filter and count loops all look panels up here by class.
	 */
	private Map<OntologyClass, FilterPanel> filterPanelByOntologyClass;
	private SearchManager                   searchManager;
	private CategoryCounter      			categoryCounter;

	/**
	 * A second table over the same summaries, used only to compute counts so that filtering for
	 * counts leaves the visible table's rows untouched.
	 */
	private ExperimentSummaryFactorsTable experimentFilterTable;


	public ExperimentOntologySelectionPanel(Genevestigator genevestigator, ExperimentSummariesData experimentSummariesData, boolean allowExport)
	{
		super(genevestigator, experimentSummariesData, allowExport);

		// Assigned after the superclass constructor returns, so updateFilterCounts does nothing
		// until this line has run; the call below then fills the first counts.
		experimentFilterTable = createExperimentSummaryTable(experimentSummariesData);
		experimentFilterTable.getRowSorter().setSortKeys(null);
		updateFilterCounts();
	}

	@Override
	protected ExperimentSummaryFactorsTable createExperimentSummaryTable(ExperimentSummariesData experimentSummariesData)
	{
		// The second argument is true only when at least one experiment has factors mapped to it.
		return new ExperimentSummaryFactorsTable(new ExperimentSummaryFactorsTableModel(experimentSummariesData.getExperimentSummaries(), experimentSummariesData.getFactorsByExperimentSummary(), platformById),
				!experimentSummariesData.getFactorsByExperimentSummary().isEmpty());
	}

	@Override
	protected void createComponents(ExperimentSummariesData experimentSummariesData)
	{
		super.createComponents(experimentSummariesData);

		filterPanelByOntologyClass = new HashMap<>();

		categorySearchPanel = new CategorySearchPanel(false, true, true);
		categorySearchPanel.setColumns(20);
		categorySearchPanel.addSelectAllMatchesListener(e -> selectAllMatches());

		resetAllFiltersButton = new GVButton("Reset");
		resetAllFiltersButton.setToolTipText("Reset all filters");
		resetAllFiltersButton.addActionListener(e -> resetAllFilters());

		// Collects the same tree views the filter panels show, so that CategoryCounter counts over
		// the trees the user sees.
		Map<OntologyClass, TreeView<Factor>> treeViewByOntologyClass = new HashMap<>();

		FactorCaptionComparator comparator = new FactorCaptionComparator();

		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			String filterCaption = StringUtils.getHTML("<b>Filter by " + ontologyClass.getCaption().toLowerCase() + "</b>");
			// Each class gets a tree of only its own factors, with roots found among those factors
			// and the tree sorted by caption.
			List<Factor> filteredFactors = CollectionUtils.filter(experimentSummariesData.getFactors(), new FactorIsOfOntologyClass(ontologyClass));
			List<Factor> rootNodes = TreeUtils.getRoots(filteredFactors, null);
			TreeView<Factor> treeView = new TreeView<>(Factor.class, new FactorHavingExperimentsPredicate(experimentSummariesData.getExperimentSummariesByFactor()), rootNodes);
			treeView.sort(comparator);
			treeViewByOntologyClass.put(ontologyClass, treeView);
			FilterPanel filterPanel = new FilterPanel(filterCaption, treeView, experimentSummariesData.getExperimentSummariesByFactor());
			filterPanelByOntologyClass.put(ontologyClass, filterPanel);
		}

		// The application-area panel loses its own caption, and its header is placed separately at
		// the top of the left column in createLayout.
		FilterPanel applicationAreaPanel = filterPanelByOntologyClass.get(OntologyClass.APPLICATION_AREA);
		applicationAreaPanel.setFilterCaption(null);
		applicationAreaHeader = applicationAreaPanel.getHeaderComponent();
		// Search text for this tree includes the factor notes as well as the caption, so a keyword
		// found only in notes still matches a node.
		applicationAreaPanel.setIndexableText(factor -> factor.getCaption() + factor.getNotes());

		searchManager = new SearchManager();

		categoryCounter = new CategoryCounter(experimentSummariesData.getFactors(), experimentSummariesData.getFactorsByExperimentSummary(), experimentSummariesData.getPlatforms(), treeViewByOntologyClass);
	}


	@Override
	protected void createLayout()
	{
		// Nested split panes let the user resize the tree area against the result table, and the
		// application-area tree against the study and platform panels.
		setLayout(new MigLayout("fillx, wrap 1", "[l]", "[t]5[t]5[t]"));

		JPanel searchResetPanel = new JPanel(new MigLayout("insets 0 0 0 0, fillx", "[l][r]", "[t]"));
		searchResetPanel.add(categorySearchPanel);
		searchResetPanel.add(resetAllFiltersButton);

		JPanel topLeftPanel = new JPanel(new MigLayout("insets 0 0 5 5, fillx, wrap 1", "[l]", "[t]0[t][t]"));
		topLeftPanel.add(searchResetPanel, "growx");
		topLeftPanel.add(applicationAreaHeader);
		topLeftPanel.add(filterPanelByOntologyClass.get(OntologyClass.APPLICATION_AREA), "push, grow, wmin 350");

		JPanel studyPanel = new JPanel(new MigLayout("insets 0 5 5 0, fill, wrap 1", "[l]", "[t]"));
		studyPanel.add(filterPanelByOntologyClass.get(OntologyClass.GLOBAL_STUDY_TYPE), "growx, hmin 95");
		studyPanel.add(filterPanelByOntologyClass.get(OntologyClass.STUDY_DESIGN), "push, grow, hmin 95");

		JPanel platformPanel = new JPanel(new MigLayout("insets 5 5 5 0, fill, wrap 1", "[l]", "[t]"));
		platformPanel.add(new JLabel(StringUtils.getHTML("<b>Filter by platform</b>")));
		platformPanel.add(platformSelectionPanel, "push, grow, hmin 70, wmin 200");

		JSplitPane topRightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		topRightSplitPane.setTopComponent(studyPanel);
		topRightSplitPane.setBottomComponent(platformPanel);
		topRightSplitPane.setResizeWeight(0.5);

		JSplitPane topPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		topPanel.setLeftComponent(topLeftPanel);
		topPanel.setRightComponent(topRightSplitPane);
		topPanel.setResizeWeight(0.5);

		JPanel bottomPanel = new JPanel(new MigLayout("insets 5 0 0 0, fillx, wrap 1", "[l]", "[t]"));
		bottomPanel.add(experimentFoundLabel);
		bottomPanel.add(experimentSummaryScrollPane, "grow, hmin 95");

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(topPanel);
		splitPane.setBottomComponent(bottomPanel);
		splitPane.setResizeWeight(0.5);

		add(splitPane, "grow");

		JPanel selectionInfoPanel = createInfoPanel();
		add(selectionInfoPanel, "growx");
	}

	@Override
	protected void initializeListeners()
	{
		categorySearchPanel.addSearchListener(searchManager);
		// Only the application-area panel is registered with the search manager, so typed search
		// terms act on that tree alone.
		searchManager.add(filterPanelByOntologyClass.get(OntologyClass.APPLICATION_AREA));

		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			filterPanelByOntologyClass.get(ontologyClass).addNodeSelectionChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					// Records which panel fired the change before refiltering.
					filterSource = (FilterPanel) e.getSource();
					applyFilter();
				}
			});
		}

		super.initializeListeners();
	}

	/**
	 * Adds one FactorRowFilter per ontology class that has a selection; a class with nothing
	 * selected adds no filter and so does not restrict rows.
	 */
	protected List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> getFilters()
	{
		List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> filters = new ArrayList<>();

		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			FilterPanel filterPanel = filterPanelByOntologyClass.get(ontologyClass);
			List<Factor> selectedFactors = filterPanel.getSelectedNodes();
			if (!selectedFactors.isEmpty())
				filters.add(new FactorRowFilter(selectedFactors, ontologyClass));
		}

		return filters;
	}

	@Override
	protected final void applyFilter()
	{
		List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> filters = getFilters();

		// Copied so that the list of ontology filters stays separate from the platform filter,
		// whose presence must not count toward the select-all decision below.
		List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> allFilters = new ArrayList<>(filters);

		List<Platform> selectedPlatforms = platformSelectionPanel.getSelectedPlatforms();
		if (!selectedPlatforms.isEmpty())
			allFilters.add(new PlatformRowFilter(selectedPlatforms));
		experimentSummaryTable.applyFilter(allFilters);

		// Selects every visible row only when at least one ontology tree has a selection; a
		// platform selection alone does not trigger it.
		experimentSummaryTable.setSelectAll(filters.size() > 0);

		updateFilterCounts();
	}

	@Override
	protected void requestInitialFocus()
	{
		categorySearchPanel.requestInitialFocus();
	}

	/**
	 * Unlike getFilters, puts an entry for every ontology class, with an empty list when nothing
	 * is selected, so a map lookup by class never returns null.
	 */
	private Map<OntologyClass, List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>>> getCountFilters()
	{
		HashMap<OntologyClass, List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>>> theMap = new HashMap<>();


		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> filters = new ArrayList<>();
			FilterPanel filterPanel = filterPanelByOntologyClass.get(ontologyClass);
			List<Factor> selectedFactors = filterPanel.getSelectedNodes();
			if (!selectedFactors.isEmpty())
				filters.add(new FactorRowFilter(selectedFactors, ontologyClass));
			theMap.put(ontologyClass, filters);

		}

		return theMap;
	}

	private void updateFilterCounts()
	{
		if (experimentFilterTable != null)
		{
			Map<OntologyClass, List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>>> counterFilters = getCountFilters();

			List<Platform> selectedPlatforms = platformSelectionPanel.getSelectedPlatforms();
			// Example: with nodes selected in application area and study design, application-area
			// counts come from rows matching the study-design selection and the platforms, while
			// study-design counts come from rows matching the application-area selection, so each
			// tree shows what choosing another of its own nodes would yield.
			for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
			{
				List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> allFilters = new ArrayList<>();

				if (!selectedPlatforms.isEmpty())
					allFilters.add(new PlatformRowFilter(selectedPlatforms));

				// counts of an ontology ignore that ontology's own selection
				for (OntologyClass counterFilterClass : counterFilters.keySet())
				{
					if (!counterFilterClass.equals(ontologyClass))
					{
						List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> filters = counterFilters.get(counterFilterClass);
						allFilters.addAll(filters);
					}
				}
				// Reapplying filters to the counting table replaces the previous pass's filters,
				// so each pass starts from all summaries.
				experimentFilterTable.applyFilter(allFilters);
				List<ExperimentSummary> foundSummaries = experimentFilterTable.getElements();
				categoryCounter.update(foundSummaries);
				FilterPanel filterPanel = filterPanelByOntologyClass.get(ontologyClass);
				filterPanel.updateCounts(categoryCounter.getCountByFactor(ontologyClass));
			}

			// Platform counts use every ontology selection but leave out the platform filter
			// itself, following the same rule as the tree counts.
			List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> allFilters = new ArrayList<>();
			for (OntologyClass counterFilterClass : counterFilters.keySet())
			{
				List<RowFilter<ExperimentSummaryFactorsTableModel, Integer>> filters = counterFilters.get(counterFilterClass);
				allFilters.addAll(filters);
			}
			experimentFilterTable.applyFilter(allFilters);
			List<ExperimentSummary> foundSummaries = experimentFilterTable.getElements();
			categoryCounter.update(foundSummaries);
			platformSelectionPanel.updateCounts(categoryCounter.getCountByOrganism(), categoryCounter.getCountByPlatform());
		}
	}

	private void resetAllFilters()
	{
		// Search state and text are cleared first so the application-area tree no longer reflects
		// old matches.
		categorySearchPanel.reset();
		categorySearchPanel.setText("");

		for (OntologyClass ontologyClass : OntologyClassSets.EXPERIMENT_ONTOLOGIES)
		{
			FilterPanel filterPanel = filterPanelByOntologyClass.get(ontologyClass);
			filterPanel.reset();
		}

		platformSelectionPanel.reset();

		// One applyFilter call after all resets refreshes the table and every count together.
		applyFilter();
	}

	private void selectAllMatches()
	{
		FilterPanel filterPanel = filterPanelByOntologyClass.get(OntologyClass.APPLICATION_AREA);
		Index index = filterPanel.getIndex();
		// Selects every node the search index matched in the application-area tree.
		List<Integer> matches = index.getMatches();
		filterPanel.setSelectedNodes(matches);
		// The position is set only when there is a match, because get(0) on an empty list would
		// throw.
		if (matches.size() > 0)
			filterPanel.setSelectedPosition(matches.get(0));
	}

}
