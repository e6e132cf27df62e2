/*
 * Writes a genel's aliases into a tooltip grouped by naming scheme. Each alias becomes link
 * entries when the organism defines links for its scheme, and plain caption text otherwise.
 * addAliases writes the preferred scheme first and then the others in the map's key order.
 * addPreferredAliases writes one bold row for the preferred scheme alone. Link lists come from
 * organism.getLinksByNamingScheme() and must be non-null for every scheme used, since the helpers
 * call isEmpty on them.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;
import client.util.AliasGenelUtils;

import domain.knowledge.Link;
import domain.mapping.Alias;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class LinkUtils {

	/**
	 * Non-breaking space entity put before row captions so that alias rows sit indented under
	 * their naming scheme heading.
	 */
	public static final String INDENT = "&nbsp;";

	private LinkUtils() {
	}

	public static void addPreferredAliases(ToolTipTextBuilder builder, Organism organism, NamingScheme preferredNamingScheme, List<Alias> aliases) {
		Map<NamingScheme, List<Link>> linksByNamingScheme = organism.getLinksByNamingScheme();
		// An empty alias list adds nothing.
		if (aliases.size() > 0) {
			addPreferredAliases(builder, preferredNamingScheme, linksByNamingScheme.get(preferredNamingScheme), aliases);
		}
	}

	public static void addAliases(ToolTipTextBuilder builder, Organism organism, NamingScheme preferredNamingScheme,
			Map<NamingScheme, List<Alias>> aliasesByNamingScheme) {
		Map<NamingScheme, List<Link>> linksByNamingScheme = organism.getLinksByNamingScheme();

		// add preferred naming scheme and aliases first
		List<Alias> preferredAliases = aliasesByNamingScheme.get(preferredNamingScheme);
		// The map must hold a non-null list for the preferred scheme, because size() is called on
		// it.
		if (preferredAliases.size() > 0) {
			addAliases(builder, preferredNamingScheme, linksByNamingScheme.get(preferredNamingScheme), preferredAliases);
		}

		// add remaining naming schemes and aliases
		for (NamingScheme namingScheme : aliasesByNamingScheme.keySet()) {
			// Skips the preferred scheme, which was already written above.
			if (!namingScheme.equals(preferredNamingScheme)) {
				List<Alias> aliases = aliasesByNamingScheme.get(namingScheme);
				if (aliases.size() > 0) {
					addAliases(builder, namingScheme, linksByNamingScheme.get(namingScheme), aliases);
				}
			}
		}
	}

	// --- #preferred mapping start --- //

	private static void addPreferredAliases(ToolTipTextBuilder builder, NamingScheme preferredNamingScheme,
			List<Link> links, List<Alias> aliases) {
		// Without links, this writes one bold row: the scheme caption with the alias captions
		// joined by commas. Otherwise it writes one row of links captioned "scheme: ".
		if (links.isEmpty()) {
			String aliasCaptions = AliasGenelUtils.getAliasCaptions(aliases, ", ");
			builder.add(preferredNamingScheme.getCaption(), aliasCaptions, true, "");
		} else {
			addLinks(builder, preferredNamingScheme.getCaption() + ": ", aliases, links, true);
		}
	}

	// --- #preferred mapping end --- //

	// --- #naming scheme mapping start --- //

	private static void addAliases(ToolTipTextBuilder builder, NamingScheme namingScheme,
			List<Link> links, List<Alias> aliases) {
		// Heading row with the scheme caption and no value; the alias rows follow under it.
		builder.add(namingScheme.getCaption()); // caption of naming scheme
		if (aliases.size() == 1) {
			Alias alias = aliases.get(0);
			addAlias(builder, alias, links);
		} else if (aliases.size() > 1) {
			// When every alias has the same description, the captions are collapsed into one row
			// with a single description row; otherwise each alias gets its own rows.
			if (equalDescriptions(aliases)) {
				addAliasesWithEqualDescription(builder, links, aliases);
			} else {
				for (Alias alias : aliases) {
					addAlias(builder, alias, links);
				}
			}
		}
		// nothing to do when there are no aliases, naming scheme already added
	}

	private static void addAlias(ToolTipTextBuilder builder, Alias alias, List<Link> links) {
		// An alias with no synonyms yields "" here, and its Synonyms row is skipped.
		String synonymString = String.join(", ", alias.getSynonyms());
		if (links.isEmpty()) {
			String description = alias.getDescription();
			builder.add(INDENT + alias.getCaption(), description != null ? description : "", false, ":");
			if (!synonymString.isEmpty()) {
				builder.add(INDENT + "Synonyms", synonymString, false, ":");
			}
		} else {
			// The ": " prefix makes the description read after the link text; a null description
			// adds nothing.
			String description = (alias.getDescription() != null ? ": " + alias.getDescription() : "");
			addLinks(builder, INDENT, Arrays.asList(alias), links, false, description); // indenting links and description
			if (!synonymString.isEmpty()) {
				builder.add(INDENT, "Synonyms: " + synonymString, false, "");
			}
		}
	}

	private static void addLinks(ToolTipTextBuilder builder, String caption, List<Alias> aliases, List<Link> links,
			boolean boldCaption, String... description) {
		// Builds the cross product of aliases and links, one URL and one text per pair, so 2
		// aliases and 2 links give 4 entries. The text is the alias caption alone when the link
		// caption equals the alias's scheme caption, and "caption (link caption)" otherwise.
		List<String> linkUrls = new ArrayList<>();
		List<String> linkTexts = new ArrayList<>();
		for (Alias alias : aliases) {
			for (Link link : links) {
				linkUrls.add(util.LinkUtils.getUrl(link.getUrl(), alias));
				linkTexts.add(alias.getNamingScheme().getCaption().equals(link.getCaption()) ? alias.getCaption()
						: alias.getCaption() + " (" + link.getCaption() + ")");
			}
		}
		builder.add(caption, linkUrls, linkTexts, boldCaption, description);
	}

	// --- #naming scheme mapping end --- //

	// --- #multiple aliases mapping start --- //

	private static boolean equalDescriptions(List<Alias> aliases) {
		boolean equals = true;
		// Needs a non-empty list because index 0 is read. Objects.equals makes two null
		// descriptions count as equal.
		String description = aliases.get(0).getDescription();
		for (int i = 1; i < aliases.size(); i++) {
			Alias alias = aliases.get(i);
			if (!Objects.equals(description, alias.getDescription())) {
				equals = false;
				break;
			}
		}
		return equals;
	}

	private static void addAliasesWithEqualDescription(ToolTipTextBuilder builder, List<Link> links, List<Alias> aliases) {
		if (links.isEmpty()) {
			String aliasCaptions = AliasGenelUtils.getAliasCaptions(aliases, ", ");
			builder.add(INDENT, aliasCaptions, false, ""); // indenting both captions and values
		} else {
			addLinks(builder, INDENT, aliases, links, false, ""); // indenting links and description
		}
		// The first alias's description stands for all of them, since equalDescriptions held.
		String description = aliases.get(0).getDescription();
		if (description != null) { // is equal for all aliases
			builder.add(INDENT, "Description: " + description, false, "");
		}
		// The LinkedHashSet merges synonyms across aliases, dropping repeats and keeping
		// first-seen order: [a, b] and [b, c] give "a, b, c".
		Set<String> synonyms = new LinkedHashSet<>();
		for (Alias alias : aliases) {
			synonyms.addAll(alias.getSynonyms());
		}
		if (!synonyms.isEmpty()) {
			String synonymString = String.join(", ", synonyms);
			builder.add(INDENT, "Synonyms: " + synonymString, false, "");
		}
	}
	
	// --- #multiple aliases mapping end --- //

}
