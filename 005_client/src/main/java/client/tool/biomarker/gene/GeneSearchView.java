/*
 * Builds and refreshes a heat-map chart of gene search results, with measure items as columns and
 * annotation-group nodes as rows. createChart wires a tree controller for choosing bases and
 * targets, a measure-item selector at the top, the heat-map plot in the centre and chip counts on
 * the right, and registers this view as the controller's listener. updateView loads the tool's
 * tree, categories and selections into the controller and then calls updateComponents, which
 * re-reads result items, data, chip counts and tooltip maps from the tool and redraws the
 * dependent parts. Export and signature methods read the same tool results; every cast of tool to
 * GeneSearchTool relies on the tool given to the constructor.
 */
package client.tool.biomarker.gene;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.controller.YController;
import client.chart.controller.category.AbsoluteTreeTargetBaseController;
import client.chart.decorator.chipcount.AbsoluteChipCountYDecorator;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.legend.ExpressionPotentialLegend;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.plot.twocategory.tooltip.AbsoluteStatisticsScoreToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.renderer.formatter.DefaultFormatterTreeCellRenderer;
import client.renderer.heatmap.HeatMapAbsoluteStatisticsRenderer;
import client.tool.biomarker.BiomarkerView;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsExportProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeFormatter;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeIndexableText;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeToolTipRendererHelper;
import client.usage.DataExportTracker;

import constant.Technology;

import domain.category.tree.TreeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import util.MapUtils;
import util.math.statistics.AbsoluteStatistics;

public class GeneSearchView extends BiomarkerView<GeneSearchTool, AnnotationGroupNode> {
	private static final String NAME = "HeatMap";
	/**
	 * Passed to both the legend and the cell renderer, so the two use the same scale setting.
	 */
	private static final boolean LOG_SCALE = false;
	
	private AbsoluteTreeTargetBaseController<AnnotationGroupNode> treeTargetBaseController;
	private AnnotationGroupNodeFormatter formatter;
	private MeasureItemXSelector measureItemXSelector;
	private ChipCountYDecorator<AbsoluteChipCount> chipCountYDecorator; 
	private AbsoluteStatisticsScoreToolTipRenderer<AnnotationGroupNode> dataToolTipRenderer;
	private HeatMapPlot<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> plot;
	private SearchManager searchManager;
	private AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider signatureDataProvider;
	
	public GeneSearchView(GeneSearchTool tool) {
		super(tool, NAME);
	}
	
	@Override
	protected void createChart(Chart chart) {
		ExpressionPotentialLegend legend = new ExpressionPotentialLegend(LOG_SCALE);
		chart.addTopMostLead(legend);
		ChartUtils.setGridWidth(chart, legend, 4);
		
		// Created before the controller because its tree cell renderer wraps it; updateView later
		// feeds it the factor duplicates, so it is kept in a field.
		formatter = new AnnotationGroupNodeFormatter(tool.getDataService(), true);
		
		// y-controller to select bases and targets
		List<Condition> conditions = new ArrayList<Condition>();
		conditions.add(tool.getBaseCondition()); // base condition first
		conditions.addAll(((GeneSearchTool)tool).getOptionalConditions());
		
		treeTargetBaseController = new AbsoluteTreeTargetBaseController<AnnotationGroupNode>();
		treeTargetBaseController.setInitialMaxWidth(480);
		treeTargetBaseController.setRowHeight(16);
		treeTargetBaseController.setTreeCellRenderer(new DefaultFormatterTreeCellRenderer<AnnotationGroupNode>(formatter));
		// Registering this view as controller listener makes every controller event call
		// controllerChanged, which redraws the plot and decorators.
		treeTargetBaseController.addControllerListener(this);
		treeTargetBaseController.addCategorySelectionListener(this);
		// forward selection changes of the controller
		treeTargetBaseController.addSelectorListener(new SelectorListener<List<AnnotationGroupNode>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<AnnotationGroupNode>> event) {
				// Re-fires the controller's selected node list to this view's own selector
				// listeners, so they see tree selections without listening to the controller
				// directly.
				fireSelectorChanged(event.getSelectedElement());
			}
		});
		// Gives the tree rows searchable text built from the baselinks by name; the search manager
		// below routes search events to this controller.
		treeTargetBaseController.setIndexableText(new AnnotationGroupNodeIndexableText(tool.getDataService().getBaselinkByName()));
		chart.setYController(treeTargetBaseController);
		
		// x-decorator to show selected measure items (at top)
		measureItemXSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), true, false, SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
		chart.setTopXDecorator(measureItemXSelector);
		
		// heatmap plot in center of chart
		plot = new HeatMapPlot<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>();
		// Kept in a field because updateComponents resets its chip-count, chip and score maps on
		// every refresh.
		dataToolTipRenderer = new AbsoluteStatisticsScoreToolTipRenderer<AnnotationGroupNode>(new AnnotationGroupNodeToolTipRendererHelper(tool.getDataService(), tool.getPreferences(), false, true));
		plot.setDataToolTipRenderer(dataToolTipRenderer);
		plot.setDataValueRenderer(new HeatMapAbsoluteStatisticsRenderer<AnnotationGroupNode>(LOG_SCALE));
		chart.setPlot(plot);
		
		// chip count y-decorator to right of chart
		chipCountYDecorator = new AbsoluteChipCountYDecorator();
		chart.setRightYDecorator(chipCountYDecorator);
		
		// searchable components
		searchManager = new SearchManager();
		searchManager.add(measureItemXSelector);
		searchManager.add(treeTargetBaseController);
		
		// signature data provider
		signatureDataProvider = new AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider();
	}
	
	@Override
	public void controllerChanged(ControllerEvent e) {
		// Any controller change re-runs updateComponents, so plot rows, column widths and the
		// chip-count column follow the controller's displayed rows and row height.
		updateComponents();
	}
	
	@Override
	public void updateView() {
		// Order matters here: the tree model is loaded first, then categories and selections are
		// set on that new tree, and updateComponents runs last because it reads the controller's
		// displayed elements.
		TreeView<AnnotationGroupNode> treeView = ((GeneSearchTool)tool).getTreeView();
				
		// headers        
        treeTargetBaseController.setHeaderCaption(YController.createHeaderCaption(tool.getPlatform().getOrganism(), treeView.size()));
                
        // duplicates
        formatter.setFactorDuplicates(((GeneSearchTool)tool).getFactorDuplicates());
		
        // bases & targets
        treeTargetBaseController.updateModel(treeView.getRoot());
        // Set after updateModel so the categories and the selected bases and targets apply to the
        // tree just loaded.
        treeTargetBaseController.setCategories(((GeneSearchTool)tool).getProfileElementsByCondition());
        treeTargetBaseController.setSelectedBases(((GeneSearchTool)tool).getSelectedBases());
        treeTargetBaseController.setSelectedTargets(((GeneSearchTool)tool).getSelectedTargets());
		
        updateComponents();
	}
	
	/**
	 * Reads everything fresh from the tool on each call, so it can run after a controller event, a
	 * full updateView or a reset without other state to keep in step.
	 */
	private void updateComponents() {
		// measure items
		measureItemXSelector.updateModel(((GeneSearchTool)tool).getResultMeasureItems());

		// target plot
        int rowHeight = treeTargetBaseController.getRowHeight();
        // Column width equals row height, giving square cells; the top selector gets the same
        // width so its labels line up with the plot columns.
        plot.setRowHeight(rowHeight);
        plot.setColumnWidth(rowHeight);
        measureItemXSelector.setColumnWidth(rowHeight);
        
        // target tooltip
        Map<AnnotationGroupNode, AbsoluteChipCount> chipCountByFactor = ((GeneSearchTool)tool).getChipCountsByProfileElement();
		dataToolTipRenderer.setChipCountByProfileElement(chipCountByFactor);
		dataToolTipRenderer.setSelectedChipsByProfileElement(((GeneSearchTool)tool).getChipsByProfileElement());
		dataToolTipRenderer.setScoreByMeasureItem(((GeneSearchTool)tool).getResultScoreByMeasureItem());
				
		// heatmap & y-axis chip counts in right decorator
        List<AnnotationGroupNode> displayedFactors = treeTargetBaseController.getDisplayedElements();
        // Plot rows are only the nodes the controller currently displays, not the whole tree; the
        // cast assumes the tool's result data holds AbsoluteStatistics for measure item and node
        // pairs.
        plot.updateModel(((GeneSearchTool)tool).getResultMeasureItems(), displayedFactors, (MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>)tool.getResultData());
        // Chip counts are fetched for the same displayedFactors list, so each row of the right
        // decorator lines up with the plot row beside it.
        List<AbsoluteChipCount> chipCounts = MapUtils.getMapValues(((GeneSearchTool)tool).getChipCountsByProfileElement(), displayedFactors);
        Technology technology = tool.getPlatform().getTechnology();
        chipCountYDecorator.updateModel(chipCounts, technology);
        chipCountYDecorator.setRowHeight(rowHeight);
        
        // show note when the data selection mixes tissues and primary cells
        String primaryCellMixtureText = tool.hasPrimaryCellMixture() ? "Note: The data selection contains a mixture of tissues and primary cells. For more information see HELP." : null;
        // A null message is passed when there is no mixture of tissues and primary cells.
        messagePanel.setMessage(primaryCellMixtureText);
	}
	
	public List<AnnotationGroupNode> getSelectedBases() {
		return treeTargetBaseController.getSelectedBases();
	}
	
	public List<AnnotationGroupNode> getSelectedTargets() {
		return treeTargetBaseController.getSelectedTargets();
	}
	
	@Override
	public void searchChanged(SearchChangeEvent event) {
		searchManager.searchChanged(event);
	}
	
	@Override
	public void setBaseVisible(boolean show) {
		treeTargetBaseController.setBaseVisible(show);
	}
	
	@Override
	public void resetView() {
		treeTargetBaseController.reset();
		measureItemXSelector.clearSelection();
		updateComponents();
	}
	
	@Override
	public boolean hasSelectedCategories() {
		// True only when both lists are non-empty and there are fewer targets than bases; for
		// example 2 targets and 5 bases gives true, while 5 and 5 gives false.
		return !getSelectedTargets().isEmpty() && !getSelectedBases().isEmpty() && getSelectedTargets().size() < getSelectedBases().size();
	}

	@Override
	public void setCategoriesSelectionWarning() {
		// Warns only in the equal, non-empty case, such as 3 targets and 3 bases, which is the
		// case hasSelectedCategories rejects by its size test.
		super.setCategoriesSelectionWarning(!getSelectedTargets().isEmpty() && !getSelectedBases().isEmpty() && getSelectedTargets().size() == getSelectedBases().size());
	}

	@Override
	public boolean allBasesSelected() {
		return treeTargetBaseController.allBasesSelected();
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// ExportableView
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	
	@Override
	public List<String> getImageExportNames() {
		// A single image name, the current profile's caption.
		return Arrays.asList(new String[] { tool.getCurrentProfile().getCaption() });
	}

	@Override
	protected String getDataSetCategoryDescription() {
		// Uses the profile's own category description while no optional condition is selected,
		// otherwise the generic word "categories".
		return ((GeneSearchTool)tool).getSelectedOptionalConditions().size() == 0 ? tool.getCurrentProfile().getCategoryDescription() : "categories";
	}
		
	@Override
	public DataExportOptions getDataExportOptions(String name) {
		return getDataExportProvider().createDataExportOptions(((GeneSearchTool)tool).getResultMeasureItems());
	}
	
	@Override
	public ExportMatrix getExportMatrix(DataExportOptions options) {
		List<MeasureItem> measureItems = ((GeneSearchTool)tool).getResultMeasureItems();
		// Export rows are the tool's selected bases, not the controller's displayed rows that the
		// plot uses; chip counts are looked up in that same order.
		List<AnnotationGroupNode> profileElements = ((GeneSearchTool)tool).getSelectedBases();
		Map<AnnotationGroupNode, AbsoluteChipCount> chipCountsByFactor = ((GeneSearchTool)tool).getChipCountsByProfileElement();
		List<AbsoluteChipCount> chipCounts = MapUtils.getMapValues(chipCountsByFactor, profileElements);
		MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> dataAccessor = (MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>)tool.getResultData();
		// Records the platform and number of exported measure items before the matrix is built.
		DataExportTracker.update(tool.getPlatform(), measureItems.size());
		return getDataExportProvider().createExportMatrix(measureItems, profileElements, chipCounts, dataAccessor, options, false);
	}
	
	/**
	 * A new provider is built on each call, so it always uses the current profile, preferences and
	 * annotation-group headers.
	 */
	private AnnotationGroupNodeAbsoluteStatisticsExportProvider getDataExportProvider() {
		return new AnnotationGroupNodeAbsoluteStatisticsExportProvider(tool.getCurrentProfile(), tool.getDataService(), tool.getPreferences(), ((GeneSearchTool)tool).getAnnotationGroupHeaders());
	}
	
	//--------------------------------------------------------------------------------------------------------------------------------------------------
	// SignatureTransferable (target column selection)
	//--------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public void setSelected(List<AnnotationGroupNode> selected) {
		treeTargetBaseController.setSelected(selected);
	}

	@Override
	public List<AnnotationGroupNode> getSelected() {
		return treeTargetBaseController.getSelected();
	}

	@Override
	public Optional<SignatureData> getSignatureData() {
		List<MeasureItem> measureItems = ((GeneSearchTool)tool).getResultMeasureItems();
		// The signature uses the controller's current selection as its columns, together with all
		// result measure items.
		List<AnnotationGroupNode> factors = treeTargetBaseController.getSelected();
		MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> dataAccessor = (MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>)tool.getResultData();
		return signatureDataProvider.createSignature(measureItems, factors, dataAccessor, false);
	}
}
