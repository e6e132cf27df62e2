package client.tool.gse;

import client.chart.controller.ControllerEvent;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.export.PrintComponent;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.venn.VennDiagram;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.OptionGroupUtils;
import client.export.data.DataFormatOption;
import client.export.image.ImageConsumer;
import client.tool.ScrollableView;
import client.worker.PostProcessor;
import client.worker.WorkerQueue;

import domain.NamedSet;
import domain.genelset.GenelSet;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import transfer.genelset.GSETestResult;

import util.ArrayUtils;
import util.lang.Pair;
import util.math.TestResultUtils;

/**
 * View showing gene set enrichment results as gene set table, Venn diagram and gene table
 *
 */
@SuppressWarnings("rawtypes")
public class GenelSetEnrichmentView extends ScrollableView<GenelSetEnrichmentTool> {

	// Constants
	private static final String NONE = "None";
	private static final String DATA_EXPORT_GENESET_TABLE = "Gene set table";
	private static final String DATA_EXPORT_GENE_TABLE = "Gene table";
	private static final String TEXT_GENESET_TABLE = "All gene sets from chosen background collection";
	private static final String TEXT_GENE_TABLE = "Selected gene sets from above table";
	private static final String TEXT_INCOMPATIBLE_ORGANISMS = "<html>The input gene set and the background collection are of different organism: %s contains elements of organism %s, %s contains elements of organism %s." +
			"<br>Please choose the same organism for both inputs.";
	private static final String TEXT_INCOMPATIBLE_GENEL_TYPES = "<html>The input gene set and the background collection are of different type: %s contains elements of type %s, %s contains elements of type %s." +
			"<br>Please choose the same type for both inputs.";
	/**
	 * Three are picked so that, with the test gene set added in front, the diagram starts with
	 * four sets.
	 */
	private static final int NUM_INITIAL_SELECTED_GENESETS = 3; // initially select the top gene sets for the Venn diagram

	// Components
	private GSEInputPanel inputPanel;
	private VennDiagram<Genel> vennDiagram;
	private VenndiagramLeftoverToolTipRenderer leftoverToolTipRenderer;
	private GenelSetTable geneSetTable;
	private JPanel geneSetTablePanel;
	private GeneTable geneTable;
	private JPanel geneTablePanel;
	private JLabel selectedGeneLabel;

	// Some helpers
	private SearchManager searchManager;
	private WorkerQueue<GenelSetLoadingWorker> workerQueue;

	/**
	 * Create the gene set enrichment view
	 * @param tool the gene set enrichment tool
	 */
	public GenelSetEnrichmentView(GenelSetEnrichmentTool tool) {
		super(tool, "GeneSetEnrichment");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JComponent createComponent() {
		// Input panel
		inputPanel = new GSEInputPanel(tool);

		// Venn diagram
		leftoverToolTipRenderer = new VenndiagramLeftoverToolTipRenderer();
		vennDiagram = new VennDiagram<>();
		vennDiagram.setZoneToolTipRenderer(new VennDiagramZoneToolTipRenderer());
		vennDiagram.setLeftoverToolTipRenderer(leftoverToolTipRenderer);
		vennDiagram.addSelectorListener(new SelectorListener<Set<Genel>>() {
			@Override
			public void selectorChanged(SelectorEvent<Set<Genel>> event) {
				Set<Genel> selectedGenels = event.getSelectedElement();
				// The Venn selection is copied into a list before it is handed to the gene table.
				geneTable.setSelectedGenels(new ArrayList<>(selectedGenels));
				updateSelectedText();
			}
		});
		vennDiagram.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				updateGeneTable();
			}
		});

		// Gene set table
		JLabel geneSetTableLabel = new JLabel(TEXT_GENESET_TABLE);
		geneSetTable = new GenelSetTable(this);
		geneSetTable.setRowToolTipFormatter(new GenelSetTableRowFormatter(tool.getDataService()));
		geneSetTable.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only edits to column 1 rebuild the diagram. refreshOverlapColumn fires updates
				// on column 0 after each rebuild, so reacting to every change would schedule
				// rebuilds without end.
				if(e.getColumn() == 1) {
					updateVennDiagram();
				}
			}
		});
		JScrollPane geneSetTableScrollPane = new JScrollPane(geneSetTable);
		geneSetTableScrollPane.getViewport().setBackground(Color.WHITE);
		geneSetTablePanel = new JPanel(new MigLayout("insets 0 0 0 0, gapy 2, fillx, wrap 1"));
		geneSetTablePanel.setOpaque(false);
		geneSetTablePanel.add(geneSetTableLabel, "gapleft 23");
		geneSetTablePanel.add(geneSetTableScrollPane, "gapleft 20, push, grow");

		// Gene table
		JLabel geneTableLabel = new JLabel(TEXT_GENE_TABLE);
		geneTable = new GeneTable(tool.getDataService(), tool.getPreferences());
		geneTable.setSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events are skipped so the label and the Venn selection change once
				// per user action.
				if(!e.getValueIsAdjusting()) {
					// Sorting also changes table selection events; clearing the Venn selection
					// then would drop a selection the user made in the diagram.
					if(!geneTable.isSorting()) {
						// User is actually selecting something (not just enforcing a sorting)
						vennDiagram.clearSelection();
					}
					updateSelectedText();
				}
			}
		});
		JScrollPane geneTableScrollPane = new JScrollPane(geneTable);
		geneTableScrollPane.getViewport().setBackground(Color.WHITE);
		selectedGeneLabel = new JLabel();
		geneTablePanel = new JPanel(new MigLayout("insets 0 0 0 0, gapy 2, fillx, wrap 1"));
		geneTablePanel.setOpaque(false);
		geneTablePanel.add(geneTableLabel, "gapleft 23");
		geneTablePanel.add(geneTableScrollPane, "gapleft 20 push, grow");
		geneTablePanel.add(selectedGeneLabel, "gapleft 23");

		// Gene set enrichment panel
		JPanel panel = new JPanel(new MigLayout("insets 20 10 10 10, fill, wrap 2", "fill", "fill"));
		panel.setBackground(Color.WHITE);
		panel.add(inputPanel);
		panel.add(geneSetTablePanel, "spany 2");
		panel.add(vennDiagram, "gaptop 10, spany 2, grow");
		panel.add(geneTablePanel);

		// Search manager
		searchManager = new SearchManager();
		searchManager.add(geneSetTable);
		searchManager.add(geneTable);

		// Worker queue
		workerQueue = new WorkerQueue<GenelSetLoadingWorker>();

		// All done...
		return panel;
	}

	/**
	 * Updates the view
	 */
	@Override
	public void update() {
		boolean hasResults = tool.hasResults();
		// Result panels are hidden without results, but the message and input panels are refreshed
		// in every case.
		geneSetTablePanel.setVisible(hasResults);
		vennDiagram.setVisible(hasResults);
		geneTablePanel.setVisible(hasResults);
		updateMessagePanel();
		updateInputPanel();
		// The gene set table goes first because the Venn update reads its selection. The Venn
		// update only schedules a worker, so the gene table built next reflects the diagram's
		// current sets; the diagram's change listener rebuilds it when the diagram reports a
		// change.
		if(hasResults) {
			updateGeneSetTable();
			updateVennDiagram();
			updateGeneTable();
		}
	}

	/**
	 * Updates the message panel in case there's something wrong
	 */
	private void updateMessagePanel() {
		// Stays null when no gene sets are chosen or both inputs match.
		String message = null;
		if(tool.hasGenelSets()) {
			// Organism is checked before element type, so when both differ only the organism
			// message is shown.
			if(!tool.hasCompatibleOrganisms()) {
				message = String.format(TEXT_INCOMPATIBLE_ORGANISMS, tool.getTestGenelSet().getName(), tool.getTestOrganism().getCaption(), tool.getBackgroundName(), tool.getBackgroundOrganism().getCaption());
			} else if(!tool.hasCompatibleGenelTypes()) {
				message = String.format(TEXT_INCOMPATIBLE_GENEL_TYPES, tool.getTestGenelSet().getName(), tool.getTestGenelType().getCaption(), tool.getBackgroundName(), tool.getBackgroundGenelType().getCaption());
			}
		}
		messagePanel.setMessage(message);
	}

	/**
	 * Updates the input panel
	 */
	private void updateInputPanel() {
		GenelSet testGeneSet = tool.getTestGenelSet();
		String backgroundName = tool.getBackgroundName();
		// A missing test set or background is shown as "None".
		inputPanel.setTestText(testGeneSet != null ? testGeneSet.getName() : NONE);
		inputPanel.setBackgroundTest(backgroundName != null ? backgroundName : NONE);
	}

	/**
	 * Updates the gene set table
	 */
	private void updateGeneSetTable() {
		// Results are matched to background sets by id; a background set with no result still gets
		// a row, with a null test result.
		Map<Integer, GSETestResult> testResultByGeneSetId = TestResultUtils.createIdMap(((GenelSetEnrichmentTool) tool).getTestResults());
		List<GenelSetTableRow> rows = new ArrayList<GenelSetTableRow>();
		for(GenelSetTO geneSet : ((GenelSetEnrichmentTool) tool).getBackgroundGenelSets()) {
			GSETestResult testResult = testResultByGeneSetId.get(geneSet.getId());
			rows.add(new GenelSetTableRow(testResult, geneSet));
		}
		geneSetTable.update(rows);
		// Sorting is reset before selecting by row index, so the first rows are those with the
		// smallest values in column 2.
		geneSetTable.resetSorting();
		// Initial selection of most interesting gene sets
		int[] selectedRows = ArrayUtils.getSequence(Math.min(rows.size(), NUM_INITIAL_SELECTED_GENESETS));
		geneSetTable.setSelectedElementByRows(selectedRows, true);
	}

	/**
	 * Updates the Venn diagram
	 */
	private void updateVennDiagram() {
		leftoverToolTipRenderer.setOrganism(tool.getTestOrganism());
		Set<GenelSetTO> selectedGeneSets = geneSetTable.getSelectedGeneSets();
		PostProcessor<List<GenelSet>> postProcessor = new PostProcessor<List<GenelSet>>() {
			@Override
			public void run(List<GenelSet> result) {
				processGenelSetLoadingResult(result);
			}
		};
		// The selection is copied into a new list so the worker does not share the set read from
		// the table.
		GenelSetLoadingWorker worker = new GenelSetLoadingWorker(component, tool.getDataService(), postProcessor, tool.getTestOrganism(), new ArrayList<GenelSetTO>(selectedGeneSets));
		workerQueue.schedule(worker);
	}

	/**
	 * Processes the gene set loading result
	 * @param geneSets the loaded gene sets
	 */
	private void processGenelSetLoadingResult(List<GenelSet> geneSets) {
		// Restore all pre-existing gene set which are still available and then just add new sets
		List<NamedSet<Genel>> futureVennSets = new ArrayList<NamedSet<Genel>>();
		// Sets already shown and still selected are kept first, in their current order; new sets
		// are appended after them.
		for(NamedSet<Genel> genelSet : vennDiagram.getSets()) {
			if(geneSets.contains(genelSet)) {
				futureVennSets.add(genelSet);
			}
		}
		for(GenelSet genelSet : geneSets) {
			// At most four sets come from the selection. The test set is inserted afterwards and
			// does not count, so the diagram can hold five.
			if(futureVennSets.size() == 4) {
				break;
			}
			// Skips sets already kept by the loop above.
			if(!futureVennSets.contains(genelSet)) {
				futureVennSets.add(genelSet);
			}
		}
		// Insert the test gene set at the beginning, if applicable
		if(tool.getTestGenelSet() != null) {
			// Inserted last at index 0 so the test set is always the first set in the diagram.
			futureVennSets.add(0, tool.getTestGenelSet());
		}
		vennDiagram.updateModel(futureVennSets, tool.getTotalNumberOfGenes());
		// The overlap column renders the sets' Venn colors, so it is repainted after the model
		// changes.
		geneSetTable.refreshOverlapColumn();
	}

	/**
	 * Returns the color of the specified gene set
	 * @param genelSetTO the gene set
	 * @return the color of the gene set within the Venn diagram
	 */
	public Color getColorOfSet(GenelSetTO genelSetTO) {
		GenelSet genelSet = tool.getDataService().getReference(GenelSet.class, genelSetTO.getId());
		// Returns null when no loaded gene set exists for the id.
		return genelSet != null ? vennDiagram.getColorOfSet(genelSet) : null;
	}

	/**
	 * Updates the gene table
	 */
	private void updateGeneTable() {
		Set<Genel> union = vennDiagram.union();
		List<GeneTableRow> rows = new ArrayList<GeneTableRow>();
		for(Genel genel : union) {
			// Each row gets the gene's membership bits together with the number of sets, so the
			// bits can be read against the current set count.
			Pair<BitSet, Integer> membership = new Pair<BitSet, Integer>(vennDiagram.memberships(genel), vennDiagram.getNumberOfSets());
			rows.add(new GeneTableRow(membership, genel));
		}
		// Rows are ordered by membership before they reach the table.
		rows.sort(new GeneTableRowMemberShipComparator());
		geneTable.update(rows);
		updateSelectedText();
		tool.updateToolBar();
	}

	/**
	 * Updates the selected text, indicating how many genes are currently selected
	 */
	private void updateSelectedText() {
		int numSelected = geneTable.getSelectedRowCount();
		// The label is hidden when nothing is selected.
		selectedGeneLabel.setVisible(numSelected > 0);
		selectedGeneLabel.setText("Selected genes: " + numSelected);
	}

	/**
	 * No reaction
	 */
	@Override
	public void controllerChanged(ControllerEvent e) {
	}

	/**
	 * Handles search actions
	 */
	@Override
	public void searchChanged(SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}

	/**
	 * Returns the displayed genes
	 * @return the displayed genes
	 */
	public List<Genel> getGenels() {
		return geneTable.getGenels();
	}

	/**
	 * Clears the current tables' selection
	 */
	@Override
	protected void clearSelection() {
		geneSetTable.clearSelection();
		geneTable.clearSelection();
	}

	/**
	 * Returns the data export options identifiers
	 *
	 * @return the data export options identifiers
	 */
	@Override
	public List<String> getDataExportOptionsNames() {
		return Arrays.asList(DATA_EXPORT_GENESET_TABLE, DATA_EXPORT_GENE_TABLE);
	}

	/**
	 * Returns some export options
	 *
	 * @param name the name of the desired options
	 * @return some export options
	 */
	@Override
	public DataExportOptions getDataExportOptions(String name) {
		DataExportOptions dataExportOptions = new DataExportOptions(name);
		// Any name other than the gene set table is treated as the gene table.
		if(DATA_EXPORT_GENESET_TABLE.equals(name)) {
			dataExportOptions.addOptionGroup(OptionGroupUtils.createDataFormatOptions(false));
		} else {
			List<Genel> genels = geneTable.getGenels();
			dataExportOptions.addOptionGroup(OptionGroupUtils.createNamingSchemeOptionsForGenels(tool.getDataService(), tool.getPreferences(), genels));
		}
		return dataExportOptions;
	}

	/**
	 * Returns the export matrix with the given options
	 * @param options the options
	 *
	 * @return the export matrix with the given options
	 */
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		ExportMatrix exportMatrix = null;
		if(DATA_EXPORT_GENESET_TABLE.equals(options.getName())) {
			DataFormatOption dataFormatOption = OptionGroupUtils.getSelectedDataFormatOption(options);
			exportMatrix = new GenelSetTableExportMatrix(tool.getTestGenelSet().getName(), geneSetTable.getElements(), dataFormatOption);
		} else {
			List<NamingScheme> namingSchemes = OptionGroupUtils.getSelectedNamingSchemes(options);
			exportMatrix = new GeneTableExportMatrix(vennDiagram.getSets(), geneTable.getElements(), namingSchemes, tool.getDataService());
		}
		return exportMatrix;
	}

	/**
	 * Exports an image
	 *
	 * @param consumer the image consumer
	 * @param imageExportName the image export name
	 * @throws Exception in case of I/O problems
	 */
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
		// Only the Venn diagram is exported as an image, with a 10-pixel empty border on each
		// side.
		PrintComponent printComponent = new PrintComponent(vennDiagram, BorderFactory.createEmptyBorder(10, 10, 10, 10));
		consumer.consume(printComponent);
	}

}
