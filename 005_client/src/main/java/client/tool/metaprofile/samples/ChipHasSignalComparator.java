package client.tool.metaprofile.samples;

import domain.experiment.Chip;
import domain.experiment.Experiment;

import java.util.Comparator;

/**
 * A comparator that splits a list of chips from different experiments, so
 * that chips from experiments with signal precede those from experiments
 * without signal.
 */
public class ChipHasSignalComparator implements Comparator<Chip>
{
	/**
	 * Comparator ordering the experiments of the chips.
	 */
	private Comparator<Experiment> experimentComparator;
	
	/**
	 * Constructs a {@link ChipHasSignalComparator}.
	 */
	public ChipHasSignalComparator()
	{
		experimentComparator = new ExperimentHasSignalComparator();
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Chip c1, Chip c2)
	{
		Experiment e1 = c1.getReplica().getExperiment();
		Experiment e2 = c2.getReplica().getExperiment();
		
		// Experiment order decides first. Only on a tie do chips fall back to ascending chip
		// number, e.g. chip 3 before chip 7, even across different experiments that compare equal.
		int compareExperiments = experimentComparator.compare(e1, e2);
		return (compareExperiments != 0) ? compareExperiments :
			c1.getNbr().intValue() - c2.getNbr().intValue();
	}
}
