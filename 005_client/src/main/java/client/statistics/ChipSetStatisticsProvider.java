/*
 * Contract that gives a measure count and per-measure statistics for a chip set.
 */
package client.statistics;

import domain.experiment.Chip;

import java.util.Set;

public interface ChipSetStatisticsProvider {
    
    int getMeasureCount();
    
    ChipSetStatistics[] getStatistics(final Set<Chip> chipSet);
    
}
