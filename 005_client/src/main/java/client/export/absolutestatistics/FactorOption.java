/*
 * Lists the factor columns for export. CAPTION is passed as both required and selected,
 * PATH_TO_ROOT only as selected, and DESCRIPTION as neither.
 */
package client.export.absolutestatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import domain.factor.Factor;

public enum FactorOption implements ExportOption<Factor> {
	PATH_TO_ROOT("Path to root", false, true),
	CAPTION("Caption", true, true),
	DESCRIPTION("Description", false, false);

	private final OptionProperties properties;

	FactorOption(String caption, boolean required, boolean selected) {
		properties = new OptionProperties(caption, required, selected);
	}
	
	public OptionProperties getProperties() {
		return properties;
	}
}
