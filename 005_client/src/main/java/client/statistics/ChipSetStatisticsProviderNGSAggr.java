/*
 * Builds NGS statistics after merging chips that share a biosample, so each biosample counts as
 * one sample. Expected counts and count sums are concatenated per biosample id. Linear signal is
 * then computed from these merged counts, and log values are derived from it. The result gets the
 * same regularized-variance step as the plain NGS provider.
 */
package client.statistics;

import client.dsl.DataService;

import constant.DataType;

import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

import transfer.ChipStatistics;

import util.AggregateUtils;
import util.MapUtils;
import util.math.MathUtils;
import util.math.statistics.ComparisonStatisticsUtils;

public class ChipSetStatisticsProviderNGSAggr extends AbstractChipSetStatisticsProvider {
    
    public ChipSetStatisticsProviderNGSAggr(final DataService dataService, final List<Measure> measures) {
        super(dataService, measures);
    }

    @Override
    protected ChipSetStatistics[] compute(Set<Chip> chipSet) {
        int numMeasures = getMeasureCount();

        ChipSetStatistics[] chipSetStatistics = new ChipSetStatistics[numMeasures];
        
        // aggregate signal by biosampleId
        List<Chip> chips = new ArrayList<>(chipSet);
        List<Integer> biosampleIds = dataService.getBiosampleIdsForChips(chips);
        
        // aggregate expectedCounts and sumOfCounts
        float[][] expectedCounts = dataService.getSignalData(platform, DataType.EXPECTED_COUNT, measures, chips);
        List<ChipStatistics> chipsStatistics = dataService.getChipStatistics(chips);

        Map<Integer,Float> aggrSumOfCountsbyBiosampleId
                = AggregateUtils.concatSumOfCount(chipsStatistics, biosampleIds);

        Map<Integer,float[]> aggrCountsByBiosampleId = AggregateUtils.concatExpectedCounts(chips, expectedCounts, biosampleIds);
        List<Integer> sortedIds = new ArrayList<>(aggrCountsByBiosampleId.keySet());
        // Sorting the ids into ascending natural order fixes one column order. Every array built
        // below uses it, so column j in each refers to the same biosample. For example, ids {7, 3}
        // become [3, 7].
        sortedIds.sort(null);

        // linear data aggregated directly from the counts
        float[][] aggrLinearData = AggregateUtils.aggregateLinearSignalData(aggrCountsByBiosampleId, aggrSumOfCountsbyBiosampleId, sortedIds);

        float[][] aggrExpectedCountData = AggregateUtils.convertToArray(aggrCountsByBiosampleId, sortedIds);
        List<Float> sumOfCountList = MapUtils.getMapValues(aggrSumOfCountsbyBiosampleId, sortedIds);
        // commons-lang unboxes the Float list into a float array and throws if any element is
        // null.
        float[] aggrSumOfCountData = ArrayUtils.toPrimitive(sumOfCountList.toArray(Float[]::new));

        for (int i = 0; i < numMeasures; ++i) {

            float[] pLinearData = aggrLinearData[i];
            // Unlike the other providers, the log values here are derived from the linear values,
            // using regLog2.
            float[] pLogData = MathUtils.regLog2(pLinearData);
            
            // These interim statistics supply only the two means and the unregularized log
            // variance, which feeds the regularization below.
            ChipSetStatistics tmpChipSetStat = computeChipSetStatistics(pLogData, pLinearData);

            float regLogVariance = ComparisonStatisticsUtils.varianceRegularized(
                    pLinearData,
                    aggrExpectedCountData[i],
                    tmpChipSetStat.getLogVariance(),
                    aggrSumOfCountData);

            // put it all together
            chipSetStatistics[i] = new ChipSetStatistics(
                    tmpChipSetStat.getLinearMean(),
                    tmpChipSetStat.getLogMean(),
                    regLogVariance);
        }
        return chipSetStatistics;
    }
}
