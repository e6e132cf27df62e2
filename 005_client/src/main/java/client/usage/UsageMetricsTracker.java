/*
 * Collects integer metrics as a list of samples per usage key in a static map shared across the
 * process. A new value is appended to the key's list rather than added to a total, so every sample
 * is kept.
 */
package client.usage;

import constant.UsageDataKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.MapUtils;

public class UsageMetricsTracker
{
	private static Map<UsageDataKey, List<Integer>> metricsByKey = new HashMap<>();
	
	
	public static void update(UsageDataKey metricKey, String subSubType, Integer metric)
	{
		// The key is copied before the subtype is set, so the caller's key object is left
		// unmodified.
		UsageDataKey key = UsageDataKey.copy(metricKey);
		key.setSubSubType(subSubType);
		
		update(key, metric);
	}
	
	public static synchronized void update(UsageDataKey metricKey, Integer metric)
	{
		MapUtils.addMultiMapValue(metricsByKey, metricKey, metric);
	}
	
	public static synchronized Map<UsageDataKey, List<Integer>> getMap()
	{
		return metricsByKey;
	}
	
	public static synchronized void clear() {
		metricsByKey.clear();
	}
}
