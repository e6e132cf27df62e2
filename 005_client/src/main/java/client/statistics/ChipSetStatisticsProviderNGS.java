/*
 * Builds NGS chip-set statistics in three steps. It fetches log-scale signal and expected counts
 * per measure, and the per-chip sum of counts from the chip statistics. It computes the means and
 * log variance as a microarray would. It then replaces the log variance with a regularized
 * variance from ComparisonStatisticsUtils, which combines linear values, expected counts, the raw
 * log variance and the per-chip count sums.
 */
package client.statistics;

import client.dsl.DataService;

import constant.DataType;

import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import transfer.ChipStatistics;

import util.ArrayUtils;
import util.math.MathUtils;
import util.math.statistics.ComparisonStatisticsUtils;

public class ChipSetStatisticsProviderNGS extends AbstractChipSetStatisticsProvider {

    public ChipSetStatisticsProviderNGS(final DataService dataService, final List<Measure> measures) {
        super(dataService, measures);
    }
    
    @Override
    public ChipSetStatistics[] compute(final Set<Chip> chipSet) {
        int numMeasures = getMeasureCount();

        ChipSetStatistics[] chipSetStatistics = new ChipSetStatistics[numMeasures];

        float[][] logData = dataService.getSignalData(
                platform,
                platform.getTechnology().getLogDataType(),
                measures,
                chipSet);

        // get expectedCounts and sumOfCounts
        float[][] expectedCountData = dataService.getSignalData(
                platform,
                DataType.EXPECTED_COUNT,
                measures,
                chipSet);

        // The sumOfCount entries follow the order of this returned list. varianceRegularized pairs
        // them with the per-chip columns of expectedCountData, so both must come back in the same
        // chip order.
        List<ChipStatistics> chipStatistics = dataService.getChipStatistics(chipSet);
        List<Float> sumOfCountList = chipStatistics.stream()
                .map(cs -> cs.getSumOfCount())
                .collect(Collectors.toList());

        float[] sumOfCount = ArrayUtils.toFloatArray(sumOfCountList);

        for (int i = 0; i < numMeasures; ++i) {

            float[] pLogData = logData[i];
            float[] pLinearData = MathUtils.exp2fm1(pLogData);
            
            // These interim statistics supply only the two means and the unregularized log
            // variance used below.
            ChipSetStatistics tmpChipSetStat = computeChipSetStatistics(pLogData, pLinearData);

            float regLogVariance = ComparisonStatisticsUtils.varianceRegularized(
                    pLinearData,
                    expectedCountData[i],
                    tmpChipSetStat.getLogVariance(),
                    sumOfCount);

            // put it all together
            chipSetStatistics[i] = new ChipSetStatistics(
                    tmpChipSetStat.getLinearMean(),
                    tmpChipSetStat.getLogMean(),
                    regLogVariance);
        }
        return chipSetStatistics;
    }

}
