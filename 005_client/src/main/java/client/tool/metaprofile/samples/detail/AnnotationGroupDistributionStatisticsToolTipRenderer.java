/*
 * Tooltip renderer for annotation-group distribution statistics. It builds its helper from the
 * data service, preferences and log-scale flag, and exposes the inherited tooltip text through
 * DataToolTipRenderer.
 */
package client.tool.metaprofile.samples.detail;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.tooltip.AbsoluteStatisticsToolTipRenderer;
import client.component.table.annotation.AnnotationGroup;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import util.math.statistics.DistributionStatistics;

public class AnnotationGroupDistributionStatisticsToolTipRenderer extends AbsoluteStatisticsToolTipRenderer<AnnotationGroup>
		implements DataToolTipRenderer<MeasureItem, AnnotationGroup, DistributionStatistics> {

	public AnnotationGroupDistributionStatisticsToolTipRenderer(DataService dataService, Preferences preferences, boolean logScale) {
		super(new AnnotationGroupDistributionStatisticsRendererHelper(dataService, preferences, logScale));
	}

	@Override
	public String getToolTipText(MeasureItem measureItem, AnnotationGroup annotationGrup, DistributionStatistics statistics) {
		return super.getToolTipText(measureItem, annotationGrup, statistics);
	}

}
