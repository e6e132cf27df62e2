/*
 * Builds and drives a Swing view that shows correlation results as a polar plot next to a
 * searchable measure table, with two sliders beneath the plot. The constructor creates every
 * component hidden; update() reads the tool implementation's correlation data, sets slider ranges
 * and defaults, filters the rows by sign and minimum score, and hands the filtered lists to table
 * and plot through updateComponents(). The fields filteredData, filteredMeasureItems and
 * coordinateExtractor are shared state that must be set before updateComponents() runs. Selection
 * is kept in step across plot, table and tool implementation by listeners on plot and table.
 * Export methods put the target measure item in front of the table's items so export rows and data
 * line up by index.
 */
package client.tool.correlation;

import client.chart.XDecorator;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.EmptyXDecorator;
import client.chart.decorator.SearchableTableYDecorator;
import client.chart.plot.Plot;
import client.chart.plot.onecategory.DataToolTipRenderer;
import client.chart.plot.onecategory.DataValueRenderer;
import client.chart.plot.onecategory.ValuePairExtractor;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.FloatSlider;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.component.search.SearchManager;
import client.constant.ColorConstants;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.OptionGroupUtils;
import client.export.data.DataFormatOption;
import client.export.data.MeasureDataExportMatrix;
import client.export.data.MeasureItemOption;
import client.formatter.FloatObjectFormatter;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.FloatRange;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;
import client.tool.ChartView;
import client.tool.correlation.impl.CorrelationToolImplementation;
import client.tool.correlation.visualization.ClusteringBasedPolarCoordinateExtractor;
import client.tool.correlation.visualization.CopyMeasureDataTableAction;
import client.tool.correlation.visualization.CorrelationPolarPlot;
import client.tool.correlation.visualization.CorrelationRenderer;
import client.tool.correlation.visualization.CorrelationToolTipRenderer;
import client.tool.correlation.visualization.CorrelationXDecorator;
import client.tool.correlation.visualization.IndicatorRenderer;
import client.tool.correlation.visualization.MeasureDataTableYDecorator;
import client.tool.multiprofile.MultiProfileViewImplementation;
import client.usage.DataExportTracker;

import constant.Sign;

import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

/**
 * View implementation for correlation view.
 */
public class CorrelationViewImplementation
		extends
		MultiProfileViewImplementation<CorrelationTool, CorrelationToolImplementation<?, ? extends ProfileElement, ?, ? extends ChipCount>, CorrelationView, CorrelationViewImplementation>
		implements SearchListener {

	// titles
	private static final String TABLE_TITLE = "<html>"
			+ "Showing %d measure(s) of top %d most correlated %s(s)"
			+ "</html>";

	/**
	 * Sizes of the EmptyXDecorator spacers placed after the input panel and before the first
	 * slider.
	 */
	private static final int PLOT_TOP_GAP = 23;
	private static final int PLOT_BOTTOM_GAP = 37;

	/**
	 * Evaluates to 40 after the int cast of 40.0; used as both minimum and maximum width of table
	 * column 0, as SCORE_COLUMN_WIDTH is for column 1.
	 */
	public static final int INDICATOR_COLUMN_WIDTH = (int) (50 * 0.8);
	public static final int SCORE_COLUMN_WIDTH = 60;

	// data
	private List<MeasureItem> filteredMeasureItems;
	/**
	 * Rows that passed filter() for the current slider value and sign, with filteredMeasureItems
	 * as their measure items; both stay null until update() finds results, and updateComponents()
	 * reads them.
	 */
	private List<Pair<FloatMeasureData, Integer>> filteredData;

	/**
	 * Rebuilt from the CorrelationData on each update() with results, then handed to the plot in
	 * updateModel().
	 */
	private ValuePairExtractor<MeasureItem, Pair<FloatMeasureData, Integer>> coordinateExtractor;

	// components
	private XDecorator topPanel;

	private CorrelationXDecorator inputDescriptionPanel;
	private CorrelationPolarPlot correlationPolarPlot;
	private XDecorator slidersPanel;

	/**
	 * The first slider's value is read by filter() and passed to the plot; the second holds a
	 * correlation value v that is handed to the plot as 1 - v.
	 */
	private FloatSlider minCorrelationSlider;
	private FloatSlider connectionThresholdSlider;

	private CoExpressionTableModel correlationTableModel;
	private MeasureDataTableYDecorator<Pair<FloatMeasureData, Integer>> tableYDecorator;
	private JLabel tableTitleLabel;

	/**
	 * Search events reach only the table, which is the single component registered here.
	 */
	private SearchManager searchManager;

	public CorrelationViewImplementation(CorrelationTool tool, String name) {
		super(tool, name);

		inputDescriptionPanel = new CorrelationXDecorator(
				tool.getDataService(), tool.getPreferences(),
				tool.createChooseTargetMeasureAction());

		// These helpers install listeners that read tableYDecorator and correlationPolarPlot when
		// an event fires, not when created, so building them before the table is assigned is
		// allowed.
		correlationPolarPlot = createCorrelationPlot();
		minCorrelationSlider = createCorrelationSlider();
		connectionThresholdSlider = createConnectionThresholdSlider();

		topPanel = new CompositeXDecorator();
		topPanel.add(inputDescriptionPanel);
		topPanel.add(new EmptyXDecorator(PLOT_TOP_GAP));

		// Layout order is gap, minimum-correlation slider, default spacer, connection slider, with
		// 40 pixels of empty border left and right.
		slidersPanel = new CompositeXDecorator();
		slidersPanel.add(new EmptyXDecorator(PLOT_BOTTOM_GAP));
		slidersPanel.add(minCorrelationSlider);
		slidersPanel.add(new EmptyXDecorator());
		slidersPanel.add(connectionThresholdSlider);
		slidersPanel.setBorder(BorderFactory.createEmptyBorder(0, 40, 0, 40));

		// The table gets a model over empty lists so it exists before any results are computed.
		correlationTableModel = new CoExpressionTableModel(
				Collections.<MeasureItem> emptyList(),
				Collections
						.<Pair<FloatMeasureData, Integer>> emptyList());
		tableYDecorator = createTableYDecorator(correlationTableModel);

		// Result components stay hidden until update() reports results; reset() hides them again.
		slidersPanel.setVisible(false);
		correlationPolarPlot.setVisible(false);
		tableYDecorator.setVisible(false);

		searchManager = new SearchManager();
		searchManager.add(tableYDecorator);
	}

	private CorrelationPolarPlot createCorrelationPlot() {

		// renderer
		DataValueRenderer<MeasureItem, Pair<FloatMeasureData, Integer>> dataValueRenderer = new CorrelationRenderer();

		DataToolTipRenderer<MeasureItem, Pair<FloatMeasureData, Integer>> toolTipRenderer = new CorrelationToolTipRenderer(
				tool.getDataService(), tool.getPreferences());

		// plot
		CorrelationPolarPlot correlationPolarPlot = new CorrelationPolarPlot(
				null, dataValueRenderer, 0, toolTipRenderer, 1, 0, null);
		correlationPolarPlot.setLassoColor(ColorConstants.COLOR_BLUE_LIGHT);
		correlationPolarPlot.setPreferredSize(new Dimension(600, 540));

		// selection listener
		correlationPolarPlot
				.addSelectorListener(new SelectorListener<List<MeasureItem>>() {
					@Override
					public void selectorChanged(
							SelectorEvent<List<MeasureItem>> event) {

						// A plot selection is copied to the table and stored in the tool
						// implementation so all three hold the same list.
						List<MeasureItem> measureItems = event
								.getSelectedElement();

						tableYDecorator.setSelected(measureItems);
						((CorrelationToolImplementation) tool
								.getImplementation())
								.setSelected(measureItems);
					}
				});

		return correlationPolarPlot;
	}

	private FloatSlider createCorrelationSlider() {
		final FloatSlider minCorrelationSlider = new FloatSlider(
				new FloatRange(0, 1), "Show only genes with correlation above:");
		minCorrelationSlider.setPreferredSize(new Dimension(500, 80));

		minCorrelationSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				// get values
				float minCorrelationThreshold = minCorrelationSlider.getValue();

				// Refilters the full correlation data, not the previous filtered list, so moving
				// the slider back brings rows back.
				CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation) tool
						.getImplementation();

				Sign sign = implementation.getSign();

				// data
				filteredData = filter(implementation.getCorrelationData()
						.getData());
				filteredMeasureItems = implementation
						.getMeasureItems(filteredData);

				// The table selection is read before the model rebuild and reapplied afterwards to
				// both table and plot.
				List<MeasureItem> selected = tableYDecorator.getSelected();

				// The new threshold goes to the plot here, and updateComponents() also passes the
				// slider value into updateModel().
				correlationPolarPlot.updateThreshold(sign,
						minCorrelationThreshold);
				updateComponents();

				tableYDecorator.setSelected(selected);
				correlationPolarPlot.setSelected(selected);
			}
		});

		return minCorrelationSlider;
	}

	private FloatSlider createConnectionThresholdSlider() {

		// This -1..1 range is only initial; update() replaces it with a range derived from the
		// distance matrix.
		final FloatSlider connectionThresholdSlider = new FloatSlider(
				new FloatRange(-1f, 1f),
				"Connect genes with mutual correlation at least:");
		connectionThresholdSlider.setPreferredSize(new Dimension(500, 80));

		connectionThresholdSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// The plot takes a distance threshold, so a slider value of 0.8 becomes 1 - 0.8 =
				// 0.2.
				correlationPolarPlot
						.setConnectedThreshold(1 - connectionThresholdSlider
								.getValue());
			}
		});

		return connectionThresholdSlider;
	}

	private MeasureDataTableYDecorator<Pair<FloatMeasureData, Integer>> createTableYDecorator(
			CoExpressionTableModel tableModel) {

		tableTitleLabel = new JLabel();
		tableTitleLabel.setVerticalAlignment(SwingConstants.BOTTOM);

		MeasureDataTableYDecorator<Pair<FloatMeasureData, Integer>> tableYDecorator = new MeasureDataTableYDecorator<Pair<FloatMeasureData, Integer>>(
				tableModel, tableTitleLabel, tool.getDataService(),
				tool.getPreferences());

		// The cast expects the table's row sorter to be a DefaultRowSorter; column 0, the
		// indicator column, is made unsortable.
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) tableYDecorator
				.getTable().getRowSorter();
		rowSorter.setSortable(0, false);

		tableYDecorator.customizeColumn(0, INDICATOR_COLUMN_WIDTH,
				INDICATOR_COLUMN_WIDTH, false, new IndicatorRenderer());
		// Column 1 holds the score, shown with pattern "#0.00", so 0.456 is displayed as 0.46.
		tableYDecorator.customizeColumn(1, SCORE_COLUMN_WIDTH,
				SCORE_COLUMN_WIDTH, false,
				new DefaultFormatterTableCellRenderer<Float>(
						new FloatObjectFormatter("#0.00")));

		tableYDecorator
				.addSelectorListener(new SelectorListener<List<MeasureItem>>() {
					@Override
					public void selectorChanged(
							SelectorEvent<List<MeasureItem>> event) {

						// A table selection is forwarded to the plot and the tool implementation,
						// mirroring the plot listener.
						List<MeasureItem> selected = event.getSelectedElement();

						correlationPolarPlot.setSelected(selected);
						((CorrelationToolImplementation) tool
								.getImplementation()).setSelected(selected);
					}
				});

		// copy action
		CopyMeasureDataTableAction<Pair<FloatMeasureData, Integer>> copyTableAction = new CopyMeasureDataTableAction<Pair<FloatMeasureData, Integer>>(
				tableYDecorator, tool.getDataService(), tool.getPreferences());
		// Ctrl+C in the table's focused input map is bound to the "copy" key, which the action map
		// points at CopyMeasureDataTableAction.
		tableYDecorator.getTable().getInputMap()
				.put(KeyStroke.getKeyStroke("ctrl C"), "copy");
		tableYDecorator.getTable().getActionMap()
				.put("copy", copyTableAction);

		return tableYDecorator;
	}

	@Override
	protected void update() {

		// The input panel is refreshed on every call, with or without results, so target, dataset
		// and warning are always current.
		CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation();

		// input panel
		inputDescriptionPanel.setTargetMeasureItem(
				implementation.getTargetMeasureItem(),
				tool.getGenelSelection());
		inputDescriptionPanel.setProfileDataset(
				((CorrelationToolImplementation<?, ?, ?, ?>) tool
						.getImplementation()).getCategories().size(), tool
						.getCurrentProfile(), tool.getChipSelection());
		// An empty string is set when the tool can run on the current selection.
		String warning = implementation.isRunnableOnCurrentSelection() ? ""
				: "Not enough categories in current sample selection.";
		inputDescriptionPanel.setWarning(warning);

		// only show other objects if tool has results
		boolean hasResults = implementation.hasResults();

		// Table, plot and sliders share one visibility flag so they appear and vanish together.
		tableYDecorator.setVisible(hasResults);
		correlationPolarPlot.setVisible(hasResults);
		slidersPanel.setVisible(hasResults);

		if (hasResults) {

			CorrelationData correlationData = implementation
					.getCorrelationData();

			List<MeasureItem> measureItems = correlationData.getMeasureItems();
			List<Pair<FloatMeasureData, Integer>> data = correlationData
					.getData();

			// coordinates
			coordinateExtractor = new ClusteringBasedPolarCoordinateExtractor(
					correlationData);
			// The plot must have the new extractor before updateComponents() calls updateModel
			// with it.
			correlationPolarPlot.setValuePairExtractor(coordinateExtractor);

			// correlation slider
			Sign sign = implementation.getSign();

			// The slider starts at the end that lets every row pass: the minimum for POSITIVE, the
			// maximum for NEGATIVE, where filter() keeps scores <= threshold; for scores -0.9 to
			// -0.2 with NEGATIVE the value is -0.2 and the slider is inverted.
			FloatRange scoreRange = getScoreRange(data);
			minCorrelationSlider.setRange(scoreRange);
			minCorrelationSlider
					.setValue(sign == Sign.NEGATIVE ? scoreRange.getMax()
							: scoreRange.getMin());
			minCorrelationSlider.setInverted(sign == Sign.NEGATIVE);

			// threshold (distance) slider
			FloatRange distanceRange = getDistanceRange();
			// Distances map to correlation-like values as 1 - d, so the range flips: distances 0.1
			// to 1.5 give -0.5 to 0.9.
			FloatRange connectionThresholdRange = new FloatRange(
					1 - distanceRange.getMax(), 1 - distanceRange.getMin());
			connectionThresholdSlider.setRange(connectionThresholdRange);

			FloatRange range = connectionThresholdSlider.getRange();
			// Defaults to 90% along the range: for -0.5 to 0.9 that is -0.5 + 0.9 * 1.4 = 0.76,
			// sent to the plot as distance 0.24.
			connectionThresholdSlider.setValue(range.getMin() + 0.9f
					* (range.getMax() - range.getMin()));

			// data
			filteredData = filter(data);
			filteredMeasureItems = implementation
					.getMeasureItems(filteredData);

			// The stored selection is reapplied only if all its items belong to the full result
			// set; an empty selection always passes containsAll.
			List<MeasureItem> selected = ((CorrelationToolImplementation) tool
					.getImplementation()).getSelected();

			updateComponents();

			if (measureItems.containsAll(selected)) {
				correlationPolarPlot.setSelected(selected);
				tableYDecorator.setSelected(selected);

				((CorrelationToolImplementation) tool
						.getImplementation()).setSelected(selected);
			}
		}
	}

	/**
	 * Expects filteredData, filteredMeasureItems and coordinateExtractor to be set for the current
	 * results.
	 */
	private void updateComponents() {

		CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation();

		Sign sign = implementation.getSign();

		// table
		List<RowSorter.SortKey> sortKeys = getSortKeys(sign);
		// Sorting on score column 1 puts the strongest correlations first: descending for
		// POSITIVE, ascending for any other sign.
		tableYDecorator.getTable().getRowSorter().setSortKeys(sortKeys);

		// The title is built from filteredMeasureItems, not from the table, so it is correct
		// before the model update below.
		updateTableTitle();
		correlationTableModel.update(filteredMeasureItems, filteredData);

		// plot
		correlationPolarPlot.updateModel(
				filteredMeasureItems,
				filteredData,
				coordinateExtractor,
				((CorrelationToolImplementation) tool.getImplementation())
						.getTargetMeasureItem(),
				sign,
				minCorrelationSlider.getValue(),
				implementation.getCorrelationData().getMatrixDataAccessor());
		// The distance threshold is reapplied after updateModel so the rebuilt plot uses the
		// current connection slider value.
		correlationPolarPlot
				.setConnectedThreshold(1 - connectionThresholdSlider.getValue());
	}

	/**
	 * With 12 filtered measures spanning 10 genels, the label reads "Showing 12 measure(s) of top
	 * 10 most correlated ..." followed by the genel type caption in lower case.
	 */
	private void updateTableTitle() {

		int numMeasures = filteredMeasureItems.size();
		List<Genel> genels = MeasureItem.getGenels(filteredMeasureItems);
		int numGenels = genels.size();

		GenelType genelType = tool.getGenelType();

		tableTitleLabel.setText(String.format(TABLE_TITLE, numMeasures,
				numGenels, genelType.getCaption().toLowerCase()));
	}

	/**
	 * Scans every ordered pair of distinct items, so each pair is read twice and the diagonal is
	 * skipped by reference inequality; with fewer than two items min stays positive infinity and
	 * max negative infinity.
	 */
	private FloatRange getDistanceRange() {

		CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation();

		CorrelationData correlationData = implementation.getCorrelationData();
		List<MeasureItem> measureItems = correlationData.getMeasureItems();
		MatrixDataAccessor<MeasureItem, MeasureItem, Float> matrixDataAccessor = correlationData
				.getMatrixDataAccessor();

		float min = Float.POSITIVE_INFINITY;
		float max = Float.NEGATIVE_INFINITY;

		for (MeasureItem m1 : measureItems) {
			for (MeasureItem m2 : measureItems) {
				if (m1 != m2) {
					min = Math.min(matrixDataAccessor.get(m1, m2), min);
					max = Math.max(matrixDataAccessor.get(m1, m2), max);
				}
			}
		}

		return new FloatRange(min, max);
	}

	/**
	 * Expects at least one row, since data.get(0) seeds min and max before the loop, which also
	 * revisits that first row.
	 */
	private FloatRange getScoreRange(List<Pair<FloatMeasureData, Integer>> data) {

		float correlationScore = data.get(0).getFirst().getData();
		float max = correlationScore;
		float min = correlationScore;

		for (Pair<FloatMeasureData, Integer> datum : data) {
			correlationScore = datum.getFirst().getData();
			max = Math.max(max, correlationScore);
			min = Math.min(min, correlationScore);
		}

		return new FloatRange(min, max);
	}

	/**
	 * Returns a single sort key on column 1; only POSITIVE sorts descending.
	 */
	private List<RowSorter.SortKey> getSortKeys(Sign sign) {
		SortOrder sortOrder = sign == Sign.POSITIVE ? SortOrder.DESCENDING
				: SortOrder.ASCENDING;

		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		sortKeys.add(new RowSorter.SortKey(1, sortOrder));

		return sortKeys;
	}

	/**
	 * Keeps a row when its score is at least the slider value for POSITIVE or at most it for
	 * NEGATIVE; with threshold 0.5 and POSITIVE, 0.7 stays and 0.4 goes, and a sign that is
	 * neither keeps no rows.
	 */
	@SuppressWarnings("unchecked")
	private List<Pair<FloatMeasureData, Integer>> filter(
			List<Pair<FloatMeasureData, Integer>> data) {

		final Sign sign = ((CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation()).getSign();

		final float threshold = minCorrelationSlider.getValue();

		ListView<Pair<FloatMeasureData, Integer>> listView = new ListView<Pair<FloatMeasureData, Integer>>(
				new Predicate<Pair<FloatMeasureData, Integer>>() {

					@Override
					public boolean test(Pair<FloatMeasureData, Integer> data) {
						float correlationScore = data.getFirst().getData();

						return (sign == Sign.POSITIVE
								&& correlationScore >= threshold)
								|| (sign == Sign.NEGATIVE && correlationScore <= threshold);
					}
				}, data);

		return listView.getElements();
	}

	/**
	 * Clears selection in plot, table and tool implementation, empties the table model and hides
	 * the result components; the plot model is left as it was.
	 */
	@Override
	protected void reset() {
		clearSelection();

		correlationTableModel.update(
				Collections.<MeasureItem> emptyList(),
				Collections
						.<Pair<FloatMeasureData, Integer>> emptyList());
		tableYDecorator.setVisible(false);
		correlationPolarPlot.setVisible(false);
		slidersPanel.setVisible(false);
	}

	public XDecorator getTopXDecorator() {
		return topPanel;
	}

	public XDecorator getBottomXDecorator() {
		return slidersPanel;
	}

	public SearchableTableYDecorator<MeasureItem> getRightYDecorator() {
		return tableYDecorator;
	}

	public Plot getPlot() {
		return correlationPolarPlot;
	}

	// ------ search ---------------------------

	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Delegates to the search manager, which forwards the event to the table.
		searchManager.searchChanged(e);
	}

	// -----------------------------------------

	public void clearSelection() {
		// Empties selection in plot, table and tool implementation together so none is left
		// holding stale items.
		correlationPolarPlot.setSelected(Collections
				.<MeasureItem> emptyList());
		tableYDecorator.setSelected(Collections.<MeasureItem> emptyList());
		((CorrelationToolImplementation) tool.getImplementation())
				.setSelected(Collections.<MeasureItem> emptyList());
	}

	// --- export -----------------------------------------

	@Override
	public DataExportOptions getDataExportOptions(String name) {

		// Builds three option groups from the export measure items, target included: naming
		// scheme, measure item options and data format.
		DataExportOptions dataExportOptions = new DataExportOptions(
				tool.getDisplayName());

		// get export measure items (target plus the ones in the table):
		List<MeasureItem> measureItems = getMeasureItemsForExport();

		// option 1: naming scheme
		dataExportOptions
				.addOptionGroup(OptionGroupUtils.createNamingSchemeOptions(
						tool.getDataService(), tool.getPreferences(),
						measureItems));

		// option 1a: measure item options

		dataExportOptions
				.addOptionGroup(OptionGroupUtils.createMeasureItemOptions());

		// option 2: format
		dataExportOptions.addOptionGroup(OptionGroupUtils
				.createDataFormatOptions(true));

		return dataExportOptions;
	}

	/**
	 * Index 0 of measureItems is the target, so subList(1, size) gives the table items whose data
	 * is copied into a new list that can take an insert.
	 */
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {

		// get shown genes from GUI
		List<MeasureItem> measureItems = getMeasureItemsForExport();

		// get data from GUI (all shown measure items except the target)
		List<Pair<FloatMeasureData, Integer>> filteredData = new ArrayList<Pair<FloatMeasureData, Integer>>(
				tableYDecorator.getData(measureItems.subList(1,
						measureItems.size())));

		// add target genel data
		CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation();

		// The target gets a synthetic row with score 1f and -1 as second value, inserted at index
		// 0 so rows line up with measureItems by position.
		MeasureItem targetMeasureItem = implementation.getTargetMeasureItem();
		filteredData
				.add(0, new Pair<FloatMeasureData, Integer>(
						new FloatMeasureData(targetMeasureItem.getMeasure()
								.getId(), 1f), -1));

		// get export options
		List<NamingScheme> namingSchemes = OptionGroupUtils
				.getSelectedNamingSchemes(options);
		List<MeasureItemOption> measureItemOptions = OptionGroupUtils
				.getSelectedMeasureItemOptions(options);
		DataFormatOption dataFormatOption = OptionGroupUtils
				.getSelectedDataFormatOption(options);

		// update usage statistics
		DataExportTracker.update(tool.getPlatform(), measureItems.size());

		// export matrix
		return new MeasureDataExportMatrix<>(
				measureItems, filteredData, namingSchemes, measureItemOptions,
				Arrays.asList(CorrelationOption.values()), dataFormatOption,
				new CorrelationExtractor(dataFormatOption), tool
						.getDataService());
	}

	public List<MeasureItem> getMeasureItems() {
		return tableYDecorator.getMeasureItems();
	}

	/**
	 * The target is not in the table, so it is prepended; getExportMatrix relies on it being at
	 * index 0.
	 */
	public List<MeasureItem> getMeasureItemsForExport() {
		CorrelationToolImplementation<?, ?, ?, ?> implementation = (CorrelationToolImplementation<?, ?, ?, ?>) tool
				.getImplementation();

		List<MeasureItem> measureItems = tableYDecorator.getMeasureItems();
		List<MeasureItem> measureItemsForExport = new ArrayList<MeasureItem>(
				measureItems);

		// add target genel (not in the table)
		MeasureItem targetMeasureItem = implementation.getTargetMeasureItem();
		measureItemsForExport.add(0, targetMeasureItem);

		return measureItemsForExport;
	}

	public List<MeasureItem> getMeasureItemsForPrinting() {
		return tableYDecorator.getElements();
	}

	@Override
	protected String getMessage() {
		// The warning is built from the tool's colored measure items and its colored genel
		// selection.
		List<MeasureItem> measureItems = tool.getColoredMeasureItems();
		List<Genel> genels = tool.getGenelSelection().getColoredGenels(true);
		return ChartView.getUnmappedWarning(genels, measureItems);
	}

	/**
	 * Delegates to the table, which supplies the rows for the given measure items.
	 */
	public List<Pair<FloatMeasureData, Integer>> getData(
			List<MeasureItem> measureItems) {
		return tableYDecorator.getData(measureItems);
	}
}
