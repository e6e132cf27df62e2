/*
 * Float range with an inclusive membership test: both bounds count as inside, so a range with min
 * 0 accepts 0.
 */
package client.tool.signature.dialog;

import client.model.range.FloatRange;

public class ValidationRange extends FloatRange {
	
	private static final long serialVersionUID = 1L;

	public ValidationRange(float min, float max) {
		super(min, max);
	}
	
	public boolean inside(float value) {
		return getMin() <= value && value <= getMax();
	}

}
