/*
 * Ranks aliases in two steps: a NamingSchemeComparator built once from the preferred scheme orders
 * their schemes, and only aliases whose schemes tie reach the caption.
 */
package domain.category.comparator;

import domain.mapping.Alias;
import domain.mapping.NamingScheme;

import java.util.Comparator;

/**
 * Orders aliases by naming scheme (the preferred one first), then by caption.
 */
public class AliasNamingSchemeComparator implements Comparator<Alias> {

	private final NamingSchemeComparator namingSchemeComparator;

	public AliasNamingSchemeComparator(NamingScheme preferredNamingScheme) {
		namingSchemeComparator = new NamingSchemeComparator(preferredNamingScheme);
	}

	@Override
	public int compare(Alias a1, Alias a2) {
		int compare = namingSchemeComparator.compare(a1.getNamingScheme(), a2.getNamingScheme());
		// Captions compare with digit runs by value, so "v2" precedes "v10".
		return compare != 0 ? compare : Comparators.TEXT.compare(a1.getCaption(), a2.getCaption());
	}
}
