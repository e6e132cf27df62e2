package client.util;

import domain.category.comparator.NamingSchemeComparator;
import domain.mapping.Alias;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collection of utility functions fetching naming schemes for a given object.
 */
public class NamingSchemeUtils {

	private static final Comparator<NamingScheme> NAMINGSCHEME_COMPARATOR = new NamingSchemeComparator();

	/**
	 * Returns the list of available naming schemes for the supplied organism. To ensure consistency in displays and
	 * produced outputs, these are sorted with the naming scheme comparator.
	 *
	 * @param organism organism of interest
	 * @return list of available naming schemes
	 */
	public static List<NamingScheme> getNamingSchemes(Organism organism) {
		// Copies the keys so that sorting does not touch the organism's map.
		Set<NamingScheme> namingSchemes = new HashSet<>(organism.getLinksByNamingScheme().keySet());
		List<NamingScheme> result = new ArrayList<>(namingSchemes);
		// The set has no defined order, so the sort is what makes the output order stable.
		result.sort(NAMINGSCHEME_COMPARATOR);
		return result;
	}

	/**
	 * Returns the list of naming schemes associated with the given aliases.
	 *
	 * @param aliases list of aliases
	 * @return list of naming schemes
	 */
	public static List<NamingScheme> getNamingSchemes(List<Alias> aliases) {
		// Each naming scheme is kept once. The list is sorted afterwards because the set has no
		// defined order.
		Set<NamingScheme> set = new HashSet<>();
		for (Alias alias : aliases) {
			set.add(alias.getNamingScheme());
		}
		List<NamingScheme> namingSchemes = new ArrayList<>(set);
		namingSchemes.sort(NAMINGSCHEME_COMPARATOR);
		return namingSchemes;
	}

}
