/*
 * Holds the settings every export option shares: caption, required flag, default selection, and an
 * optional permission and technology set. The fields are final and set once in a constructor.
 */
package client.export.data;

import constant.Technology;

import java.util.Set;

public class OptionProperties {

	private final String caption;
	private final boolean required;
	private final boolean selected;
	private final String permission;
	private final Set<Technology> technologies;
	
	public OptionProperties(String caption, boolean required, boolean selected) {
		// The short form leaves permission and technologies null.
		this(caption, required, selected, null, null);
	}
	
	public OptionProperties(String caption, boolean required, boolean selected, String permission, Set<Technology> technologies) {
		this.caption = caption;
		this.required = required;
		this.selected = selected;
		this.permission = permission;
		this.technologies = technologies;
	}
	
	public String getCaption() { return caption; }
	
	public boolean isRequired() { return required; }
	
	public boolean isSelected() { return selected; }
	
	public String getPermission() { return permission; }
	
	public Set<Technology> getTechnologies() { return technologies; }
}
