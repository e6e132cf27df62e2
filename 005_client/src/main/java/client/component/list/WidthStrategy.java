/*
 * Width bounds for a list; clamp raises to the minimum, then caps at the maximum.
 */
package client.component.list;

public interface WidthStrategy {
	int getMinWidth();
	int getMaxWidth();

	default int clamp(int width) {
		int result = 0;
		result = Math.max(getMinWidth(), width);
		result = Math.min(result, getMaxWidth());
		return result;
	}

}
