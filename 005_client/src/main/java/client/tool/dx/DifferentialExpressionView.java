/*
 * Builds and refreshes a Swing chart for differential expression results. A comparison header sits
 * on top, the plot and its decorators come from the given PlotComponents, a result table sits on
 * the right, and FDR and log-ratio sliders sit at the bottom. Each slider or regulation combo
 * change runs updateFilters: it filters the tool's test results, asks the tool for the matching
 * measure items, and pushes that parallel pair into both the plot and the table. Plot and table
 * selections mirror each other through two selector listeners. The table's rows then drive data
 * export, signature extraction and the saved view settings.
 */
package client.tool.dx;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.VerticalAlignment;
import client.chart.controller.ControllerEvent;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.EmptyXDecorator;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.FloatSlider;
import client.component.GVComboBox;
import client.component.GVPanel;
import client.component.export.PrintFactory;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.OptionGroupUtils;
import client.export.data.DataFormatOption;
import client.export.data.MeasureDataExportMatrix;
import client.export.data.MeasureItemOption;
import client.export.data.MultiPairedTestResultOption;
import client.export.data.extractor.MultiPairedTestResultExtractor;
import client.export.image.ImageConsumer;
import client.formatter.DoubleObjectFormatter;
import client.formatter.FloatObjectFormatter;
import client.formatter.PValueDoubleFormatter;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.CellCountUtils;
import client.model.range.FloatRange;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.tool.ChartView;
import client.tool.ViewName;
import client.tool.correlation.visualization.CopyMeasureDataTableAction;
import client.tool.correlation.visualization.MeasureDataTableYDecorator;
import client.tooltip.ToolTipTextBuilder;
import client.usage.DataExportTracker;
import client.util.AggregateTransferUtils;

import constant.Regulation;
import constant.Technology;

import domain.category.list.ListView;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import util.lang.Pair;
import util.math.MultiPairedTestResult;

public class DifferentialExpressionView extends ChartView<DifferentialExpressionTool> {
	/**
	 * Filled by updateTableTitle with, in order, the measure count, the genel count, the
	 * lower-cased genel type caption, and the FDR and log-ratio slider values formatted to three
	 * decimals, for example "Showing 12 measure(s) of top 10 <type>(s) with FDR below 0.050 and
	 * |logratio| above 1.000".
	 */
	private static final String TABLE_TITLE = "<html>Showing %d measure(s) of top %d %s(s) with FDR below %s and |logratio| above %s </html>";
	/**
	 * Header of the treatment column in the comparison tooltip.
	 */
	private static final String TREATMENT = "Treatment";

	// Fixed column and tooltip cell widths
	private static final int LOG_RATIO_WIDTH = 80;
	private static final int P_VALUE_WIDTH = 70;
	private static final int MIN_FDR_WIDTH = 70;
	/**
	 * Width of the row-label cell that starts each tooltip row, so the value columns line up.
	 */
	private static final int CELL_FIXED_WIDTH = 85;

	/**
	 * Recomputed together by updateFilters and update, and always handed as a pair to the plot and
	 * table model. They stay null until the first filter run, so updateComponents depends on one
	 * of those having run first.
	 */
	private List<MeasureItem> filteredMeasureItems;
	private List<MultiPairedTestResult> filteredTestResults;

	// Chart sub components
	private UserDefinedComparisonPanel userDefinedComparisonPanel;
	/**
	 * Final because createChart and every update read it; it supplies the plot, both x decorators
	 * and the left y decorator.
	 */
	private final PlotComponents plotComponents;
	/**
	 * Created empty in initializeChartComponents and refilled with each filtered pair; clearTable
	 * empties it again.
	 */
	private DifferentialExpressionTableModel tableModel;
	private MeasureDataTableYDecorator<MultiPairedTestResult> tableYDecorator;

	private JLabel tableTitleLabel;
	private FloatSlider maxFDRSlider;
	private FloatSlider minLogRatioSlider;
	private GVComboBox<Regulation> regulationComboBox;
	/**
	 * Bottom lead that stacks the plot's text decorator above both sliders; update hides it
	 * together with the plot when there are no results.
	 */
	private CompositeXDecorator xDecorator;

	// Controller sub components
	private SearchManager searchManager;

	/**
	 * createChart reads plotComponents, so the base initialization is started explicitly only
	 * after that field is assigned.
	 */
	public DifferentialExpressionView(DifferentialExpressionTool tool, ViewName viewName, PlotComponents plotComponents) {
		super(tool, viewName);

		this.plotComponents = plotComponents;

		super.initialize();
	}

	@Override
	protected void initialize() {
		// Intentionally empty: the chart needs plotComponents, so the constructor initializes after assigning it
	}

	/**
	 * The sub components are built first because the chart places them directly. Only the table
	 * decorator is registered with the search manager, so searches act on the table.
	 */
	@Override
	protected Chart createChart() {
		Chart chart = new Chart();

		initializeChartComponents();

		// Top most lead
		chart.addTopMostLead(userDefinedComparisonPanel);
		// The comparison panel spans four grid columns across the top.
		ChartUtils.setGridWidth(chart, userDefinedComparisonPanel, 4);
		// Left y-decorator
		chart.setLeftYDecorator(plotComponents.getLeftYDecorator());
		// Plot
		chart.setPlot(plotComponents.getPlot());
		chart.setBottomXDecorator(plotComponents.getTickmarksXDecorator());

		// Right y-decorator
		chart.setRightYDecorator(tableYDecorator);

		// Bottom most lead holds the labels and the filter sliders
		chart.addBottomMostLead(xDecorator);
		// The bottom lead spans three columns, and grid column 3 alone gets weight 1.0, so it
		// absorbs extra width.
		ChartUtils.setGridWidth(chart, xDecorator, 3);
		ChartUtils.setColumnWeight(chart, 3, 1.0);

		searchManager = new SearchManager();
		searchManager.add(tableYDecorator);

		return chart;
	}

	/**
	 * The plot listener refers to the tableYDecorator field before it is assigned a few lines
	 * below; this works only because the field is read at event time, not at registration.
	 */
	private void initializeChartComponents() {
		userDefinedComparisonPanel = new UserDefinedComparisonPanel();
		userDefinedComparisonPanel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((DifferentialExpressionTool) tool).showComparisonDefinitionDialog();
			}
		});

		// Plot selections are copied into the table, and the table listener below copies them
		// back, so both views always show the same selected measure items.
		plotComponents.getPlot().addSelectorListener(new SelectorListener<List<MeasureItem>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<MeasureItem>> event) {
				List<MeasureItem> selected = event.getSelectedElement();
				tableYDecorator.setSelected(selected);
			}
		});

		// Starts with empty lists; real rows arrive through tableModel.update in
		// updateTableComponents.
		tableModel = new DifferentialExpressionTableModel(Collections.emptyList(), Collections.emptyList());
		tableYDecorator = createTableYDecorator(tableModel);
		tableYDecorator.addSelectorListener(new SelectorListener<List<MeasureItem>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<MeasureItem>> event) {
				List<MeasureItem> measureItems = event.getSelectedElement();
				plotComponents.getPlot().setSelected(measureItems);
			}
		});

		// Override the Ctrl-C copy action of the table
		CopyMeasureDataTableAction<MultiPairedTestResult> copyDXTableAction = new CopyMeasureDataTableAction<>(tableYDecorator, tool.getDataService(), tool.getPreferences());
		// Binding ctrl C to the "copy" key and replacing the action stored under that key makes
		// Ctrl-C run the measure-data copy action instead of the table's default copy.
		tableYDecorator.getTable().getInputMap().put(KeyStroke.getKeyStroke("ctrl C"), "copy");
		tableYDecorator.getTable().getActionMap().put("copy", copyDXTableAction);

		// One listener is shared by both sliders, so any threshold change re-filters the full
		// result list.
		ChangeListener filterChangeListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateFilters();
			}
		};

		// The 0 to 0.05 range is only a starting value; update later widens the range to the
		// tool's max FDR and moves the slider to that bound, so no result is dropped by FDR at
		// first.
		maxFDRSlider = new FloatSlider(new FloatRange(0.0f, 0.05f), "<html><b>Select genes for FDR threshold of:</b>");
		maxFDRSlider.setValue(0.05f);
		maxFDRSlider.addChangeListener(filterChangeListener);
		maxFDRSlider.setPrintable(false);

		// Log-ratio thresholds can range from 0 to 5.
		minLogRatioSlider = new FloatSlider(new FloatRange(0.0f, 5), "<html><b>Select genes with |log-ratio| above:</b>");
		minLogRatioSlider.setValue(DifferentialExpressionTool.DEFAULT_MIN_LOG_RATIO);
		minLogRatioSlider.addChangeListener(filterChangeListener);
		minLogRatioSlider.setPrintable(false);

		// Create x-axis decorator containing the text decorator and sliders
		xDecorator = new CompositeXDecorator(VerticalAlignment.BOTTOM);
		xDecorator.setPreferredWidth(600);
		xDecorator.add(new EmptyXDecorator(5));
		xDecorator.add(plotComponents.getTextXDecorator());
		EmptyXDecorator emptyDecorator1 = new EmptyXDecorator();
		emptyDecorator1.setPrintable(false);
		xDecorator.add(emptyDecorator1);
		xDecorator.add(maxFDRSlider);
		EmptyXDecorator emptyDecorator2 = new EmptyXDecorator();
		emptyDecorator2.setPrintable(false);
		xDecorator.add(emptyDecorator2);
		xDecorator.add(minLogRatioSlider);

		// 40-pixel insets on the left and right keep the sliders narrower than the decorator.
		maxFDRSlider.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));
		minLogRatioSlider.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));
	}

	/**
	 * Also assigns the tableTitleLabel and regulationComboBox fields as a side effect. filter
	 * reads the combo, so this must run before any filtering.
	 */
	private MeasureDataTableYDecorator<MultiPairedTestResult> createTableYDecorator(DifferentialExpressionTableModel tableModel) {
		GVPanel tableHeaderPanel = new GVPanel(new BorderLayout(), Color.WHITE);
		tableTitleLabel = new JLabel("Most relevant genes");
		tableTitleLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		tableHeaderPanel.add(tableTitleLabel, BorderLayout.WEST);
		// Offers up, down or both directions; BOTH is the default, and update resets to it.
		regulationComboBox = new GVComboBox<>(new Regulation[] { Regulation.UP, Regulation.DOWN, Regulation.BOTH });
		regulationComboBox.setSelectedItem(Regulation.BOTH);
		regulationComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateFilters();
			}
		});

		tableHeaderPanel.add(regulationComboBox, BorderLayout.EAST);
		tableHeaderPanel.setPrintable(false);

		// The header panel holds the title on the left and the regulation combo on the right, and
		// is marked non-printable.
		MeasureDataTableYDecorator<MultiPairedTestResult> tableYDecorator = new MeasureDataTableYDecorator<>(tableModel, tableHeaderPanel, tool.getDataService(), tool.getPreferences());

		// Column 0 gets the log-ratio width and two decimals. Columns 1 and 2 get the min-FDR and
		// p-value widths and share the p-value formatter.
		DefaultFormatterTableCellRenderer<Double> fcr2 = new DefaultFormatterTableCellRenderer<>(new DoubleObjectFormatter("#0.00"));
		DefaultFormatterTableCellRenderer<Double> fcr3 = new DefaultFormatterTableCellRenderer<>(new PValueDoubleFormatter());

		// Customize columns with fixed widths and formatters
		tableYDecorator.customizeColumn(0, LOG_RATIO_WIDTH, LOG_RATIO_WIDTH, false, fcr2);
		tableYDecorator.customizeColumn(1, MIN_FDR_WIDTH, MIN_FDR_WIDTH, false, fcr3);
		tableYDecorator.customizeColumn(2, P_VALUE_WIDTH, P_VALUE_WIDTH, false, fcr3);

		tableYDecorator.setPrintable(false);

		return tableYDecorator;
	}

	/**
	 * Reads the tool's results fresh on each call and keeps the current slider values. Unlike
	 * update, it does not loosen the threshold when nothing passes, so the plot and table can end
	 * up empty.
	 */
	private void updateFilters() {
		filteredTestResults = filter(((DifferentialExpressionTool) tool).getTestResults());
		// Get the measure items used to populate the chart and selector table
		filteredMeasureItems = ((DifferentialExpressionTool) tool).getMeasureItems(filteredTestResults);
		updateComponents();
	}

	/**
	 * Visibility follows tool.hasResults, while the comparison panel is refreshed in both cases.
	 * With results, every filter control is reset: FDR to the tool's maximum, log ratio to the
	 * default, direction to BOTH. Then the results are filtered once.
	 */
	@Override
	public void update() {
		boolean hasResults = tool.hasResults();

		plotComponents.getPlot().setVisible(hasResults);
		plotComponents.getTickmarksXDecorator().setVisible(hasResults);
		xDecorator.setVisible(hasResults);
		plotComponents.getLeftYDecorator().setVisible(hasResults);
		tableYDecorator.setVisible(hasResults);

		updateUserDefinedComparisonPanel();

		if (hasResults) {
			float maxFDR = tool.getMaxFDR();
			maxFDRSlider.setRange(new FloatRange(0.0f, maxFDR));
			maxFDRSlider.setValue(maxFDR);
			minLogRatioSlider.setValue(DifferentialExpressionTool.DEFAULT_MIN_LOG_RATIO);
			regulationComboBox.setSelectedItem(Regulation.BOTH);
			// The direction is BOTH at this point, so the filter compares |logRatio| against the
			// default minimum.
			filteredTestResults = filter(((DifferentialExpressionTool) tool).getTestResults());

			// If no test results pass the filter, we take the result with the largest absolute logratio
			// and lower the minLogRatio to that value
			if (filteredTestResults.isEmpty()) {
				MultiPairedTestResult result = getResultWithLargestAbsLogRatio(((DifferentialExpressionTool) tool).getTestResults());
				float scalingFactor = minLogRatioSlider.getScalingFactor();
				float minLogRatio = (float) (Math.floor(scalingFactor * Math.abs(result.getLogRatio())) / (float) scalingFactor);
				minLogRatioSlider.setValue(minLogRatio);
				filteredTestResults = filter(((DifferentialExpressionTool) tool).getTestResults());
			}

			// Get the measure items used to populate the chart and selector table
			filteredMeasureItems = ((DifferentialExpressionTool) tool).getMeasureItems(filteredTestResults);

			updateComponents();
		} else {
			// Only the table needs clearing, since the plot and decorators were hidden above.
			clearTable();
		}
	}

	/**
	 * The predicate reads the sliders and combo for every element, so the result reflects the
	 * controls at call time. A result is rejected when its min FDR exceeds the FDR slider;
	 * equality passes. Then the direction decides: UP needs logRatio >= min, DOWN needs -logRatio
	 * >= min, BOTH needs |logRatio| >= min. With min 1.0 and logRatio -1.5, UP fails, while DOWN
	 * and BOTH pass.
	 */
	private List<MultiPairedTestResult> filter(List<MultiPairedTestResult> testResults) {
		ListView<MultiPairedTestResult> listView = new ListView<MultiPairedTestResult>(new Predicate<MultiPairedTestResult>() {
			@Override
			public boolean test(MultiPairedTestResult testResult) {
				float maxFDR = maxFDRSlider.getValue();
				if (testResult.getMinFDR() > maxFDR) {
					return false;
				}

				double logRatio = testResult.getLogRatio();
				float minLogRatio = minLogRatioSlider.getValue();
				Regulation r = (Regulation) regulationComboBox.getSelectedItem();

				return ((r == Regulation.UP && logRatio >= minLogRatio) || (r == Regulation.DOWN && -logRatio >= minLogRatio) || (r == Regulation.BOTH && Math.abs(logRatio) >= minLogRatio));
			}
		}, testResults);

		return listView.getElements();
	}

	/**
	 * Sorts a copy so the tool's own list keeps its order. The negated comparison sorts by
	 * descending |logratio|; List.sort is stable, so among ties the earliest result wins. The
	 * assert checks the non-empty precondition only when assertions are enabled.
	 */
	private MultiPairedTestResult getResultWithLargestAbsLogRatio(List<MultiPairedTestResult> testResults) {
		assert testResults.size() > 0;
		List<MultiPairedTestResult> results = new ArrayList<>(testResults);
		results.sort((o1, o2) -> -Double.compare(Math.abs(o1.getLogRatio()), Math.abs(o2.getLogRatio())));

		return results.get(0);
	}

	/**
	 * Fills the header from the experiment caption, the preferred genel type, the comparison
	 * number, and the two group labels prefixed with their role. It also sets the design type and
	 * the tooltip built below.
	 */
	private void updateUserDefinedComparisonPanel() {
		ExperimentItem experimentItem = tool.getExperimentItem();
		userDefinedComparisonPanel.setDataSetContent(experimentItem.getExperiment().getCaption());
		userDefinedComparisonPanel.setSearchSpaceGenelType(tool.getPreferredGenelType());

		UserDefinedComparison comparison = tool.getComparison();
		Pair<String, String> labels = getLabels(comparison);
		userDefinedComparisonPanel.setComparisonNbr(comparison.getComparisonNode().getComparisonNbr());
		userDefinedComparisonPanel.setGroupsContent("(Treatment): " + labels.getFirst(), "(Control): " + labels.getSecond());
		userDefinedComparisonPanel.setDesignInfoLabel(comparison.getComparisonType());
		userDefinedComparisonPanel.setTooltip(getTooltipText(comparison));
	}

	/**
	 * Builds a three-column table: a fixed-width row label, then treatment and control. The first
	 * row's experiment caption spans both value columns. For aggregated NGS experiments it adds
	 * biosample, aggregate and cell rows, taking aggregates and cells from the first and second
	 * values of each count pair. Other technologies get one samples row counting each group's
	 * chips.
	 */
	private String getTooltipText(UserDefinedComparison comparison) {

		ToolTipTextBuilder toolTipTextBuilder = new ToolTipTextBuilder();
		Experiment experiment = tool.getExperimentItem().getExperiment();
		toolTipTextBuilder.beginTableAndRow();
		toolTipTextBuilder.putFixedWidthCell("Experiment", true, false, CELL_FIXED_WIDTH);
		toolTipTextBuilder.putColspanCell(experiment.getCaption(), false, false, 2);
		toolTipTextBuilder.endRowAndBeginNewRow();
		toolTipTextBuilder.putFixedWidthCell("", false, false, CELL_FIXED_WIDTH);
		toolTipTextBuilder.putCenterAlignedCell(TREATMENT, true, false);
		toolTipTextBuilder.putCenterAlignedCell("Control", true, false);
		toolTipTextBuilder.endRowAndBeginNewRow();
		toolTipTextBuilder.putFixedWidthCell("", false, false, CELL_FIXED_WIDTH);
		toolTipTextBuilder.putCenterAlignedCell(comparison != null ? comparison.getTreatmentLabel() : "... name of group A", false, false);
		toolTipTextBuilder.putCenterAlignedCell(comparison != null ? comparison.getControlLabel() : "... name of group B", false, false);
		toolTipTextBuilder.endRowAndBeginNewRow();
		ChipSelection chipSelection = tool.getChipSelection();
		Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(tool.getDataService(), chipSelection);

		if (Technology.NGS_AGGR.equals(comparison.getExperimentItem().getExperiment().getPlatform().getTechnology())) {
			Pair<Integer, Integer> treatmentCounts = CellCountUtils.getCount(comparison.getTreatmentChips(), cellCountByChipId);
			Pair<Integer, Integer> controlCounts = CellCountUtils.getCount(comparison.getControlChips(), cellCountByChipId);

			Map<Integer, Integer> biosampleIdByChipId = AggregateTransferUtils.getBiosampleIdByChipIdOrNull(tool.getDataService(), experiment);
			int treatmentBiosamples = countBiosamples(biosampleIdByChipId, comparison.getTreatmentChips());
			int controlBiosamples = countBiosamples(biosampleIdByChipId, comparison.getControlChips());

			toolTipTextBuilder.putFixedWidthCell("Biosamples", true, false, CELL_FIXED_WIDTH);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(treatmentBiosamples), false, false);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(controlBiosamples), false, false);
			toolTipTextBuilder.endRowAndBeginNewRow();

			toolTipTextBuilder.putFixedWidthCell("Aggregates", true, false, CELL_FIXED_WIDTH);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(treatmentCounts.getFirst()), false, false);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(controlCounts.getFirst()), false, false);
			toolTipTextBuilder.endRowAndBeginNewRow();

			toolTipTextBuilder.putFixedWidthCell("Cells", true, false, CELL_FIXED_WIDTH);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(treatmentCounts.getSecond()), false, false);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(controlCounts.getSecond()), false, false);
		} else {
			toolTipTextBuilder.putFixedWidthCell("Samples", true, false, CELL_FIXED_WIDTH);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(comparison.getTreatmentChips().size()), false, false);
			toolTipTextBuilder.putRightAlignedCell(Integer.toString(comparison.getControlChips().size()), false, false);
		}
		toolTipTextBuilder.endRowAndTable();
		return toolTipTextBuilder.toString();
	}

	/**
	 * Counts distinct biosample ids among the chips, so chips sharing a biosample count once; ids
	 * 7, 7 and 9 give 2. A chip missing from the map adds null, which the set keeps as a single
	 * entry.
	 */
	private int countBiosamples(Map<Integer, Integer> biosampleIdByChipId, List<Chip> chips) {
		HashSet<Integer> biosamples = new HashSet<>();
		for (Chip chip : chips)
			biosamples.add(biosampleIdByChipId.get(chip.getId()));
		return biosamples.size();
	}

	/**
	 * Placeholder group names stand in when no comparison is defined.
	 */
	private Pair<String, String> getLabels(UserDefinedComparison comparison) {
		String treatmentLabel = comparison != null ? comparison.getTreatmentLabel() : "... name of group A";
		String controlLabel = comparison != null ? comparison.getControlLabel() : "... name of group B";

		return new Pair<>(treatmentLabel, controlLabel);
	}

	/**
	 * Threshold, labels and colour scheme are pushed before plotComponents.update, so the plot
	 * draws with the current settings rather than the previous ones.
	 */
	private void updateComponents() {
		plotComponents.setMinLogRatio(minLogRatioSlider.getValue());
		plotComponents.setLabels(tool.getComparison().getTreatmentLabel(), tool.getComparison().getControlLabel());
		plotComponents.setColorSchemeGreenBlackRed(tool.getPreferences().isColorSchemeGreenBlackRed());

		// Update the plot components
		plotComponents.update(filteredMeasureItems, filteredTestResults);

		// Update selector table
		updateTableComponents();
	}

	/**
	 * The selection is cleared because previously selected items may no longer be among the new
	 * rows.
	 */
	private void updateTableComponents() {
		updateTableTitle();
		tableModel.update(filteredMeasureItems, filteredTestResults);
		tableYDecorator.setSelected(Collections.emptyList());

		// Sort on the first column: ascending for down-regulation, otherwise descending
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) tableYDecorator.getTable().getRowSorter();
		if (regulationComboBox.getSelectedItem() == Regulation.DOWN)
			rowSorter.setSortKeys(Arrays.asList(new RowSorter.SortKey(0, SortOrder.ASCENDING)));
		else
			rowSorter.setSortKeys(Arrays.asList(new RowSorter.SortKey(0, SortOrder.DESCENDING)));
	}

	/**
	 * Built from the current filtered lists and slider values, so it must run after those are
	 * refreshed.
	 */
	private void updateTableTitle() {
		FloatObjectFormatter formatter = new FloatObjectFormatter("#0.000");

		// Title label contains:
		// #measures in the dataset
		int numMeasures = filteredMeasureItems.size();

		// #genels in the dataset
		List<Genel> genels = MeasureItem.getGenels(filteredMeasureItems);
		int numGenels = genels.size();

		// gene type
		GenelType genelType = tool.getPreferredGenelType();

		// user's specification of stringency of fdr and logratio as defined by the sliders
		tableTitleLabel.setText(String.format(TABLE_TITLE, numMeasures, numGenels, genelType.getCaption().toLowerCase(), formatter.format(maxFDRSlider.getValue()),
				formatter.format(minLogRatioSlider.getValue())));
	}

	private void clearTable() {
		tableModel.update(Collections.emptyList(), Collections.emptyList());
	}

	/**
	 * The naming-scheme options are derived from the table's current measure items, and the
	 * differential-expression options depend on the current user.
	 */
	@Override
	public DataExportOptions getDataExportOptions(String name) {
		DataExportOptions dataExportOptions = new DataExportOptions(name);
		List<MeasureItem> measureItems = tableYDecorator.getMeasureItems();

		dataExportOptions.addOptionGroup(OptionGroupUtils.createNamingSchemeOptions(tool.getDataService(), tool.getPreferences(), measureItems));
		dataExportOptions.addOptionGroup(OptionGroupUtils.createMeasureItemOptions());
		dataExportOptions.addOptionGroup(OptionGroupUtils.createDataFormatOptions(true));
		OptionGroupUtils.addDXOptions(dataExportOptions, tool.getDataService().getUser());

		return dataExportOptions;
	}

	/**
	 * Exports the table's rows, not the plot's. The results are looked up for those same items so
	 * both lists stay aligned row for row, and the export is tracked with the platform and row
	 * count before the matrix is built.
	 */
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		// Get the measure items in the selector table
		List<MeasureItem> measureItems = tableYDecorator.getMeasureItems();

		// Get the test results of those measure items
		List<MultiPairedTestResult> testResults = tableYDecorator.getData(measureItems);

		List<NamingScheme> namingSchemes = OptionGroupUtils.getSelectedNamingSchemes(options);
		List<MeasureItemOption> measureItemOptions = OptionGroupUtils.getSelectedMeasureItemOptions(options);
		DataFormatOption dataFormatOption = OptionGroupUtils.getSelectedDataFormatOption(options);
		List<MultiPairedTestResultOption> multiPairedTestResultOptions = OptionGroupUtils.getSelectedDXOptions(options);

		DataExportTracker.update(tool.getPlatform(), measureItems.size());

		return new MeasureDataExportMatrix<>(measureItems, testResults, namingSchemes, measureItemOptions, multiPairedTestResultOptions, dataFormatOption,
				new MultiPairedTestResultExtractor(dataFormatOption), tool.getDataService());
	}

	/**
	 * Builds a print version of the whole chart and hands it to the consumer; exceptions from
	 * either step pass to the caller.
	 */
	@Override
	public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
		JComponent printComponent = PrintFactory.createPrintChart(chart);
		consumer.consume(printComponent);
	}

	@Override
	public void controllerChanged(ControllerEvent e) {
		// no number range selections for chart
	}

	/**
	 * Forwarded to the manager that createChart filled with the table decorator.
	 */
	@Override
	public void searchChanged(SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}

	/**
	 * The table's rows, which are the currently filtered items.
	 */
	public List<MeasureItem> getMeasureItems() {
		return tableYDecorator.getMeasureItems();
	}

	/**
	 * Empty when the table has no rows. Each measure's log ratio, narrowed to float, is stored for
	 * every genel of that measure, in table order. A genel shared by several measures keeps the
	 * ratio of the last one, so genel X with -1.2 then 0.8 ends at 0.8. The result is marked
	 * relative and log2-scaled.
	 */
	public Optional<SignatureData> getSignatureData() {
		SignatureData signatureData = null;

		List<MeasureItem> measureItems = tableYDecorator.getMeasureItems();
		if (measureItems.size() > 0) {
			List<MultiPairedTestResult> data = tableYDecorator.getData(measureItems);

			Map<Genel, Float> valueByGenel = new LinkedHashMap<>();
			for (int i = 0; i < measureItems.size(); i++) {
				MeasureItem measureItem = measureItems.get(i);
				MultiPairedTestResult multiPairedTestResult = data.get(i);
				float logRatio = (float) multiPairedTestResult.getLogRatio();

				for (Genel genel : measureItem.getGenels()) {
					valueByGenel.put(genel, logRatio);
				}
			}
			signatureData = new SignatureData(Signature.ValueType.RELATIVE, Signature.ValueScale.LOG2, valueByGenel);
		}

		return Optional.ofNullable(signatureData);
	}

	/**
	 * Captures both thresholds, the direction and the plot's current selection.
	 */
	public DifferentialExpressionViewSettings getViewSettings() {

		return new DifferentialExpressionViewSettings(maxFDRSlider.getValue(), minLogRatioSlider.getValue(), (Regulation) regulationComboBox.getSelectedItem(), plotComponents.getPlot().getSelected());
	}

	/**
	 * The selection is applied last, because filter changes that reach updateFilters clear the
	 * table selection.
	 */
	public void setViewSettings(DifferentialExpressionViewSettings viewSettings) {
		maxFDRSlider.setValue(viewSettings.getMaxFDR());
		minLogRatioSlider.setValue(viewSettings.getLogRatio());
		regulationComboBox.setSelectedItem(viewSettings.getRegulation());

		plotComponents.getPlot().setSelected(viewSettings.getSelected());
		tableYDecorator.setSelected(viewSettings.getSelected());
	}
}
