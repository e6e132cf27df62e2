package domain.category.comparator;

import domain.experiment.Experiment;

/**
 * An {@link ExperimentComparator} for table columns that may hold no experiment.
 */
public class ExperimentNullValueComparator extends AbstractNullValueComparator<Experiment> {

	private final ExperimentComparator experimentComparator = new ExperimentComparator();

	public ExperimentNullValueComparator(boolean nullsFirst) {
		super(nullsFirst);
	}

	@Override
	protected int compareValues(Experiment e1, Experiment e2) {
		return experimentComparator.compare(e1, e2);
	}
}
