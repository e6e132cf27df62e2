/*
 * A serializable float range for plot axes whose min must lie below max, checked only with
 * assertions enabled; union spans both inputs.
 */
package client.model.range;

import java.io.Serializable;

public class PlotRange extends FloatRange implements Serializable {

	private static final long serialVersionUID = 1L;

	public PlotRange(Float min, Float max) {
		super(min, max);
		assert min < max;
	}

	public static PlotRange union(PlotRange a, FloatRange b) {
		float min = Math.min(a.getMin(), b.getMin());
		float max = Math.max(a.getMax(), b.getMax());
		return new PlotRange(min, max);
	}
}
