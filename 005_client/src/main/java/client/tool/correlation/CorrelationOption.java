/*
 * Export columns for correlation results; each constant wraps its caption and its required and
 * default-selected flags.
 */
package client.tool.correlation;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public enum CorrelationOption implements ExportOption<Pair<FloatMeasureData, Integer>> {

	/**
	 * Score is required and selected by default; order is optional and starts unselected.
	 */
	SCORE("Score", true, true),
	ORDER("Order", false, false),
	;

	private final OptionProperties properties;
	
	private CorrelationOption(String caption, boolean required, boolean selected) {
		this.properties = new OptionProperties(caption, required, selected);
	}

	@Override
	public OptionProperties getProperties() {
		return properties;
	}
}
