package client.tool.metaprofile.samples;

import domain.category.comparator.ExperimentComparator;
import domain.experiment.Experiment;

import java.util.Comparator;

/**
 * A comparator that splits a list of experiments, so
 * that experiments with signal precede those without signal.
 */
public class ExperimentHasSignalComparator implements Comparator<Experiment>
{
	/**
	 * Comparator used when both experiments have or both lack signal.
	 */
	private ExperimentComparator experimentComparator;
	
	/**
	 * Constructs a {@link ExperimentHasSignalComparator}.
	 */
	public ExperimentHasSignalComparator()
	{
		experimentComparator = new ExperimentComparator();
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Experiment e1, Experiment e2)
	{
		// Experiments with signal always precede those without. Only within the same group does
		// ExperimentComparator decide the order.
		if(e1.hasSignal() && !e2.hasSignal())
			return -1;
		else if(!e1.hasSignal() && e2.hasSignal())
			return 1;
		else
			return experimentComparator.compare(e1, e2);
	}
}
