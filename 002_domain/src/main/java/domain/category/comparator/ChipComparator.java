package domain.category.comparator;

import domain.experiment.Chip;

import java.util.Comparator;

/**
 * Orders chips by experiment, then by their number within the experiment, then by id.
 */
public class ChipComparator implements Comparator<Chip> {

	private final ExperimentComparator experimentComparator = new ExperimentComparator();

	@Override
	public int compare(Chip c1, Chip c2) {
		int compare = experimentComparator.compare(c1.getReplica().getExperiment(), c2.getReplica().getExperiment());
		if (compare == 0) {
			compare = Comparators.INTEGER.compare(c1.getNbr(), c2.getNbr());
		}
		return compare != 0 ? compare : Comparators.INTEGER.compare(c1.getId(), c2.getId());
	}
}
