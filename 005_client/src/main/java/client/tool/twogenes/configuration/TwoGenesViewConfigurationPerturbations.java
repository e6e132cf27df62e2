/*
 * Fixes the two-genes view to the perturbation profile, where each element is a comparison node
 * with comparison statistics. It shows log2 ratios with cross-hair indicator lines. Formatting,
 * ordering and export all use comparison-node-specific helpers built from the tool's data service
 * and preferences.
 */
package client.tool.twogenes.configuration;

import client.chart.plot.onecategory.CrossHairIndicatorLines;
import client.export.comparisonstatistics.ComparisonStatisticsExportProvider;
import client.formatter.ComparisonChipCountFormatter;
import client.formatter.ComparisonNodeFormatter;
import client.model.ComparisonChipCount;
import client.tool.Tool;

import domain.category.Profile;
import domain.category.comparator.ComparisonNodeComparator;
import domain.category.tree.ComparisonNode;

import util.math.statistics.ComparisonStatistics;

public class TwoGenesViewConfigurationPerturbations
		extends TwoGenesViewBaseConfiguration<ComparisonNode, ComparisonStatistics, ComparisonChipCount> {

	public TwoGenesViewConfigurationPerturbations(Tool tool) {
		profile = Profile.PERTURBATION;
		scaleLegend = "Log2-ratio";
		indicatorLines = new CrossHairIndicatorLines();
		profileElementFormatter = new ComparisonNodeFormatter(tool.getDataService(), tool.getPreferences());
		profileElementComparator = new ComparisonNodeComparator();
		countFormatter = new ComparisonChipCountFormatter();
		dataExportProvider = new ComparisonStatisticsExportProvider(tool.getDataService(), tool.getPreferences());
	}

}
