/*
 * Serializable tool settings that carry the distance measure and the correlation filter sign
 * chosen for a signature search.
 */
package client.tool.signature;

import algo.hc.distance.DistanceMeasure;

import client.tool.multiprofile.ToolSettings;

import constant.Sign;

public class SignatureToolSettings extends ToolSettings {

	private static final long serialVersionUID = 1L;

	private Sign correlationFilter;
	private DistanceMeasure distanceMeasure;
	
	/**
	 * Both values are set only here, and the class has no setters.
	 */
	public SignatureToolSettings(DistanceMeasure distanceMeasure, Sign correlationFilter) {
		this.distanceMeasure = distanceMeasure;
		this.correlationFilter = correlationFilter;
	}

	public Sign getCorrelationFilter() {
		return correlationFilter;
	}

	public DistanceMeasure getDistanceMeasure() {
		return distanceMeasure;
	}
	
}
