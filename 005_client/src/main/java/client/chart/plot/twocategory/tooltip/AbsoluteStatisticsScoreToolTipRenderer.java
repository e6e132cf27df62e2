package client.chart.plot.twocategory.tooltip;

import client.model.AbsoluteChipCount;

import domain.category.ProfileElement;
import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

/**
 * Render meta data for profile points without an absolute statistics score, i.e.
 * only basic statistical data and experiment link information is displayed.
 * This is mainly intended for rendering tool tips for a 2-category plot.
 */
public class AbsoluteStatisticsScoreToolTipRenderer<Y extends ProfileElement> extends ScoreToolTipRenderer<Y, AbsoluteStatistics> {

	/**
	 * Kept as its concrete type so the chip map setters can be forwarded. The superclass receives
	 * the same helper instance.
	 */
	private AbsoluteStatisticsToolTipRendererHelper<Y> absoluteStatisticsToolTipRendererHelper;

	public AbsoluteStatisticsScoreToolTipRenderer(AbsoluteStatisticsToolTipRendererHelper<Y> absoluteStatisticsToolTipRendererHelper) {
		super(absoluteStatisticsToolTipRendererHelper);
		this.absoluteStatisticsToolTipRendererHelper = absoluteStatisticsToolTipRendererHelper;
	}

	/**
	 * Only forwards the map. The helper stores it and uses it for every tooltip built afterwards.
	 */
	public void setChipCountByProfileElement(Map<Y, AbsoluteChipCount> chipCountByProfileElement) {
		absoluteStatisticsToolTipRendererHelper.setChipCountByProfileElement(chipCountByProfileElement);
	}

	public void setSelectedChipsByProfileElement(Map<Y, Set<Chip>> selectedChipsByProfileElement) {
		absoluteStatisticsToolTipRendererHelper.setSelectedChipsByProfileElement(selectedChipsByProfileElement);
	}
}
