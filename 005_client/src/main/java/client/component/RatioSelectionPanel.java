package client.component;

import client.formatter.RatioFormatter;

/**
 * Selection of a ratio among evenly spaced values.
 */
public class RatioSelectionPanel extends FloatSelectionPanel {

	private static final long serialVersionUID = 1L;

	public RatioSelectionPanel(String text, float min, float max, float increment) {
		super(text, min, max, increment, new RatioFormatter());
	}
}
