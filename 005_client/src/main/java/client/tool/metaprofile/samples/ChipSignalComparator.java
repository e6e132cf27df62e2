/*
 * Sorts chips so those from experiments with signal come first, using the same experiment ordering
 * as ExperimentHasSignalComparator, then ranks chips of equal experiments by their signal in the
 * given map, or by chip number when the experiment has none.
 */
package client.tool.metaprofile.samples;

import domain.experiment.Chip;
import domain.experiment.Experiment;

import java.util.Comparator;
import java.util.Map;

public class ChipSignalComparator implements Comparator<Chip>
{
	private Comparator<Experiment> experimentComparator;
	private Map<Chip, Float> signalByChip;
	
	public ChipSignalComparator(Map<Chip, Float> signalByChip)
	{
		this.signalByChip = signalByChip;
		experimentComparator = new ExperimentHasSignalComparator();
	}

	public int compare(Chip o1, Chip o2)
	{
		Experiment e1 = o1.getReplica().getExperiment();
		Experiment e2 = o2.getReplica().getExperiment();
		
		int compareExperiments = experimentComparator.compare(e1, e2);
		if(compareExperiments != 0)
			return compareExperiments;
		if(e1.hasSignal())
		{
			/* Higher signal first */
			float signal1 = signalByChip.get(o1);
			// Both chips must be keys of the map, as unboxing a missing value throws.
			float signal2 = signalByChip.get(o2);
			// Negating the sign puts higher signals first: 2.5 against 1.0 gives -1.
			return (int) - Math.signum(signal1 - signal2);
		}
		else
			return o1.getNbr() - o2.getNbr();
	}
}
