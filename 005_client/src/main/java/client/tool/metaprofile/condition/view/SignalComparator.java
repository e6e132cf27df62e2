/*
 * Orders keys by float values looked up in a map, such as the per-category averages built by the
 * master view.
 */
package client.tool.metaprofile.condition.view;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders by descending signal; NaN values are ordered last.
 */
public class SignalComparator<Y> implements Comparator<Y> {
	
	private Map<Y, Float> signalByFactor;
	
	public SignalComparator(Map<Y, Float> averageSignalByFactor) {
		signalByFactor = averageSignalByFactor;
	}

	@Override
	public int compare(Y o1, Y o2) {
		// Unboxing throws NullPointerException if either key has no map entry, so every compared
		// key needs a value.
		float signal1 = signalByFactor.get(o1);
		float signal2 = signalByFactor.get(o2);

		if (Float.isNaN(signal1) && Float.isNaN(signal2)) {
		    return 0;
		}
		else if (Float.isNaN(signal1)) {
		    return 1;
		}
		else if (Float.isNaN(signal2)) {
		    return -1;
		}
		else {
			// For example, 2.0 against 7.5 gives 1, putting 7.5 ahead.
			return (int) -Math.signum(signal1 - signal2);
		}
	}
}
