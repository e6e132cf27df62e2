/*
 * Defines a single option that adds the annotation-table columns, captioned "Parameters", to a
 * detail export; it is neither required nor preselected and carries a permission key.
 */
package client.export.detail;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

public enum DetailAnnotationTableOption implements ExportOption<Boolean> {
	ANNOTATION("Parameters", false, false, "T_EX_FULL");
	
	private final OptionProperties properties;
	
	DetailAnnotationTableOption(String caption, boolean required, boolean selected, String permission) {
		// The last option property is passed as null.
		properties = new OptionProperties(caption, required, selected, permission, null);
	}
	
	public OptionProperties getProperties() { return properties; }
}
