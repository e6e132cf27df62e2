/*
 * Tooltip helper for AnnotationGroupNode that inherits the absolute-statistics helper but sends
 * the statistics section to an embedded DistributionStatisticsToolTipRendererHelper and builds the
 * caption with AnnotationGroupFormatter. The overrides below pass log scale and chip counts to
 * both the inherited state and the embedded helper, so the two render with the same settings. A
 * node without a group leaves the caption empty.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.chart.plot.twocategory.tooltip.AbsoluteStatisticsToolTipRendererHelper;
import client.chart.plot.twocategory.tooltip.DistributionStatisticsToolTipRendererHelper;
import client.component.table.annotation.AnnotationGroup;
import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;
import client.tooltip.ToolTipTextBuilder;

import java.util.Map;

import util.math.statistics.AbsoluteStatistics;

public class AnnotationGroupNodeDistributionStatisticsRendererHelper
        extends AbsoluteStatisticsToolTipRendererHelper<AnnotationGroupNode> {

    private final AnnotationGroupFormatter annotationGroupFormatter;
    /**
     * Built with the same service, preferences and log-scale flag as the superclass; later setting
     * changes reach it only through the overrides below.
     */
    private final DistributionStatisticsToolTipRendererHelper<AnnotationGroupNode> distributionStatisticsRendererHelper;

    public AnnotationGroupNodeDistributionStatisticsRendererHelper(DataService dataService, Preferences preferences, boolean logScale) {
        super(dataService, preferences, logScale);
        annotationGroupFormatter = new AnnotationGroupFormatter(dataService);
        distributionStatisticsRendererHelper = new DistributionStatisticsToolTipRendererHelper<>(dataService, preferences, logScale);
    }

    @Override
    public void setLogScale(boolean logScale) {
        super.setLogScale(logScale);
        // Without this forward, the embedded helper would keep the log-scale flag it was
        // constructed with and render statistics on the wrong scale.
        distributionStatisticsRendererHelper.setLogScale(logScale);
    }

    @Override
    public void setChipCountByProfileElement(Map<AnnotationGroupNode, AbsoluteChipCount> chipCountByProfileElement) {
        super.setChipCountByProfileElement(chipCountByProfileElement);
        // The same map instance goes to both helpers, so each reads identical chip counts.
        distributionStatisticsRendererHelper.setChipCountByProfileElement(chipCountByProfileElement);
    }

    @Override
    public void addProfileElementCaption(ToolTipTextBuilder toolTipTextBuilder, AnnotationGroupNode node) {
        AnnotationGroup annotationGroup = node.getAnnotationGroup();
        if (annotationGroup != null) {
            // The caption describes only the annotation at the node's index, not the whole group.
            annotationGroupFormatter.append(toolTipTextBuilder, annotationGroup, node.getAnnotationIndex());
        }
    }

    @Override
    public void addStatisticsInformation(ToolTipTextBuilder toolTipTextBuilder, MeasureItem measureItem,
            AnnotationGroupNode annotationGroupNode, AbsoluteStatistics statistics) {
        // The inherited statistics text is not used; all statistics lines come from the
        // distribution helper.
        distributionStatisticsRendererHelper.addStatisticsInformation(toolTipTextBuilder, measureItem, annotationGroupNode, statistics);
    }

}
