/*
 * Immutable holder for the three correlation toolbar choices: the number of measures, the sign and
 * the correlation measure. CorrelationToolBar.restoreSettings casts settings to this type and
 * copies each value into its controls.
 */
package client.tool.correlation;

import algo.hc.distance.CorrelationMeasure;

import client.tool.multiprofile.ToolSettings;

import constant.Sign;

public class CorrelationToolSettings extends ToolSettings {
	private static final long serialVersionUID = 1L;
	
	private final int numMeasures;
	private final Sign sign;
	private final CorrelationMeasure correlationMeasure;
	
	public CorrelationToolSettings(int numMeasures, Sign sign, CorrelationMeasure correlationMeasure) {
		this.numMeasures = numMeasures;
		this.sign = sign;
		this.correlationMeasure = correlationMeasure;
	}

	public int getNumMeasures() {
		return numMeasures;
	}
	
	public Sign getSign() {
		return sign;
	}
	
	public CorrelationMeasure getCorrelationMeasure() {
		return correlationMeasure;
	}
}
