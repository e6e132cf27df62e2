/*
 * Counts events per usage key in a static map shared across the process. Access to the map is
 * synchronized, and a subtype can be attached to a copy of a key so that the caller's key stays
 * unchanged.
 */
package client.usage;

import constant.UsageDataKey;

import java.util.HashMap;
import java.util.Map;

public class UsageCounterTracker
{
	private static Map<UsageDataKey, Integer> countsByKey = new HashMap<>();

	
	public static void update(UsageDataKey counterKey, String subSubType)
	{
		assert subSubType != null;
		
		// Copying the key before setting the subtype leaves the caller's key object as it was.
		UsageDataKey key = UsageDataKey.copy(counterKey);
		key.setSubSubType(subSubType);
		
		update(key);
	}
	
	public static synchronized void update(UsageDataKey counterKey)
	{
		Integer count = countsByKey.get(counterKey);
		if (count == null) {
			count = 0;
		}
		
		count++;
		countsByKey.put(counterKey, count);
	}
	
	/**
	 * Returns the live map, not a copy, so later updates and clear() show through it.
	 */
	public static synchronized Map<UsageDataKey, Integer> getMap()
	{
		return countsByKey;
	}
	
	public static synchronized void clear() {
		countsByKey.clear();
	}
}
