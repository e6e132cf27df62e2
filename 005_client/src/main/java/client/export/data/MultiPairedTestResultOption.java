/*
 * Export options for paired test result columns. Each option's selected default equals its
 * required flag, so required columns start selected.
 */
package client.export.data;

import util.math.MultiPairedTestResult;

public enum MultiPairedTestResultOption implements ExportOption<MultiPairedTestResult> {

	LOG_RATIO("Log-ratio", true),
	P_VALUE("p-value", true),
	MIN_FDR("minFDR", true),
	/**
	 * The only option with a permission string. It is optional and starts unselected, and its
	 * technologies set stays null.
	 */
	T_STATISTIC("moderated t-statistic", false, "D_CURATION");
	
	private final OptionProperties properties;
	
	private MultiPairedTestResultOption(String caption, boolean required) {
		this.properties = new OptionProperties(caption, required, required);
	}
	
	private MultiPairedTestResultOption(String caption, boolean required, String permission) {
		// Passes required twice, once for required and once for selected, and passes null for
		// technologies.
		this.properties = new OptionProperties(caption, required, required, permission, null);
	}
	
	@Override
	public OptionProperties getProperties() { return properties; }

}
