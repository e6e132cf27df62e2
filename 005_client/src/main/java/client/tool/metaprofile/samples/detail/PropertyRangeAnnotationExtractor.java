/*
 * Exports property range annotations. The caption comes from PropertyRangeFormatter, the path from
 * the property's ontology path, and the description from the property's notes rendered as plain
 * text with the base links.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;
import client.formatter.PropertyRangeFormatter;

import domain.PropertyRange;
import domain.category.OntologyElement;
import domain.category.comparator.PropertyRangeNullValueComparator;

import java.util.Map;

import util.NotesUtils;
import util.OntologyElementUtils;

public class PropertyRangeAnnotationExtractor implements AnnotationEntryExtractor<PropertyRange> {

	private final PropertyRangeFormatter formatter = new PropertyRangeFormatter();
	private final Map<String, String> baseLinks;

	public PropertyRangeAnnotationExtractor(Map<String, String> baseLinks) {
		this.baseLinks = baseLinks;
	}

	@Override
	public String get(PropertyRange propertyRange, AnnotationOption option) {
		switch (option) {

		case CAPTION:
			// The null-range placeholder yields null here, which AnnotationExtractor turns into an
			// empty string.
			return propertyRange != PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE ? formatter.getText(propertyRange) : null;

		case PATH_TO_ROOT:
			return propertyRange != PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE
					? OntologyElementUtils.getPathStringToRoot((OntologyElement) propertyRange.getProperty()) : null;

		case DESCRIPTION:
			// Unlike the two cases above, there is no placeholder check here, so the placeholder's
			// own property and notes are read.
			return NotesUtils.getPlainDescription(propertyRange.getProperty().getNotes(), baseLinks);

		default:
			throw new IllegalArgumentException(option.toString());
		}
	}
}
