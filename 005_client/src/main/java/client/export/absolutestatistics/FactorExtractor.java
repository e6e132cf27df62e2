/*
 * Renders a factor's export columns: its path to the ontology root, its caption, or a plain-text
 * description taken from its notes. Headers use the option caption, except the caption column,
 * which is headed by the profile's caption.
 */
package client.export.absolutestatistics;

import client.export.data.extractor.ProfileElementExtractor;

import domain.category.OntologyElement;
import domain.category.Profile;
import domain.factor.Factor;

import java.util.Map;

import util.NotesUtils;
import util.OntologyElementUtils;

public class FactorExtractor implements ProfileElementExtractor<Factor, FactorOption> {

	private Profile profile;
	private Map<String, String> baseLinks;

	public FactorExtractor(Profile profile, Map<String, String> baseLinks) {
		this.profile = profile;
		this.baseLinks = baseLinks;
	}

	public String getHeader(int elementIndex, FactorOption option) {
		switch (option) {
		case PATH_TO_ROOT:
			return option.getProperties().getCaption();
		case CAPTION:
			return profile.getCaption();
		case DESCRIPTION:
			return option.getProperties().getCaption();
		default:
			throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}

	public String get(Factor profileElement, int elementIndex, FactorOption option) {
		switch (option) {
		case PATH_TO_ROOT:
			// Casts the factor to OntologyElement, so any factor passed in must be one, or this
			// throws ClassCastException.
			return OntologyElementUtils.getPathStringToRoot((OntologyElement) profileElement);
		case CAPTION:
			return profileElement.getCaption();
		case DESCRIPTION:
			{
				String description = NotesUtils.getPlainDescription(profileElement.getNotes(), baseLinks);
				// A missing description becomes an empty string, so the cell is never null; the
				// base links are used to resolve links inside the notes.
				return description != null ? description : "";
			}
		default:
			throw new IllegalArgumentException(option.getProperties().getCaption());
		}
	}
}
