/*
 * Computes descriptive statistics per measure for a chip set from aggregated signal, linear or log
 * as the caller asks. Each row goes through DistributionStatisticsUtils, and the result gets a
 * t-based confidence-interval half-width.
 */
package client.statistics;

import client.dsl.DataService;

import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Set;

import util.math.StatUtils;
import util.math.statistics.DistributionStatistics;
import util.math.statistics.DistributionStatisticsUtils;
import util.math.statistics.TDistributionInverseCDF;

public class DistributionStatisticsHelper extends AbstractStatisticsHelper<DistributionStatistics> {

    public DistributionStatisticsHelper(final DataService dataService) {
        super(dataService);
    }

    @Override
    public DistributionStatistics[] compute(final List<Measure> measures, final Set<Chip> chips, final boolean logScale) {
        
        DistributionStatistics[] result = new DistributionStatistics[measures.size()];
        // Rows are indexed like measures, so signalData[i] belongs to measures.get(i).
        float[][] signalData = dataService.getSignalDataAggregated(measures, chips, logScale);

        for (int i = 0; i < measures.size(); ++i) {
            result[i] = computeStatistics(signalData[i]);
        }

        return result;
    }

    private static DistributionStatistics computeStatistics(final float[] values) {
        DistributionStatistics distribution = DistributionStatisticsUtils.compute(values);
        // Degrees of freedom are n - 1. For example, five values give 4 degrees of freedom.
        float tValue = TDistributionInverseCDF.inverseCDFApprox(distribution.getN() - 1);
        // Half-width = t value times the standard error computed from the standard deviation and
        // n.
        distribution.setConfIntHalfWidth(tValue * StatUtils.stdError(distribution.getStdDev(), distribution.getN()));
        return distribution;
    }

}
