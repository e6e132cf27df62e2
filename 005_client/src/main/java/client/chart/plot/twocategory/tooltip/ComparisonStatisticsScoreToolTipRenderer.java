/*
 * Builds comparison node tooltips that include a score row. It creates a
 * ComparisonNodeToolTipRendererHelper, hands it to ScoreToolTipRenderer to build the rows, and
 * keeps its own reference so the chip count map can be forwarded to that helper. A node without a
 * comparison gets null instead of text.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import domain.category.tree.ComparisonNode;
import domain.factor.Comparison;

import java.util.Map;

import util.math.statistics.ComparisonStatistics;

/**
 * Tool tip renderer, which supports rendering of {@link ComparisonStatistics} with scores.
 */
public class ComparisonStatisticsScoreToolTipRenderer extends
		ScoreToolTipRenderer<ComparisonNode, ComparisonStatistics> {

	private ComparisonNodeToolTipRendererHelper comparisonNodeToolTipRendererHelper;

	public ComparisonStatisticsScoreToolTipRenderer(DataService dataService,
			Preferences preferences) {
		// The helper is always built with the single-line flag false. The private constructor lets
		// one instance serve as both the superclass helper and this field.
		this(new ComparisonNodeToolTipRendererHelper(dataService, preferences,
				false));
	}

	private ComparisonStatisticsScoreToolTipRenderer(
			ComparisonNodeToolTipRendererHelper comparisonNodeToolTipRendererHelper) {
		super(comparisonNodeToolTipRendererHelper);
		this.comparisonNodeToolTipRendererHelper = comparisonNodeToolTipRendererHelper;
	}

	public void setChipCountByComparisonNode(
			Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode) {
		// Forwarded to the shared helper. It has to be set before getToolTipText runs, because the
		// count rows read it.
		comparisonNodeToolTipRendererHelper
				.setChipCountByComparisonNode(chipCountByComparisonNode);
	}

	@Override
	public String getToolTipText(MeasureItem measureItem,
			ComparisonNode comparisonNode, ComparisonStatistics statistics) {
		String toolTipText = null;
		Comparison comparison = comparisonNode.getComparison();
		// Only nodes with a comparison reach the superclass. The superclass also needs its score
		// map set before this call.
		if (comparison != null) {
			toolTipText = super.getToolTipText(measureItem, comparisonNode,
					statistics);
		}
		return toolTipText;
	}
}
