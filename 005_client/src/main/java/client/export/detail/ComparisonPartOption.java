/*
 * Lists the columns a comparison part can export; each constant carries its caption and its
 * required and selected flags in an option-properties object that the constructor builds once.
 */
package client.export.detail;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;
import client.tool.metaprofile.perturbations.detail.ComparisonPart;

public enum ComparisonPartOption implements ExportOption<ComparisonPart> {
	/**
	 * The path column is optional and preselected, while caption and role are both required and
	 * preselected.
	 */
	PATH_TO_ROOT("Path from root", false, true),
	CAPTION("caption", true, true),
	PART("Role", true, true);
	
	private final OptionProperties properties;
	
	private ComparisonPartOption(String caption, boolean required, boolean selected) {
		properties = new OptionProperties(caption, required, selected);
	}
	
	public OptionProperties getProperties() { return properties; }
}
