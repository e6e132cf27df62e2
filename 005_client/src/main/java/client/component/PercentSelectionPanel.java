package client.component;

import client.formatter.PercentFormatter;

/**
 * Selection of a fraction among evenly spaced values, shown as percentages.
 */
public class PercentSelectionPanel extends FloatSelectionPanel {

	private static final long serialVersionUID = 1L;

	public PercentSelectionPanel(String text, float min, float max, float increment) {
		super(text, min, max, increment, new PercentFormatter("#0"));
	}
}
