/*
 * Tooltip helper for annotation-group cells that joins two sources. The group caption comes from
 * AnnotationGroupFormatter, and the statistics lines are delegated to a
 * DistributionStatisticsToolTipRendererHelper. The delegate holds its own log-scale flag and
 * chip-count map, so each setter updates the inherited state and then the delegate. Skipping
 * either update would let caption and statistics disagree.
 */
package client.tool.metaprofile.samples.detail;

import client.chart.plot.twocategory.tooltip.AbsoluteStatisticsToolTipRendererHelper;
import client.chart.plot.twocategory.tooltip.DistributionStatisticsToolTipRendererHelper;
import client.component.table.annotation.AnnotationGroup;
import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tooltip.ToolTipTextBuilder;

import java.util.Map;

import util.math.statistics.AbsoluteStatistics;

public class AnnotationGroupDistributionStatisticsRendererHelper extends AbsoluteStatisticsToolTipRendererHelper<AnnotationGroup> {

	private final AnnotationGroupFormatter annotationGroupFormatter;
	/**
	 * Writes the statistics section; it is built with the same service, preferences and scale as
	 * this helper and must receive every later state change.
	 */
	private final DistributionStatisticsToolTipRendererHelper<AnnotationGroup> distributionStatisticsRendererHelper;

	public AnnotationGroupDistributionStatisticsRendererHelper(DataService dataService, Preferences preferences, boolean logScale) {
		super(dataService, preferences, logScale);
		annotationGroupFormatter = new AnnotationGroupFormatter(dataService);
		distributionStatisticsRendererHelper = new DistributionStatisticsToolTipRendererHelper<>(dataService, preferences, logScale);
	}

	@Override
	public void setLogScale(boolean logScale) {
		super.setLogScale(logScale);
		// Without forwarding, the delegate would keep formatting values on the scale given at
		// construction.
		distributionStatisticsRendererHelper.setLogScale(logScale);
	}

	@Override
	public void setChipCountByProfileElement(Map<AnnotationGroup, AbsoluteChipCount> chipCountByProfileElement) {
		super.setChipCountByProfileElement(chipCountByProfileElement);
		// The same map instance goes to the delegate, so both read chip counts for the same
		// groups.
		distributionStatisticsRendererHelper.setChipCountByProfileElement(chipCountByProfileElement);
	}

	@Override
	public void addProfileElementCaption(ToolTipTextBuilder toolTipTextBuilder, AnnotationGroup annotationGroup) {
		annotationGroupFormatter.append(toolTipTextBuilder, annotationGroup);
	}

	@Override
	public void addStatisticsInformation(ToolTipTextBuilder toolTipTextBuilder, MeasureItem measureItem, AnnotationGroup annotationGroup,
			AbsoluteStatistics statistics) {
		// The inherited statistics formatting is bypassed entirely; only the delegate writes this
		// section.
		distributionStatisticsRendererHelper.addStatisticsInformation(toolTipTextBuilder, measureItem, annotationGroup, statistics);
	}
}
