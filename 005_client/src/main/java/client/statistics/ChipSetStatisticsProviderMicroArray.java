/*
 * Builds microarray chip-set statistics by fetching log-scale signal for all measures and chips in
 * one call. It derives the linear values from the log values and passes both to the inherited
 * computeChipSetStatistics, one measure at a time.
 */
package client.statistics;

import client.dsl.DataService;

import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Set;

import util.math.MathUtils;

public class ChipSetStatisticsProviderMicroArray extends AbstractChipSetStatisticsProvider {
    
    public ChipSetStatisticsProviderMicroArray(DataService dataService, List<Measure> measures) {
        super(dataService, measures);
    }

    @Override
    public ChipSetStatistics[] compute(final Set<Chip> chipSet) {
        int numMeasures = getMeasureCount();

        ChipSetStatistics[] chipSetStatistics = new ChipSetStatistics[numMeasures];
        
        // Rows are indexed by measure, matching the loop below, and each row holds the chip
        // values.
        float[][] logData = dataService.getSignalData(
                platform,
                platform.getTechnology().getLogDataType(),
                measures,
                chipSet);

        for (int i = 0; i < numMeasures; ++i) {

            float[] pLogData = logData[i];
            // The linear values are derived from the log values, not fetched separately.
            float[] pLinearData = MathUtils.exp2fm1(pLogData);

            chipSetStatistics[i] = computeChipSetStatistics(pLogData, pLinearData);

        }
        return chipSetStatistics;
    }
}
