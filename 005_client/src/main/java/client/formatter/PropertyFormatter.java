/*
 * Shows a property by its caption and builds its tooltip from the caption, its ontology hierarchy
 * and its notes, whose links are resolved against the given base links.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

import domain.category.OntologyElement;
import domain.property.Property;

import java.util.Map;

public class PropertyFormatter implements FormatterAppender<Property> {
	
	/**
	 * A single builder is reused across tooltip calls; it is cleared first so text from an earlier
	 * property does not carry over.
	 */
	private final ToolTipTextBuilder toolTipTextBuilder;
	private final Map<String, String> baselinks;
	
	public PropertyFormatter(Map<String, String> baselinks) {
		this.baselinks = baselinks;
		toolTipTextBuilder = new ToolTipTextBuilder();
	}
	
	@Override
	public void format(TextComponent textComponent, Property property, boolean selected) {
		textComponent.setText(getText(property));
	}
	
	@Override
	public String getText(Property property) {
		return property.getCaption();
	}
	
	@Override
	public String getToolTipText(Property property) {
		toolTipTextBuilder.clear();
		append(toolTipTextBuilder, property);
		return toolTipTextBuilder.toString();
	}
	
	@Override
	public void append(ToolTipTextBuilder builder, Property property) {
		builder.add("Parameter", property.getCaption());
		// The property must also be an OntologyElement at runtime, or this cast throws
		// ClassCastException.
		builder.addHierarchy((OntologyElement) property);
		FormatterUtils.addNotes(builder, property.getNotes(), baselinks, true);
	}
	
}
