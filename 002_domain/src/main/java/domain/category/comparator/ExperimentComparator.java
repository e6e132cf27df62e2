package domain.category.comparator;

import domain.experiment.Experiment;

import java.util.Comparator;

/**
 * Orders experiments by their number (e.g. AT-00012), digit runs by value, then by id.
 */
public class ExperimentComparator implements Comparator<Experiment> {

	@Override
	public int compare(Experiment e1, Experiment e2) {
		int compare = Comparators.TEXT.compare(e1.getNbr(), e2.getNbr());
		return compare != 0 ? compare : Comparators.INTEGER.compare(e1.getId(), e2.getId());
	}
}
