/*
 * Records use of a tool under up to three usage keys, sending counts to UsageCounterTracker and
 * runtimes to UsageMetricsTracker. A null key turns off the matching kind of tracking. Each chip
 * or gene selection is counted at most once per tracker instance, judged by its id, and tagged
 * with its platform's or organism's short caption.
 */
package client.usage;

import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;

import constant.UsageDataKey;

import java.util.HashSet;
import java.util.Set;

public class ToolTracker
{
	private UsageDataKey usageDataKey;
	private UsageDataKey runtimeDataKey;
	private UsageDataKey limitDataKey;
	
	/**
	 * Ids already counted. Chip and gene ids are kept apart, so an equal number in one kind does
	 * not suppress counting in the other.
	 */
	private Set<Integer> chipSelectionIds;
	private Set<Integer> genelSelectionIds;


	public ToolTracker(UsageDataKey usageDataKey, UsageDataKey limitDataKey, UsageDataKey runtimeDataKey)
	{
		this.usageDataKey = usageDataKey;
		this.limitDataKey = limitDataKey;
		this.runtimeDataKey = runtimeDataKey;
		
		this.chipSelectionIds = new HashSet<>();
		this.genelSelectionIds = new HashSet<>();
	}
	
	
	public void track(ChipSelection chipSelection)
	{
		if (usageDataKey == null) {
			return;
		}
		
		if (!chipSelectionIds.contains(chipSelection.getId())) {
			chipSelectionIds.add(chipSelection.getId());
			UsageCounterTracker.update(usageDataKey, chipSelection.getPlatform().getShortCaption());
		}
	}
	
	public void track(GenelSelection genelSelection)
	{
		if (usageDataKey == null) {
			return;
		}
		
		if (!genelSelectionIds.contains(genelSelection.getId())) {
			genelSelectionIds.add(genelSelection.getId());
			UsageCounterTracker.update(usageDataKey, genelSelection.getOrganism().getShortCaption());
		}
	}
	
	public void trackLimit(int limit)
	{
		if (limitDataKey == null) {
			return;
		}
		
		UsageCounterTracker.update(limitDataKey, String.valueOf(limit));
	}
	
	public void trackRuntime(long runtime)
	{
		if (runtimeDataKey == null) {
			return;
		}
		
		// Clamps long runtimes. For example, 3,000,000,000 is stored as 2,147,483,647 instead of
		// wrapping to a negative int.
		int duration = runtime > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) runtime;
		UsageMetricsTracker.update(runtimeDataKey, duration);
	}
	
	public void trackUsage()
	{
		if (usageDataKey == null) {
			return;
		}
		
		UsageCounterTracker.update(usageDataKey);
	}
}
