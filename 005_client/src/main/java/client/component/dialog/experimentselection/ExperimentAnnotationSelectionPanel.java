/*
 * Finds experiments by a keyword search over their annotations. Enter in the suggestion field or
 * the Search button runs search(). search() clears the table for blank input; otherwise it starts
 * a background ExperimentSearchWorker over all loaded platforms. Its result items are matched to
 * summaries by ID in the table model. The platform selection does not limit the search:
 * applyFilter narrows the suggestions and sets a row filter on the results table. Most fields are
 * set from hooks the superclass runs while constructing.
 */
package client.component.dialog.experimentselection;

import client.base.Genevestigator;
import client.component.GVButton;
import client.component.suggestion.SolrServiceSuggestionProducer;
import client.component.suggestion.SuggestionTextField;
import client.dsl.DataService;
import client.worker.PostProcessor;

import constant.OntologyClass;

import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

import transfer.ExperimentSearchResult;
import transfer.ExperimentSummary;

import util.IdentifiableUtils;
import util.StringUtils;

/**
 * Selection of experiments by a keyword search in their annotations, optionally restricted to some platforms.
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public class ExperimentAnnotationSelectionPanel extends AbstractExperimentSelectionPanel<ExperimentSummaryContextTable> {

	/**
	 * Display names of the fields the experiment search reports as matching, in display order. Fields not listed
	 * show under their own name.
	 */
	private static final Map<String, String> DISPLAY_NAME_BY_FIELD = createDisplayNameByField();

	/**
	 * The same ontology classes feed both the suggestions and the search worker, so suggestions
	 * point to terms the search covers.
	 */
	private static final List<OntologyClass> SEARCHED_ONTOLOGY_CLASSES = Arrays.asList(OntologyClass.values());

	/**
	 * Suggestions are requested only once at least three characters are typed.
	 */
	private static final int SUGGESTION_MIN_CHARACTERS = 3;

	// assigned while the super class builds the panel, hence no initializers
	private SuggestionTextField searchField;
	private SolrServiceSuggestionProducer suggestionProducer;
	private GVButton searchButton;
	private KeywordOptionsPanel keywordOptionsPanel;
	private Map<Integer, ExperimentSummary> summaryById;
	private List<Platform> platforms;

	/**
	 * Assigned only after the super constructor returns, so the construction hooks must not read
	 * it; search() runs later, on user action.
	 */
	private final boolean includeCategoryId;

	public ExperimentAnnotationSelectionPanel(Genevestigator genevestigator,
			ExperimentSummariesData experimentSummariesData, boolean allowExport, boolean includeCategoryId) {
		super(genevestigator, experimentSummariesData, allowExport);
		this.includeCategoryId = includeCategoryId;
	}

	private static Map<String, String> createDisplayNameByField() {
		// Insertion order is the display order of matched fields.
		Map<String, String> displayNameByField = new LinkedHashMap<>();
		displayNameByField.put("nbr", "Experiment ID");
		displayNameByField.put("caption", "Title");
		displayNameByField.put("experimenter", "Experimenter");
		displayNameByField.put("description", "Description");
		displayNameByField.put("category", "Conditions");
		displayNameByField.put("repository", "Repository ID");
		return Collections.unmodifiableMap(displayNameByField);
	}

	@Override
	protected ExperimentSummaryContextTable createExperimentSummaryTable(ExperimentSummariesData experimentSummariesData) {
		// The model gets every summary and its factors up front; search results only decide which
		// rows appear.
		ExperimentSummaryContextTableModel tableModel = new ExperimentSummaryContextTableModel(
				experimentSummariesData.getFactorsByExperimentSummary(), platformById, DISPLAY_NAME_BY_FIELD,
				experimentSummariesData.getExperimentSummaries()); // hidden until found; their IDs and factors are shown
		return new ExperimentSummaryContextTable(tableModel, DISPLAY_NAME_BY_FIELD,
				genevestigator.getDataService().getBaselinkByName());
	}

	@Override
	protected void createComponents(ExperimentSummariesData experimentSummariesData) {
		super.createComponents(experimentSummariesData);
		platforms = experimentSummariesData.getPlatforms();
		// Lets the table model turn the IDs in search results into summaries.
		summaryById = IdentifiableUtils.createIdMap(experimentSummariesData.getExperimentSummaries());

		suggestionProducer = new SolrServiceSuggestionProducer(genevestigator.getDataService(), SUGGESTION_MIN_CHARACTERS);
		suggestionProducer.setOntologyClasses(SEARCHED_ONTOLOGY_CLASSES);
		searchField = new SuggestionTextField(suggestionProducer);
		searchField.setHint("keywords, e.g. drought");
		searchButton = new GVButton("Search");
		keywordOptionsPanel = new KeywordOptionsPanel(true);

		setNoExperimentsFoundText("Found: no experiments for the search terms");
	}

	@Override
	protected void createLayout() {
		// One column with three rows: search controls, the platform/results split, and the info
		// panel. Hidemode 3 gives hidden components no space.
		setLayout(new MigLayout("fillx, wrap 1, hidemode 3", "[l]", "[t]5[t]5[t]"));

		JPanel searchPanel = new JPanel(new MigLayout("insets 0, fillx", "[l][grow][l]", "[c][c]"));
		searchPanel.add(new JLabel("Search:"));
		searchPanel.add(searchField, "growx");
		searchPanel.add(searchButton, "wrap");
		// Skips the label column and spans the field and button columns, so the options sit under
		// the search field.
		searchPanel.add(keywordOptionsPanel, "skip 1, span 2");

		JPanel platformPanel = new JPanel(new MigLayout("insets 0 0 5 5, fill, wrap 1", "[l]", "[t]"));
		platformPanel.add(new JLabel(StringUtils.getHTML("<b>Filter by platform</b>")));
		platformPanel.add(platformSelectionPanel, "push, grow, hmin 70, wmin 200");

		JPanel resultPanel = new JPanel(new MigLayout("insets 0 5 5 0, fill, wrap 1", "[l]", "[t]"));
		resultPanel.add(experimentFoundLabel);
		resultPanel.add(experimentSummaryScrollPane, "push, grow, hmin 95");

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, platformPanel, resultPanel);
		// The platform side takes a quarter of any extra width, the results the rest.
		splitPane.setResizeWeight(0.25);

		add(searchPanel, "growx");
		add(splitPane, "push, grow");
		add(createInfoPanel(), "growx");
	}

	@Override
	protected void initializeListeners() {
		AbstractAction searchAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				search();
			}
		};
		// Enter and the button share one action, so both run the same search.
		searchField.setEnterHitAction(searchAction);
		searchButton.addActionListener(searchAction);

		super.initializeListeners();
	}

	/** Searches the experiments matching the keywords on all platforms; the platform filter applies to the results. */
	private void search() {
		String searchTerm = searchField.getText().trim();
		ExperimentSummaryContextTableModel tableModel = getTableModel();
		// Blank input clears the results without calling the data service.
		if (searchTerm.isEmpty()) {
			tableModel.update(Collections.emptyList(), summaryById);
			return;
		}
		DataService dataService = genevestigator.getDataService();
		// A null result also clears the table instead of failing.
		PostProcessor<ExperimentSearchResult> postProcessor = result -> tableModel
				.update(result != null ? result.getItems() : Collections.emptyList(), summaryById);
		// All loaded platforms are searched; the platform filter is applied to the rows
		// afterwards, so changing it needs no new search.
		new ExperimentSearchWorker(this, dataService, platforms, searchTerm, includeCategoryId,
				SEARCHED_ONTOLOGY_CLASSES, keywordOptionsPanel.isConjSearch(), keywordOptionsPanel.isIDsSearch(),
				postProcessor).execute();
	}

	private ExperimentSummaryContextTableModel getTableModel() {
		// Relies on the model that createExperimentSummaryTable built.
		return (ExperimentSummaryContextTableModel) experimentSummaryTable.getModel();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void applyFilter() {
		// No selected platform means a null row filter, which shows every row. Otherwise only rows
		// on the selected platforms remain, and suggestions are limited to them too.
		List<Platform> selectedPlatforms = platformSelectionPanel.getSelectedPlatforms();
		suggestionProducer.setPlatforms(selectedPlatforms);
		((TableRowSorter<ExperimentSummaryContextTableModel>) experimentSummaryTable.getRowSorter())
				.setRowFilter(selectedPlatforms.isEmpty() ? null : new PlatformRowFilter(selectedPlatforms));
	}

	@Override
	protected void requestInitialFocus() {
		searchField.requestFocusInWindow();
	}
}
