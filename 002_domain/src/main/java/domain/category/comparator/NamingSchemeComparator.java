/*
 * Ranks naming schemes by an optional preferred scheme, then by a digit-aware caption, then by the
 * id, using each key only on a tie.
 */
package domain.category.comparator;

import domain.mapping.NamingScheme;

import java.util.Comparator;
import java.util.Objects;

/**
 * Orders naming schemes by caption, the preferred naming scheme (if any) first.
 */
public class NamingSchemeComparator implements Comparator<NamingScheme> {

	private final NamingScheme preferredNamingScheme;

	public NamingSchemeComparator() {
		// Without a preferred scheme, the order reduces to caption and id.
		this(null);
	}

	public NamingSchemeComparator(NamingScheme preferredNamingScheme) {
		this.preferredNamingScheme = preferredNamingScheme;
	}

	@Override
	public int compare(NamingScheme n1, NamingScheme n2) {
		if (preferredNamingScheme != null) {
			boolean isPreferred1 = Objects.equals(n1, preferredNamingScheme);
			boolean isPreferred2 = Objects.equals(n2, preferredNamingScheme);
			if (isPreferred1 != isPreferred2) {
				// With preferred scheme P, compare(P, Q) is -1 whatever the captions are.
				return isPreferred1 ? -1 : 1;
			}
		}
		int compare = Comparators.TEXT.compare(n1.getCaption(), n2.getCaption());
		return compare != 0 ? compare : Comparators.INTEGER.compare(n1.getId(), n2.getId());
	}
}
