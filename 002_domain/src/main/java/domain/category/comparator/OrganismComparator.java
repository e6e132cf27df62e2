package domain.category.comparator;

import domain.organism.Organism;

import java.util.Comparator;
import java.util.List;

/**
 * Orders organisms as in a reference list (e.g. the organisms of the user); organisms missing
 * from the list come after, by caption.
 */
public class OrganismComparator implements Comparator<Organism> {

	private final List<Organism> orderedOrganisms;

	public OrganismComparator(List<Organism> orderedOrganisms) {
		this.orderedOrganisms = orderedOrganisms;
	}

	@Override
	public int compare(Organism o1, Organism o2) {
		int compare = Integer.compare(getRank(o1), getRank(o2));
		return compare != 0 ? compare : Comparators.TEXT.compare(o1.getCaption(), o2.getCaption());
	}

	private int getRank(Organism organism) {
		int index = orderedOrganisms.indexOf(organism);
		return index >= 0 ? index : orderedOrganisms.size();
	}
}
