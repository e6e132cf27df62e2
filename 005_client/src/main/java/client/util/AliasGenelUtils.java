package client.util;

import client.dsl.DataService;
import client.preferences.Preferences;

import constant.GenelTypes;

import domain.category.comparator.NamingSchemeComparator;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import util.MapUtils;

/**
 * Collection of helper functions related to {@link Alias} and the {@link Genel} entities.
 */
public class AliasGenelUtils {

	/**
	 * Orders naming schemes wherever this class sorts them, so displays come out in a consistent
	 * order.
	 */
	private static final Comparator<NamingScheme> NAMINGSCHEME_COMPARATOR = new NamingSchemeComparator();
	/**
	 * Orders aliases by caption using case-sensitive natural String order.
	 */
	private static final Comparator<Alias> ALIAS_COMPARATOR = (alias1, alias2) -> alias1.getCaption().compareTo(alias2.getCaption());

	public static List<Alias> getAliases(DataService dataService, Organism organism, NamingScheme namingScheme, Genel genel) {
		// Wraps the single genel in a fixed-size one-element list and delegates to the list
		// overload.
		return getAliases(dataService, organism, namingScheme, Arrays.asList(new Genel[] { genel }));
	}

	/**
	 * Merges the aliases of all genels into one list, keeping each alias once. The order follows
	 * the iteration of the map returned by the data service. Genels mapped to null are skipped.
	 */
	public static List<Alias> getAliases(DataService dataService, Organism organism, NamingScheme namingScheme, List<Genel> genels) {
		Map<Genel, List<Alias>> aliasesByGenel = dataService.getAliasesByGenel(organism, namingScheme, genels);

		Set<Alias> aliases = new LinkedHashSet<>();
		for (Genel genel : aliasesByGenel.keySet()) {
			List<Alias> aliasesForGenel = aliasesByGenel.get(genel);
			if (aliasesForGenel != null) {
				aliases.addAll(aliasesForGenel);
			}
		}

		return new ArrayList<>(aliases);
	}

	/**
	 * Returns aliases grouped by naming scheme, with schemes and aliases sorted by the comparators
	 * above.
	 */
	public static Map<NamingScheme, List<Alias>> getAliasesByNamingScheme(Organism organism, Collection<Alias> aliases) {
		// map aliases by naming scheme
		Map<NamingScheme, List<Alias>> aliasesByNamingScheme =
				MapUtils.createMultiMap(aliases, alias -> alias.getNamingScheme());
		// complete map with all naming schemes of the organism, some naming schemes may not be represented in the
		// collection of aliases and would cause an inconsistent display in subsequent calls
		MapUtils.completeMultiMap(aliasesByNamingScheme, organism.getLinksByNamingScheme().keySet());
		return MapUtils.getSortedMultiMap(aliasesByNamingScheme, NAMINGSCHEME_COMPARATOR, ALIAS_COMPARATOR);
	}

	/**
	 * Collects naming schemes in first-seen order, each scheme once. Unlike NamingSchemeUtils, the
	 * result is not sorted.
	 */
	public static List<NamingScheme> getNamingSchemes(Collection<Alias> aliases) {
		Set<NamingScheme> namingSchemes = new LinkedHashSet<>();
		for (Alias alias : aliases) {
			namingSchemes.add(alias.getNamingScheme());
		}
		return new ArrayList<>(namingSchemes);
	}

	/**
	 * Joins the distinct captions in first-seen order. For example, captions "A", "B", "A" with ",
	 * " give "A, B".
	 */
	public static String getAliasCaptions(Collection<Alias> aliases, String delimiter) {
		return String.join(delimiter, getAliasCaptions(aliases));
	}

	/**
	 * Keeps first-seen order and drops duplicate captions. An empty input gives an empty set.
	 */
	public static Set<String> getAliasCaptions(Collection<Alias> aliases) {
		Set<String> captions = new LinkedHashSet<>();
		for (Alias alias : aliases) {
			captions.add(alias.getCaption());
		}
		return captions;
	}

	/**
	 * Requires a non-null alias list. With no aliases the genel caption is used as is.
	 */
	public static String getDisplayName(Genel genel, List<Alias> aliases, boolean showGenel) {
		String text;
		if (aliases.isEmpty()) {
			text = genel.getCaption();
		} else {
			text = aliases.get(0).getCaption();
			// Only the first alias is named; further aliases are hinted by ", ...".
			if (aliases.size() > 1) {
				text += ", ...";
			}
			// The comparison sees the text after the ", ..." suffix, so with several aliases the
			// genel caption is always appended. For example, [ABC1, ABC2] for genel G1 gives
			// "ABC1, ... (G1)". It is skipped only when a single alias has the genel's caption.
			if (showGenel && !text.equals(genel.getCaption())) // add gene name for clarification
				text += " (" + genel.getCaption() + ")";
		}
		return text;
	}

	public static String getGenelCaptions(Collection<Genel> genels, String delimiter) {
		return String.join(delimiter, getGenelCaptions(genels));
	}

	public static Set<String> getGenelCaptions(Collection<Genel> genels) {
		Set<String> captions = new LinkedHashSet<>();
		for (Genel genel : genels) {
			captions.add(genel.getCaption());
		}
		return captions;
	}

	public static String getAliasDescriptions(Collection<Alias> aliases, String delimiter) {
		return String.join(delimiter, getAliasDescriptions(aliases));
	}

	/**
	 * Returns descriptions associated with the given aliases. If there is only one alias, no caption is provided.
	 * Otherwise, each description is prefixed with the alias caption.
	 *
	 * @param aliases the aliases for which descriptions are sought
	 * @return the descriptions associated with the given aliases
	 */
	private static Set<String> getAliasDescriptions(Collection<Alias> aliases) {
		Set<String> descriptions = new LinkedHashSet<>();

		// A single alias gets its bare description. Otherwise each description is prefixed with
		// "caption:". Aliases without a description are left out, and identical entries collapse
		// to one.
		if (aliases.size() == 1) {
			Alias alias = aliases.iterator().next();
			String description = alias.getDescription();
			if (description != null) {
				descriptions.add(description);
			}
		} else {
			for (Alias alias : aliases) {
				String description = alias.getDescription();
				if (description != null) {
					descriptions.add(alias.getCaption() + ":" + description);
				}
			}
		}

		return descriptions;
	}

	/**
	 * Appends a list of genels + aliases to a stringBuilder.
	 *
	 * @param stringBuilder	the stringBuilder
	 * @param genels		the genels + aliases that are to be added
	 * @param dataService 	data service
	 * @param preferences 	preferences
	 */
	public static void appendAliasesAndGenels(StringBuilder stringBuilder, List<Genel> genels,
			DataService dataService, Preferences preferences) {
		// just call main worker method with an empty value map
		appendAliasesGenelsAndValues(stringBuilder, genels, Collections.emptyMap(), dataService, preferences);
	}

	/**
	 * Appends a list of genels + aliases and values (provided as map) to a stringBuilder. Convenience method to be
	 * called by interface elements that have a list of values associated with genes, like for example profile data
	 * or correlation coefficients.
	 *
	 * @param stringBuilder	the stringBuilder
	 * @param genels the	genels + aliases that are to be added
	 * @param dataService 	data service
	 * @param preferences 	preferences
	 */
	public static void appendAliasesGenelsAndValues(StringBuilder stringBuilder, List<Genel> genels,
			Map<Genel, Float> valueByGenel, DataService dataService, Preferences preferences) {
		// An empty list appends nothing. The organism is taken from the first genel only, so all
		// genels are expected to belong to it.
		if (genels.isEmpty()) {
			return;
		}

		// determine naming scheme to be used
		Organism organism = genels.get(0).getOrganism();
		// The preferred scheme may be absent from preferences. It is passed to the data service
		// unchanged.
		NamingScheme preferredNamingScheme = preferences.getNamingSchemeByOrganism().get(organism);
		Map<Genel, List<Alias>> aliasesByGenel = dataService.getAliasesByGenel(organism, preferredNamingScheme, genels);

		for (Genel genel : genels) {
			List<Alias> preferredAliases = aliasesByGenel.get(genel);

			// With showGenel every row has two columns: the joined aliases, then the genel
			// caption. The alias column can be empty.
			if (preferences.getShowGenel()) {
				// Append the preferred aliases, and the original genel ID:
				stringBuilder.append(AliasGenelUtils.getAliasCaptions(preferredAliases, ","));

				stringBuilder.append("\t");
				stringBuilder.append(genel.getCaption());
			} else {
				// Without showGenel there is only one name column, so the caption fills it when no
				// preferred alias exists.
				if (preferredAliases.isEmpty()) {
					// fall back to default naming
					stringBuilder.append(genel.getCaption());
				} else {
					stringBuilder.append(AliasGenelUtils.getAliasCaptions(preferredAliases,","));
				}
			}

			// The value column appears only when a value map was supplied. A genel missing from a
			// non-empty map appends the text "null".
			if (!valueByGenel.isEmpty()) {
				stringBuilder.append("\t");
				stringBuilder.append(valueByGenel.get(genel));
			}
			stringBuilder.append("\n");
		}
	}

	/**
	 * Appends a list of aliases + descriptions to a stringBuilder.
	 *
	 * @param stringBuilder the stringBuilder
	 * @param genels the genels whose aliases and descriptions are to be added
	 * @param dataService the data service to query descriptions
	 * @param namingScheme the naming scheme of interest
	 */
	public static void appendAliasesAndDescriptions(StringBuilder stringBuilder, List<Genel> genels,
			DataService dataService, NamingScheme namingScheme) {
		// An empty list appends nothing. Aliases are queried for the organism of the first genel.
		if (genels.isEmpty()) {
			return;
		}

		Organism organism = genels.get(0).getOrganism();
		Map<Genel, List<Alias>> aliasesByGenel = dataService.getAliasesByGenel(organism, namingScheme, genels);

		for (Genel genel : genels) {
			List<Alias> selectedAliases = aliasesByGenel.get(genel);
			// A genel without aliases yields one "caption<TAB>NA" line. Otherwise it yields one
			// line per alias.
			if (selectedAliases.isEmpty()) {
				stringBuilder.append(genel.getCaption());
				stringBuilder.append("\tNA\n"); // fall back to default naming
				continue;
			}
			for (Alias alias : selectedAliases) {
				stringBuilder.append(alias.getCaption());
				stringBuilder.append("\t");
				// set as 'NA' if alias description is empty or only whitespace
				String aliasDescription = StringUtils.stripToEmpty(alias.getDescription());
				String description = (aliasDescription.isEmpty()) ? "NA" : aliasDescription;
				stringBuilder.append(description);
				stringBuilder.append("\n");
			}
		}
	}

	/**
	 * Organises aliases per genetype.
	 *
	 * @param aliasesByGenel aliases
	 * @return aliases by genetype and genel
	 */
	public static Map<GenelType, Map<Genel, List<Alias>>> createMapByGenelType(Map<Genel, List<Alias>> aliasesByGenel) {
		// The outer map is unordered. Each inner LinkedHashMap keeps the order in which genels are
		// iterated from the input map.
		Map<GenelType, Map<Genel, List<Alias>>> mapByType = new HashMap<>();
		for (Genel genel : aliasesByGenel.keySet()) {
			GenelType genelType = genel.getGenelType();
			if (!mapByType.containsKey(genelType)) {
				mapByType.put(genelType, new LinkedHashMap<>());
			}
			mapByType.get(genelType).put(genel, aliasesByGenel.get(genel));
		}
		return mapByType;
	}

	/**
	 * Provides the number of genels per genetype. When no genels are present, the count defaults to 0.
	 *
	 * @param mapByGenelType map containing genels organised per genetype
	 * @return the count of genels per genetype (defaults to 0)
	 */
	public static Map<GenelType, Integer> getGenelsCountByGenelType(Map<GenelType, Map<Genel, List<Alias>>> mapByGenelType) {
		// Every type in GENELTYPE_ORDER gets an entry, 0 when absent. Types outside that order are
		// not counted.
		Map<GenelType, Integer> countByGenelType = new HashMap<>();
		for (GenelType genelType : GenelTypes.GENELTYPE_ORDER) {
			if (mapByGenelType.containsKey(genelType)) {
				countByGenelType.put(genelType, mapByGenelType.get(genelType).size());
			} else {
				countByGenelType.put(genelType, 0);
			}
		}
		return countByGenelType;
	}

	/**
	 * Returns the preferred GenelType if present, otherwise the first non-empty GenelType in accordance with a
	 * predefined order.
	 *
	 * @param mapByGenelType a non-empty map
	 * @param preferredGenelType the genetype returned when present in the map
	 * @return the first non-empty GenelType
	 */
	public static GenelType getFirstNonEmptyGenelType(Map<GenelType, Map<Genel, List<Alias>>> mapByGenelType,
													  GenelType preferredGenelType) {
		// Presence means the type is a key, even if its inner map is empty. The preferred type
		// wins regardless of its position in the order.
		if (mapByGenelType.containsKey(preferredGenelType)) {
			return preferredGenelType;
		}
		for (GenelType genelType : GenelTypes.GENELTYPE_ORDER) {
			if (mapByGenelType.containsKey(genelType)) {
				return genelType;
			}
		}
		// Reached only when no type of GENELTYPE_ORDER is a key of the map.
		return null;
	}

	/**
	 * Determines search term(s) which have(s) no match (e.g. no gene list).
	 *
	 * @param mapByGenelType existing genels organised per genetype
	 * @param aliasesBySearchTerm map containing aliases for each search term
	 * @return unmatched search terms per genetype
	 */
	public static Map<GenelType, Set<String>> getUnmatchedSearchTermsByGenelType(
			Map<GenelType, Map<Genel, List<Alias>>> mapByGenelType,
			Map<String, List<Alias>> aliasesBySearchTerm) {
		// Maps each alias back to the search terms that produced it, so matches can be removed per
		// alias.
		Map<Alias, List<String>> searchTermsByAlias = MapUtils.getInverseMultiMap(aliasesBySearchTerm);
		Map<GenelType, Set<String>> result = new HashMap<>();
		for (GenelType genelType : mapByGenelType.keySet()) {
			// Each type starts from all search terms and drops those matched by any alias of its
			// genels. What remains is unmatched for that type.
			Set<String> searchTerms = new LinkedHashSet<>(aliasesBySearchTerm.keySet());
			Map<Genel, List<Alias>> aliasesByGenel = mapByGenelType.get(genelType);
			for (Genel genel : aliasesByGenel.keySet()) {
				List<Alias> aliases = aliasesByGenel.get(genel);
				for (Alias alias : aliases) {
					searchTerms.removeAll(searchTermsByAlias.get(alias));
				}
			}
			result.put(genelType, searchTerms);
		}
		MapUtils.completeMapOfSet(result, GenelTypes.GENELTYPE_ORDER);
		return result;
	}

}
