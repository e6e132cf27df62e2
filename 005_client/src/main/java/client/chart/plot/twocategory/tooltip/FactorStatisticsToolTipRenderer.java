/*
 * Renders absolute statistics tooltips for factors through FactorToolTipRendererHelper, which can
 * also list the experiments of child factors.
 */
package client.chart.plot.twocategory.tooltip;

import client.dsl.DataService;
import client.preferences.Preferences;

import domain.factor.Factor;

/**
 * Tool tip renderer, which supports rendering of {@link AbsoluteStatistics}
 * with factors.
 */
public class FactorStatisticsToolTipRenderer extends
		ProfileElementStatisticsToolTipRenderer<Factor> {

	public FactorStatisticsToolTipRenderer(DataService dataService,
			Preferences preferences, boolean logScale, boolean showExperimentsOfChildCategories) {
		super(new FactorToolTipRendererHelper(dataService, preferences, logScale, showExperimentsOfChildCategories));
	}

}
