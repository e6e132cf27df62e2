/*
 * Configures the two-genes view for a factor-based profile that the caller supplies. It uses
 * absolute expression statistics, a log2 expression legend and cross-hair indicator lines. It
 * orders factors with an ontology-position comparator and exports absolute statistics.
 */
package client.tool.twogenes.configuration;

import client.chart.plot.onecategory.CrossHairIndicatorLines;
import client.export.absolutestatistics.AbsoluteStatisticsExportProvider;
import client.formatter.AbsoluteChipCountFormatter;
import client.formatter.FactorFormatter;
import client.formatter.NullSafeFormatterDecorator;
import client.model.AbsoluteChipCount;
import client.tool.Tool;

import domain.category.Profile;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.OntologyElementPositionComparator;
import domain.factor.Factor;

import util.math.statistics.AbsoluteStatistics;

public class TwoGenesViewConfigurationAbsoluteProfile
		extends TwoGenesViewBaseConfiguration<Factor, AbsoluteStatistics, AbsoluteChipCount> {

	public TwoGenesViewConfigurationAbsoluteProfile(Tool tool, Profile profile) {
		this.profile = profile;
		scaleLegend = "Expression level (log<sub>2</sub>)";
		indicatorLines = new CrossHairIndicatorLines();
		// The decorator shows "---" for FactorNullHybridComparator.NULL_FACTOR instead of passing
		// it to the factor formatter.
		profileElementFormatter = new NullSafeFormatterDecorator<>(
				new FactorFormatter(true, tool.getDataService().getBaselinkByName()), FactorNullHybridComparator.NULL_FACTOR,
				"---");
		profileElementComparator = new OntologyElementPositionComparator();
		countFormatter = new AbsoluteChipCountFormatter();
		// getProfile() reads the field assigned at the top of this constructor, so this line must
		// stay after that assignment.
		dataExportProvider = new AbsoluteStatisticsExportProvider(getProfile(), tool.getDataService(),
				tool.getPreferences());
	}

}
