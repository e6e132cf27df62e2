/*
 * Configures the signature search view for comparison-node profiles, always under the PERTURBATION
 * profile with comparison statistics. The create methods build the signature component, a list
 * controller with a node formatter, the heat-map plot and the similarity decorator. They keep the
 * renderers that update reconfigures in fields. update dereferences those fields, so it needs
 * createSignatureComponent and createPlot to have run before it.
 */
package client.tool.signature;

import client.chart.controller.ListController;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.chipcount.ValuedComparisonChipCountYDecorator;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.plot.twocategory.tooltip.ComparisonStatisticsToolTipRenderer;
import client.formatter.ComparisonNodeFormatter;
import client.model.ComparisonChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.renderer.heatmap.HeatMapComparisonStatisticsRenderer;
import client.renderer.heatmap.HeatMapRelativeFloatRenderer;
import client.signature.ComparisonStatisticsSignatureDataProvider;
import client.tool.signature.export.SimilarityComparisonStatisticsExportProvider;
import client.tool.signature.visualization.RelativeSignatureToolTipRenderer;
import client.tool.signature.visualization.SignatureComponent;
import client.tool.signature.visualization.SimilarityFormatter;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;

import java.util.Map;

import util.math.statistics.ComparisonStatistics;

public class ComparisonNodeSignatureSearchViewImplementation extends
		SignatureSearchViewImplementation<ComparisonNode, ComparisonStatistics, ComparisonChipCount> {


	/**
	 * One flag passed to the plot, its value renderer and the decorator, so all three share the
	 * same log-scale setting.
	 */
	private static final boolean LOG_SCALE = true;

	/**
	 * These renderers are held as fields only so update can push the current color scheme or chip
	 * counts into them after creation.
	 */
	private HeatMapRelativeFloatRenderer<MeasureItem, String> dataValueRenderer;
	private HeatMapComparisonStatisticsRenderer heatMapComparisonStatisticsRenderer;
	private ComparisonStatisticsToolTipRenderer comparisonToolTipRenderer;

	public ComparisonNodeSignatureSearchViewImplementation(SignatureSearchTool tool) {
		super(tool, Profile.PERTURBATION, "COLOR_SCALE",
				new SimilarityComparisonStatisticsExportProvider(tool.getDataService(), tool.getPreferences()),
				new ComparisonStatisticsSignatureDataProvider());
	}

	@Override
	protected SignatureComponent createSignatureComponent() {
		// The signature component is given this same instance, so recoloring it in update affects
		// the component.
		dataValueRenderer = new HeatMapRelativeFloatRenderer<MeasureItem, String>();
		SignatureComponent signatureComponent = new SignatureComponent(tool.getDataService(), tool.getPreferences());
		signatureComponent.setDataToolTipRenderer(new RelativeSignatureToolTipRenderer(tool.getDataService(),
				tool.getPreferences()));
		signatureComponent.setDataValueRenderer(dataValueRenderer);
		return signatureComponent;
	}

	@Override
	protected ListController<ComparisonNode> createController() {
		ListController<ComparisonNode> perturbationListController = new ListController<ComparisonNode>();
		ComparisonNodeFormatter comparisonNodeFormatter = new ComparisonNodeFormatter(tool.getDataService(),
				tool.getPreferences());
		DefaultFormatterListCellRenderer<ComparisonNode> comparisonNodeRenderer = new DefaultFormatterListCellRenderer<ComparisonNode>(
				comparisonNodeFormatter);
		perturbationListController.setListCellRenderer(comparisonNodeRenderer);
		return perturbationListController;
	}

	@Override
	protected HeatMapPlot<MeasureItem, ComparisonNode, ComparisonStatistics> createPlot() {
		// Created here and kept in a field; update sets its chip counts per comparison node on
		// each call.
		comparisonToolTipRenderer = new ComparisonStatisticsToolTipRenderer(tool.getDataService(), tool.getPreferences());
		HeatMapPlot<MeasureItem, ComparisonNode, ComparisonStatistics> perturbationPlot = new HeatMapPlot<MeasureItem, ComparisonNode, ComparisonStatistics>(
				LOG_SCALE);
		// The same renderer instance is installed on the plot and recolored by update.
		heatMapComparisonStatisticsRenderer = new HeatMapComparisonStatisticsRenderer(LOG_SCALE);
		perturbationPlot.setDataValueRenderer(heatMapComparisonStatisticsRenderer);
		perturbationPlot.setDataToolTipRenderer(comparisonToolTipRenderer);
		return perturbationPlot;	
	}

	@Override
	protected ChipCountYDecorator<ValuedChipCount<ComparisonChipCount>> createDecorator() {
		ValuedComparisonChipCountYDecorator decorator = new ValuedComparisonChipCountYDecorator("similarity",
				LOG_SCALE);
		decorator.setValueFormatter(new SimilarityFormatter());
		return decorator;
	}
	
	@Override
	protected void update() {
		boolean greenBlackRedColorScheme = tool.getPreferences().isColorSchemeGreenBlackRed();
		dataValueRenderer.setGreenBlackRedColorScheme(greenBlackRedColorScheme);
		heatMapComparisonStatisticsRenderer.setGreenBlackRedColorScheme(greenBlackRedColorScheme);

		RelativeProfileDataProvider relativeProfileDataProvider = tool.getRelativeProfileDataProvider();
		ChipSelection chipSelection = tool.getChipSelection();
		Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode = relativeProfileDataProvider.getChipCountsByListElement(getProfile(), chipSelection);
		comparisonToolTipRenderer.setChipCountByComparisonNode(chipCountByComparisonNode);
		
		super.update();
	}

}
