/*
 * Produces treatment-versus-control statistics per measure for each comparison node. One provider
 * is chosen for the measures and reused across all nodes. For every node it computes statistics
 * for the treatment chips and the control chips, then derives the log ratio, the linear ratio and
 * a t-test p-value per measure. The results list has one entry per node, in node order, so callers
 * can index it like comparisonNodes.
 */
package client.statistics;

import client.dsl.DataService;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Comparison;
import domain.mapping.Measure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.ComparisonStatistics;
import util.math.statistics.ComparisonStatisticsUtils;

public class ComparisonStatisticsHelper {

    private final DataService dataService;

    public ComparisonStatisticsHelper(DataService dataService) {
        this.dataService = dataService;
    }

    public List<ComparisonStatistics[]> compute(
            List<ComparisonNode> comparisonNodes,
            List<Measure> measures,
            Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode,
            Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode
    ) {

        List<ComparisonStatistics[]> results = new ArrayList<ComparisonStatistics[]>();

        // With no measures, the result is an empty list, not one entry per node. Returning here
        // also keeps the factory from calling get(0) on an empty list.
        if (measures.isEmpty()) {
            return results;
        }
        ChipSetStatisticsProviderFactory providerFactory = new ChipSetStatisticsProviderFactory(dataService, measures);
        ChipSetStatisticsProvider statisticsProvider = providerFactory.create();

        for (ComparisonNode comparisonNode : comparisonNodes) {

            Comparison comparison = comparisonNode.getComparison();

            Set<Chip> treatmentChips = treatmentChipsByComparisonNode.get(comparisonNode);
            Set<Chip> controlChips = controlChipsByComparisonNode.get(comparisonNode);

            ComparisonStatistics[] result;

            // A node with no comparison, or with an empty side, still gets one placeholder per
            // measure, which keeps results aligned with comparisonNodes. A node missing from
            // either chip map makes isEmpty throw.
            if (comparison == null || treatmentChips.isEmpty() || controlChips.isEmpty()) {
                // no comparison possible, return one empty ComparisonStatistics object per measure
                result = new ComparisonStatistics[measures.size()];
                for (int j = 0; j < measures.size(); j++) {
                    result[j] = new ComparisonStatistics();
                }
            } else {
                result = computeStatistics(statisticsProvider, treatmentChips, controlChips);
            }
            results.add(result);
        }
        return results;
    }

    private static ComparisonStatistics[] computeStatistics(
            ChipSetStatisticsProvider statisticsProvider,
            final Set<Chip> treatmentChips,
            final Set<Chip> controlChips) {

        // The array length comes from the provider's measure count rather than from the measures
        // list passed to compute.
        int measureCount = statisticsProvider.getMeasureCount();

        ComparisonStatistics[] result = new ComparisonStatistics[measureCount];

        int treatmentCount = treatmentChips.size();
        int controlCount = controlChips.size();

        ChipSetStatistics[] treatmentStatistics = statisticsProvider.getStatistics(treatmentChips);
        ChipSetStatistics[] controlStatistics = statisticsProvider.getStatistics(controlChips);

        for (int i = 0; i < measureCount; ++i) {

            ChipSetStatistics treatmentSetStatistics = treatmentStatistics[i];
            ChipSetStatistics controlSetStatistics = controlStatistics[i];

            // Log values are subtracted, because a difference of logs is the log of a ratio.
            float logRatio = treatmentSetStatistics.getLogMean() - controlSetStatistics.getLogMean();
            // Adding 1 to both means keeps the division finite when the control mean is 0. For
            // example, a treatment mean of 3 and a control mean of 0 give 4 / 1 = 4.
            float linearRatio = (treatmentSetStatistics.getLinearMean() + 1.0f) / (controlSetStatistics.getLinearMean() + 1.0f);

            // The test uses chip counts as sample sizes together with the log-scale means and
            // variances of each side.
            float pValue = ComparisonStatisticsUtils.pValueTTest(
                    treatmentCount,
                    treatmentSetStatistics.getLogMean(),
                    treatmentSetStatistics.getLogVariance(),
                    controlCount,
                    controlSetStatistics.getLogMean(),
                    controlSetStatistics.getLogVariance()
            );
            result[i] = new ComparisonStatistics(treatmentCount, controlCount, logRatio, linearRatio, pValue);
        }
        return result;
    }

}
