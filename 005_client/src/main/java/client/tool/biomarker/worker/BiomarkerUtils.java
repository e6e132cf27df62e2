/*
 * Pairs a list of measure items with a parallel statistics array into a lookup map.
 */
package client.tool.biomarker.worker;

import client.model.measureitem.MeasureItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.math.statistics.DistributionStatistics;

public class BiomarkerUtils {

    public static Map<MeasureItem, DistributionStatistics> createMap(List<MeasureItem> measureItems, DistributionStatistics[] statistics) {
        // The length check runs only with assertions enabled. Otherwise a shorter array throws out
        // of bounds, and extra array entries are ignored. A duplicate item keeps the last
        // statistics.
        assert measureItems.size() == statistics.length;
        Map<MeasureItem, DistributionStatistics> map = new HashMap<MeasureItem, DistributionStatistics>();
        for (int i = 0; i < measureItems.size(); i++) {
            map.put(measureItems.get(i), statistics[i]);
        }
        return map;
    }
    
}
