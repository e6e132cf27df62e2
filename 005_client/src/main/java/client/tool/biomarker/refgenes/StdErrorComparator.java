/*
 * Orders measure items by the standard deviation in their precomputed statistics, smallest first;
 * an item missing from the map fails with a NullPointerException.
 */
package client.tool.biomarker.refgenes;

import client.model.measureitem.MeasureItem;

import java.util.Comparator;
import java.util.Map;

import util.math.statistics.DistributionStatistics;

public class StdErrorComparator implements Comparator<MeasureItem>
{
    private Map<MeasureItem, DistributionStatistics> statisticsByMeasureItem;
    
    public StdErrorComparator(Map<MeasureItem, DistributionStatistics> statisticsByMeasureItem) {
        this.statisticsByMeasureItem = statisticsByMeasureItem;
    }
    
    @Override
    public int compare(MeasureItem o1, MeasureItem o2) {
        DistributionStatistics ds1 = statisticsByMeasureItem.get(o1);
        DistributionStatistics ds2 = statisticsByMeasureItem.get(o2);
        // The sign is taken before the cast so small gaps don't truncate to zero. For example, 1.2
        // versus 0.9 gives 0.3, then 1.0, then 1. A NaN difference yields 0.
        return (int) Math.signum(ds1.getStdDev() - ds2.getStdDev());
    }

}
