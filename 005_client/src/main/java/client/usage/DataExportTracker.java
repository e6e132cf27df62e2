/*
 * Accumulates the total exported measure count per platform id in one static map shared across the
 * process, adding each new export to any earlier count.
 */
package client.usage;

import domain.organism.Platform;

import java.util.HashMap;
import java.util.Map;

public class DataExportTracker
{
	private static Map<Integer, Integer> platformMeasureCount = new HashMap<>();
	
	
	public static void update(Platform platform, int exportedMeasureCount)
	{
		Integer count = platformMeasureCount.get(platform.getId());
		if (count == null) {
			count = 0;
		}
		
		count += exportedMeasureCount;
		
		// An export of zero still creates an entry, which makes hasExports return true.
		platformMeasureCount.put(platform.getId(), count);
	}
	
	public static Map<Integer, Integer> getMap()
	{
		return platformMeasureCount;
	}
	
	public static boolean hasExports()
	{
		return !platformMeasureCount.isEmpty();
	}
}
