/*
 * Renders tree nodes that hold either a property or a property range. A node with neither shows
 * "Select all". Tooltips are built only for property nodes, always or only when the property has
 * notes. They contain the caption as title, the ontology class and hierarchy when there is an
 * ontology, and the notes split into captioned rows.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

import domain.PropertyRange;
import domain.category.OntologyElement;
import domain.category.tree.PropertyNode;
import domain.property.Property;

import java.util.List;
import java.util.Map;

import util.NotesUtils;
import util.lang.Pair;

public class PropertyNodeFormatter implements FormatterAppender<PropertyNode> {
	
	/**
	 * Reused for every tooltip and cleared before each build, so one instance builds one tooltip
	 * at a time.
	 */
	private final ToolTipTextBuilder builder;
	/**
	 * When false, only properties that have non-empty notes get a tooltip.
	 */
	private final boolean showToolTipAlways;
	private final Map<String,String> baselinks;
	/**
	 * Provides the caption for nodes that carry a range rather than a property.
	 */
	private PropertyRangeFormatter propertyRangeFormatter;
	
	public PropertyNodeFormatter(boolean showToolTipAlways, Map<String,String> baselinks) {
		builder = new ToolTipTextBuilder();
		this.showToolTipAlways = showToolTipAlways;
		this.baselinks = baselinks;
		propertyRangeFormatter = new PropertyRangeFormatter();
	}
	
	@Override
	public void format(TextComponent textComponent, PropertyNode propertyNode, boolean selected) {
		// The icon is always cleared, because these nodes are rendered as text only.
		textComponent.setIcon(null);
		textComponent.setIconToolTipText(null);
		textComponent.setText(getText(propertyNode));
	}
	
	@Override
	public String getText(PropertyNode propertyNode) {
		String text = null;
		if (propertyNode != null) {
			Property property = propertyNode.getProperty();
			PropertyRange propertyRange = propertyNode.getPropertyRange();
			String caption = null;
			if (property != null) {
				caption = property.getCaption();				
			} else if (propertyRange != null) {
				caption = propertyRangeFormatter.getText(propertyRange);
			}
			// A node whose caption is null or empty, including one with neither property nor
			// range, is shown as "Select all".
			if (caption == null || caption.equals("")) {
				text = "Select all";
			} else {
				text = caption;
			}
		}
		return text;
	}
	
	@Override
	public String getToolTipText(PropertyNode propertyNode) {
		String toolTipText = null;
		if (propertyNode != null) {
			Property property = propertyNode.getProperty();
			if (property != null) {
				boolean hasNotes = (property.getNotes() != null) && !property.getNotes().isEmpty();
				// This condition reduces to showToolTipAlways or hasNotes. Range-only nodes never
				// get a tooltip.
				if (showToolTipAlways || (hasNotes && !showToolTipAlways)) {
					builder.clear();
					append(builder, propertyNode);
					toolTipText = builder.toString();
				}
			}
		}
		return toolTipText;
	}
	
	@Override
	public void append(ToolTipTextBuilder builder, PropertyNode propertyNode) {
		Property property = propertyNode.getProperty();
		if (property != null) {
			builder.setTitle(property.getCaption());

			// Adding ontology-terms
			if (property.getOntology() != null) {
				// The row label is the caption of the ontology's class and the value is the
				// property caption, followed by the path up the hierarchy.
				builder.add(property.getOntology().getClass_().getCaption(), property.getCaption());
				builder.addHierarchy((OntologyElement) property);
			}

			// Adding notes
			if ((property.getNotes() != null) && !property.getNotes().isEmpty()) {
				// The notes are split into caption and text pairs, with "Description" passed as
				// the caption label; each pair becomes its own tooltip row.
				List<Pair<String, String>> captionTextPairs = 
						NotesUtils.splitFormattedNotes("Description", property.getNotes(), baselinks, false, true);
				for (Pair<String,String> captionTextPair : captionTextPairs) {
					builder.add(captionTextPair.getFirst(), captionTextPair.getSecond(), true);
				}
			}
		}
	}
	
}
