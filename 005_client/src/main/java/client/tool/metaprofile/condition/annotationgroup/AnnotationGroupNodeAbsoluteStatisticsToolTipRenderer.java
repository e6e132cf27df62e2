/*
 * Tooltip renderer for AnnotationGroupNode statistics that hands all node-specific work to an
 * AnnotationGroupNodeToolTipRendererHelper, built from the data service, preferences, log-scale
 * flag and child-category experiments flag.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.chart.plot.twocategory.tooltip.ProfileElementStatisticsToolTipRenderer;
import client.dsl.DataService;
import client.preferences.Preferences;

public class AnnotationGroupNodeAbsoluteStatisticsToolTipRenderer
        extends ProfileElementStatisticsToolTipRenderer<AnnotationGroupNode> {

    public AnnotationGroupNodeAbsoluteStatisticsToolTipRenderer(DataService dataService, Preferences preferences, boolean logScale,
            boolean showExperimentsOfChildCategories) {
        super(new AnnotationGroupNodeToolTipRendererHelper(dataService, preferences, logScale, showExperimentsOfChildCategories));
    }

}
