/*
 * Turns a trait into annotation text for one export option: its ontology path to the root, a long
 * formatted caption, or a plain description from its property's notes. baseLinks is passed to both
 * formatters. Any option without a case here throws IllegalArgumentException.
 */
package client.tool.metaprofile.samples.detail;

import client.export.AnnotationOption;

import constant.PropertyType;

import domain.Trait;
import domain.category.OntologyElement;
import domain.category.comparator.TraitNullValueComparator;
import domain.property.Property;

import java.util.Map;

import util.NotesUtils;
import util.OntologyElementUtils;
import util.traits.TraitUtils;

public class TraitAnnotationExtractor implements AnnotationEntryExtractor<Trait> {

	private final Map<String, String> baseLinks;

	public TraitAnnotationExtractor(Map<String, String> baseLinks) {
		this.baseLinks = baseLinks;
	}

	@Override
	@SuppressWarnings("incomplete-switch")
	public String get(Trait trait, AnnotationOption option) {
		switch (option) {
			case PATH_TO_ROOT:
				String pathToRoot = null;
				// The null-trait sentinel is matched by identity and yields a null path.
				if (trait != TraitNullValueComparator.NULL_TRAIT_VALUE) {
					Property property = trait.getProperty();
					// For a constant-type property the path starts at its parent, otherwise at the
					// property itself. The cast throws ClassCastException if that element is not
					// an OntologyElement.
					Property leaf = property.getType() == PropertyType.CONSTANT ?
							property.getParent() : property;
					pathToRoot = OntologyElementUtils.getPathStringToRoot((OntologyElement)leaf);
				}
				return pathToRoot;

			case CAPTION:
				return TraitUtils.format(trait, TraitUtils.StringFormat.LONG_FORM, baseLinks, false);

			case DESCRIPTION:
				return NotesUtils.getPlainDescription(trait.getProperty().getNotes(), baseLinks);
		}
		// Reached only for options without a case above, which is why the incomplete-switch
		// warning is suppressed.
		throw new IllegalArgumentException(option.toString());
	}

}
