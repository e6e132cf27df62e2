/*
 * Renders tooltips for DistributionStatistics of an AnnotationGroupNode. It reuses
 * AbsoluteStatisticsToolTipRenderer driven by an
 * AnnotationGroupNodeDistributionStatisticsRendererHelper. The override below fulfils the
 * DataToolTipRenderer signature for DistributionStatistics by forwarding to the inherited
 * getToolTipText, so caption and statistics text both come from that helper.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.tooltip.AbsoluteStatisticsToolTipRenderer;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

import util.math.statistics.DistributionStatistics;

public class AnnotationGroupNodeDistributionStatisticsToolTipRenderer
        extends AbsoluteStatisticsToolTipRenderer<AnnotationGroupNode>
        implements DataToolTipRenderer<MeasureItem, AnnotationGroupNode, DistributionStatistics> {

    public AnnotationGroupNodeDistributionStatisticsToolTipRenderer(DataService dataService, Preferences preferences, boolean logScale) {
        super(new AnnotationGroupNodeDistributionStatisticsRendererHelper(dataService, preferences, logScale));
    }

    @Override
    public String getToolTipText(MeasureItem measureItem, AnnotationGroupNode annotationGroupNode,
            DistributionStatistics statistics) {
        return super.getToolTipText(measureItem, annotationGroupNode, statistics);
    }

}
