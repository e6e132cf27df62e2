/*
 * Builds and refreshes a chart of two stacked groups of measure items: target genes on top and
 * reference (result) genes below. Each group has a distribution plot and a median/SD table on the
 * right. createChart wires list controllers, plots and decorators once, and all of them share a
 * single tickmarks model. updateView pulls each group's item list and statistics map from the
 * tool, sorts the list, and pushes it into the list controller, plot, tooltip and table, then sets
 * the message panel. Export puts target rows before result rows, with data taken from both maps in
 * that same order.
 */
package client.tool.biomarker.refgenes;

import client.chart.Chart;
import client.chart.VerticalAlignment;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ListController;
import client.chart.controller.SplitYController;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.ExpressionLevelXDecorator;
import client.chart.decorator.SplitYDecorator;
import client.chart.decorator.tickmarks.TickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.plot.twocategory.CompositeTwoCategoryPlot;
import client.chart.plot.twocategory.DistributionPlot;
import client.chart.plot.twocategory.tooltip.MeasureItemDistributionStatisticsToolTipRenderer;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.data.accessor.MapDataAccessorAdaptor;
import client.data.extractor.DistributionStatisticsMeanExtractor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.OptionGroupUtils;
import client.export.data.DataFormatOption;
import client.export.data.MeasureDataExportMatrix;
import client.export.data.MeasureItemOption;
import client.export.distributionstatistics.DistributionStatisticsExtractor;
import client.export.distributionstatistics.DistributionStatisticsOption;
import client.formatter.MeasureItemFormatter;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.tool.biomarker.BiomarkerView;
import client.usage.DataExportTracker;

import domain.mapping.Genel;
import domain.mapping.NamingScheme;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import util.MapUtils;
import util.math.statistics.DistributionStatistics;

public class BiomarkerRefGenesView extends BiomarkerView<BiomarkerRefGenesTool, MeasureItem> {
	
	private static final String NAME = "refgenes";
	
	private static final boolean LOG_SCALE = true;
	private static final int DECORATOR_GAP = 10;
	
	private static final String GENELS_NOT_REPRESENTED = "Your selected %s(s) are not represented on the chosen platform.";
	private static final String ADD_A_GENE_TEXT = "<html>To add a gene<br>of interest, go to<br>the gene selection<br>panel (bottom left)";
	
	private static final String NO_GENE_TEXT = "<html><center><h4>no gene selected</h4>(here you can display the target genes<br>that you want to measure by qPCR)</center>";
		
	private ListController<MeasureItem> targetMeasureItemController;
	private MeasureItemFormatter targetMeasureItemFormatter;
	private ListController<MeasureItem> resultMeasureItemController;
	private MeasureItemFormatter resultMeasureItemFormatter;
	
	private TickmarksXDecorator topTickmarksXDecorator;
	private TickmarksXDecorator bottomXAxisDecorator;
	
	private DistributionPlot<MeasureItem, DistributionStatistics> targetDistributionPlot;
	private DistributionPlot<MeasureItem, DistributionStatistics> resultDistributionPlot;
	
	private MeasureItemDistributionStatisticsToolTipRenderer targetStatisticsTooltip;
	private MeasureItemDistributionStatisticsToolTipRenderer resultStatisticsTooltip;
	
	private ExpressionLevelXDecorator expressionLevelXDecorator;

	private BiomarkerRefGenesYDecorator targetYDecorator;
	private BiomarkerRefGenesYDecorator resultYDecorator;

	private SearchManager searchManager;
	
	public BiomarkerRefGenesView(BiomarkerRefGenesTool tool) {
		super(tool, NAME);
	}
	
	@Override
	protected void createChart(Chart chart) {
		// left y controller - target measure items
		targetMeasureItemController = new ListController<>("Target genes", false);
		// No alternating row colour, so list rows look the same as the plot rows beside them.
		targetMeasureItemController.setAlternateRowColor(null);
		
		targetMeasureItemFormatter = new MeasureItemFormatter(tool.getDataService(), tool.getPreferences());
		DefaultFormatterListCellRenderer<MeasureItem> renderer =
			new DefaultFormatterListCellRenderer<>(targetMeasureItemFormatter);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		targetMeasureItemController.setListCellRenderer(renderer);
		targetMeasureItemController.getHeaderComponent().setHorizontalAlignment(SwingConstants.LEFT);
		targetMeasureItemController.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		targetMeasureItemController.setNoContentText(ADD_A_GENE_TEXT);
		
		// left y controller - result target measure items
		resultMeasureItemController = new ListController<>("Reference genes", false);
		resultMeasureItemController.setAlternateRowColor(null);
		resultMeasureItemFormatter = new MeasureItemFormatter(tool.getDataService(), tool.getPreferences());
		DefaultFormatterListCellRenderer<MeasureItem> measureRenderer =
			new DefaultFormatterListCellRenderer<>(resultMeasureItemFormatter);
		measureRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		resultMeasureItemController.setListCellRenderer(measureRenderer);
		resultMeasureItemController.getHeaderComponent().setHorizontalAlignment(SwingConstants.LEFT);
		resultMeasureItemController.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		// y controller
		SplitYController<MeasureItem> splitYController = new SplitYController<>();
		splitYController.add(targetMeasureItemController);
		// The same DECORATOR_GAP and filler are added to the right decorator further down, so the
		// median/SD tables stay level with these two lists.
		splitYController.addSpace(DECORATOR_GAP);
		splitYController.add(resultMeasureItemController);
		splitYController.addFiller();
		chart.setYController(splitYController);
		
		// top x decorator
		topTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.TOP);
		// This tickmarks model is passed to both plots and to the bottom decorator, so all of them
		// place values against one shared scale.
		TickmarksModel tickmarksModel = topTickmarksXDecorator.getModel();
		
		expressionLevelXDecorator = new ExpressionLevelXDecorator(LOG_SCALE);
		CompositeXDecorator topXAxisDecorator = new CompositeXDecorator();
		topXAxisDecorator.add(expressionLevelXDecorator);
		topXAxisDecorator.add(topTickmarksXDecorator);
		chart.setTopXDecorator(topXAxisDecorator);
		
		// plot
		targetDistributionPlot = new DistributionPlot<>(tickmarksModel);
		// The plot row height is copied from its list controller so each plotted distribution sits
		// beside its gene name; the result plot and both right tables do the same.
		targetDistributionPlot.setRowHeight(targetMeasureItemController.getRowHeight());
		targetDistributionPlot.setDataValueRenderer(new BiomarkerRefGenesDistributionStatisticsRenderer());
		
		targetStatisticsTooltip = new MeasureItemDistributionStatisticsToolTipRenderer(tool.getDataService(), tool.getPreferences());
		
		targetDistributionPlot.setDataToolTipRenderer(targetStatisticsTooltip);
		targetDistributionPlot.setPositionExtractor(new DistributionStatisticsMeanExtractor());
		// Only the target plot has empty-state text; an empty reference plot shows nothing.
		targetDistributionPlot.setNoContentText(NO_GENE_TEXT);
		
		resultDistributionPlot = new DistributionPlot<>(tickmarksModel);
		resultDistributionPlot.setRowHeight(resultMeasureItemController.getRowHeight());
		resultDistributionPlot.setDataValueRenderer(new BiomarkerRefGenesDistributionStatisticsRenderer());
		
		resultStatisticsTooltip = new MeasureItemDistributionStatisticsToolTipRenderer(tool.getDataService(), tool.getPreferences());
		
		resultDistributionPlot.setDataToolTipRenderer(resultStatisticsTooltip);
		resultDistributionPlot.setPositionExtractor(new DistributionStatisticsMeanExtractor());
		// The result plot draws no top border where it meets the target plot above it.
		resultDistributionPlot.setTopBorderVisible(false);
		
		CompositeTwoCategoryPlot compositePlot = new CompositeTwoCategoryPlot();
		compositePlot.add(targetDistributionPlot);
		compositePlot.add(resultDistributionPlot);
		chart.setPlot(compositePlot);
		
		bottomXAxisDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM, tickmarksModel);
		chart.setBottomXDecorator(bottomXAxisDecorator);
		
		// true gives the target table a real column header; false gives the reference table an
		// invisible strut of the same height, so rows in both tables line up under their headers.
		targetYDecorator = new BiomarkerRefGenesYDecorator(true);
		targetYDecorator.setRowHeight(targetMeasureItemController.getRowHeight());
		
		resultYDecorator = new BiomarkerRefGenesYDecorator(false);
		resultYDecorator.setRowHeight(resultMeasureItemController.getRowHeight());
		
		SplitYDecorator rightSplitYDecorator = new SplitYDecorator();
		rightSplitYDecorator.add(targetYDecorator);
		rightSplitYDecorator.addSpace(DECORATOR_GAP);
		rightSplitYDecorator.add(resultYDecorator);
		rightSplitYDecorator.addFiller();
		chart.setRightYDecorator(rightSplitYDecorator);
		
		// Both lists are registered, so searchChanged reaches the target list and the reference
		// list.
		searchManager = new SearchManager();
		searchManager.add(targetMeasureItemController);
		searchManager.add(resultMeasureItemController);
	}

	@Override
	public void controllerChanged(ControllerEvent e) {
		// ignore
	}

	@Override
	public void updateView() {
		List<MeasureItem> targetMeasureItems = tool.getTargetMeasureItems();
		Map<MeasureItem, DistributionStatistics> targetStatisticsMap = tool.getTargetStatisticsMap();
		// Each list is sorted in place by the comparator over its own statistics map. Everything
		// below reads these same list objects, so lists, plots and tables share one row order.
		targetMeasureItems.sort(new StdErrorComparator(targetStatisticsMap));
		
		List<MeasureItem> resultMeasureItems = tool.getResultMeasureItems();
		Map<MeasureItem, DistributionStatistics> resultStatisticsMap = tool.getResultStatisticsMap();
		resultMeasureItems.sort(new StdErrorComparator(resultStatisticsMap));
		
		targetMeasureItemController.updateModel(targetMeasureItems);
		resultMeasureItemController.updateModel(resultMeasureItems);
		
		// All three x decorators get the same plot range. Platform quantiles are set on the
		// expression-level decorator before its model update.
		topTickmarksXDecorator.updateModel(tool.getPlotRange());
		bottomXAxisDecorator.updateModel(tool.getPlotRange());
		expressionLevelXDecorator.setPlatformInfo(tool.getPlatformQuantiles(), LOG_SCALE);
		expressionLevelXDecorator.updateModel(tool.getPlotRange());
		
		// The offset is the list header's height plus 5. For example, a 17-pixel header gives 22,
		// and a 90-pixel target list then gives a plot height of 90 + 22 + 10 = 122.
		int yOffset = targetMeasureItemController.getHeaderComponent().getPreferredSize().height + 5;
		int height = targetMeasureItemController.getPreferredSize().height + yOffset + DECORATOR_GAP;
		
		targetDistributionPlot.setYOffset(yOffset);
		targetDistributionPlot.setPreferredSize(new Dimension(600, height));
		// The highlight uses the tool's chosen range, while setRange gives the full plotted span.
		targetDistributionPlot.setHighlightRange(tool.getRange());
		targetDistributionPlot.setRange(tool.getPlotRange());
		targetDistributionPlot.updateModel(
			null,
			targetMeasureItems,
			new MapDataAccessorAdaptor<>(targetStatisticsMap));
		targetStatisticsTooltip.setChipCountByProfileElement(tool.getCountsByTargetMeasureItems());
		
		// The reference plot is sized for getLimit rows, not for the current result count. For
		// example, a limit of 20 with 16-pixel rows and a 22 offset gives 320 + 22 + 10 = 352.
		height = tool.getLimit() * resultMeasureItemController.getRowHeight() + yOffset + DECORATOR_GAP;
		
		resultDistributionPlot.setYOffset(yOffset);
		resultDistributionPlot.setPreferredSize(new Dimension(600, height));
		resultDistributionPlot.setHighlightRange(tool.getRange());
		resultDistributionPlot.setRange(tool.getPlotRange());
		resultDistributionPlot.updateModel(
			null,
			resultMeasureItems,
			new MapDataAccessorAdaptor<>(resultStatisticsMap));
		resultStatisticsTooltip.setChipCountByProfileElement(tool.getCountsByResultMeasureItems());
		
		// The statistics are listed in the sorted item order, so row i of the table describes row
		// i of the list.
		List<DistributionStatistics> targetDistributionStatistics =
			MapUtils.getMapValues(targetStatisticsMap, targetMeasureItems);
		targetYDecorator.updateModel(targetDistributionStatistics);
		// Only the target table is forced to its list's height; this keeps the gap before the
		// reference table equal to the gap between the two lists.
		Dimension preferredSize = targetYDecorator.getPreferredSize();
		preferredSize.height = targetMeasureItemController.getPreferredSize().height;
		targetYDecorator.setPreferredSize(preferredSize);
		
		List<DistributionStatistics> referenceDistributionStatistics =
			MapUtils.getMapValues(resultStatisticsMap, resultMeasureItems);
		resultYDecorator.updateModel(referenceDistributionStatistics);
		
		updateMessagePanel();
	}
	
	private void updateMessagePanel() {
		// genels stays null when there is no genel selection; the second branch below checks for
		// that.
		List<Genel> genels =
			tool.getGenelSelection() != null ? tool.getGenelSelection().getColoredGenels(true) : null;
		List<MeasureItem> measureItems = tool.getColoredMeasureItems();
		
		// There are three outcomes. Valid selections show whatever getUnmappedWarning returns.
		// Compatible selections whose colored genels map to no measure items show the
		// not-represented text. Anything else clears the message.
		if (tool.hasValidSelections()) {
			messagePanel.setMessage(getUnmappedWarning(genels, measureItems));
		}
		else if (tool
			.hasCompatibleSelections() && genels != null && !genels.isEmpty() && measureItems != null && measureItems
				.isEmpty()) {
			
			// The placeholder takes the genel type caption in lower case; for example, a caption
			// "Gene" yields "Your selected gene(s) are not represented on the chosen platform."
			messagePanel.setMessage(String.format(
				GENELS_NOT_REPRESENTED,
				tool.getGenelSelection().getGenelType().getCaption().toLowerCase()));
		}
		else {
			messagePanel.setMessage(null);
		}
	}
	
	@Override
	public void searchChanged(SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}
	
	@Override
	public boolean hasSelectedCategories() {
		// Always true, so there is never a category-selection warning to show.
		return true;
	}
	
	@Override
	public void setCategoriesSelectionWarning() {
		// do nothing
	}
	
	@Override
	public boolean allBasesSelected() {
		// Always false; this view has no bases to select.
		return false;
	}
	
	@Override
	public void setBaseVisible(boolean visible) {
		// do nothing
	}
	
	@Override
	public void resetView() {
		// do nothing
	}
	
	@Override
	public DataExportOptions getDataExportOptions(String name) {
		// Option groups are added in this order: naming schemes built from all exported items,
		// measure item options, every DistributionStatisticsOption, and data format.
		DataExportOptions dataExportOptions = new DataExportOptions(name);
		// target and reference genes share one set of options
		List<MeasureItem> measureItems = getMeasureItemsForExport();
		dataExportOptions.addOptionGroup(OptionGroupUtils
			.createNamingSchemeOptions(tool.getDataService(), tool.getPreferences(), measureItems));
		dataExportOptions.addOptionGroup(OptionGroupUtils.createMeasureItemOptions());
		dataExportOptions.addOptionGroup(OptionGroupUtils.createDataOptions(DistributionStatisticsOption.values()));
		dataExportOptions.addOptionGroup(OptionGroupUtils.createDataFormatOptions(true));
		
		return dataExportOptions;
	}
	
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		// one combined list of measure items
		List<MeasureItem> measureItems = getMeasureItemsForExport();
		
		// but data from two maps
		List<DistributionStatistics> data = new ArrayList<>();
		
		// Target statistics are added first, then result statistics, so data runs parallel to the
		// combined item list from getMeasureItemsForExport.
		List<MeasureItem> targetMeasureItems = tool.getTargetMeasureItems();
		Map<MeasureItem, DistributionStatistics> targetStatisticsMap = tool.getTargetStatisticsMap();
		// use map values so as to conserve order of targetMeasureItems
		data.addAll(MapUtils.getMapValues(targetStatisticsMap, targetMeasureItems));
		
		List<MeasureItem> resultMeasureItems = tool.getResultMeasureItems();
		Map<MeasureItem, DistributionStatistics> resultStatisticsMap = tool.getResultStatisticsMap();
		// use map values so as to conserve order of resultMeasureItems
		data.addAll(MapUtils.getMapValues(resultStatisticsMap, resultMeasureItems));
		
		// The user's selections are read back from the options built by getDataExportOptions.
		List<NamingScheme> namingSchemes = OptionGroupUtils.getSelectedNamingSchemes(options);
		List<MeasureItemOption> measureItemOptions = OptionGroupUtils.getSelectedMeasureItemOptions(options);
		List<DistributionStatisticsOption> dataOptions = OptionGroupUtils.getSelectedDataOptions(options);
		DataFormatOption dataFormatOption = OptionGroupUtils.getSelectedDataFormatOption(options);
		
		// Usage is recorded with the platform and the number of exported rows before the matrix is
		// built.
		DataExportTracker.update(tool.getPlatform(), measureItems.size());
		
		return new MeasureDataExportMatrix<>(
			measureItems,
			data,
			namingSchemes,
			measureItemOptions,
			dataOptions,
			dataFormatOption,
			new DistributionStatisticsExtractor(true, dataFormatOption),
			tool.getDataService());
	}
	
	private List<MeasureItem> getMeasureItemsForExport() {
		List<MeasureItem> measureItems = new ArrayList<>();
		// export the same rows as displayed
		measureItems.addAll(tool.getTargetMeasureItems());
		measureItems.addAll(tool.getResultMeasureItems());
		return measureItems;
	}
	
	@Override
	public void setSelected(List<MeasureItem> selected) {
		// do nothing
	}
	
	@Override
	public List<MeasureItem> getSelected() {
		// This view has no row selection, so setSelected ignores its input and getSelected always
		// returns an empty list.
		return Collections.emptyList();
	}
	
	@Override
	public Optional<SignatureData> getSignatureData() {
		// There is no signature data from this view.
		return Optional.empty();
	}
}
