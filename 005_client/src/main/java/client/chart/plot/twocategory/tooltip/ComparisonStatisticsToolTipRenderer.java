/*
 * Builds comparison node tooltips without a score. It produces the same row sequence the score
 * renderer uses: measure, caption, statistics and experiment information, all added through a
 * ComparisonNodeToolTipRendererHelper. The chip count map is forwarded to that helper and must be
 * set before rendering. Nodes without a comparison yield null.
 */
package client.chart.plot.twocategory.tooltip;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.dsl.DataService;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import domain.category.tree.ComparisonNode;
import domain.factor.Comparison;

import java.util.Map;

import util.math.statistics.ComparisonStatistics;

public class ComparisonStatisticsToolTipRenderer implements
		DataToolTipRenderer<MeasureItem, ComparisonNode, ComparisonStatistics> {

	private ComparisonNodeToolTipRendererHelper toolTipRendererHelper;
	/**
	 * Reused for every call rather than created per tooltip.
	 */
	private ToolTipTextBuilder toolTipTextBuilder;

	public ComparisonStatisticsToolTipRenderer(DataService dataService,
			Preferences preferences) {
		this.toolTipRendererHelper = new ComparisonNodeToolTipRendererHelper(
				dataService, preferences, false);
		this.toolTipTextBuilder = new ToolTipTextBuilder();
	}

	public void setChipCountByComparisonNode(
			Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode) {
		toolTipRendererHelper
				.setChipCountByComparisonNode(chipCountByComparisonNode);
	}

	@Override
	public String getToolTipText(MeasureItem measureItem,
			ComparisonNode comparisonNode, ComparisonStatistics statistics) {
		String toolTipText = null;
		Comparison comparison = comparisonNode.getComparison();
		if (comparison != null) {
			// Clearing drops the rows left from the previous call, so the text reflects only this
			// node.
			toolTipTextBuilder.clear();
			toolTipRendererHelper.addMeasureInformation(toolTipTextBuilder,
					measureItem);
			toolTipRendererHelper.addProfileElementCaption(toolTipTextBuilder,
					comparisonNode);
			// The count rows inside this step read the helper's chip count map.
			toolTipRendererHelper.addStatisticsInformation(toolTipTextBuilder,
					measureItem, comparisonNode, statistics);
			toolTipRendererHelper.addExperimentInformation(toolTipTextBuilder,
					comparisonNode);
			toolTipText = toolTipTextBuilder.toString();
		}
		return toolTipText;
	}
}
