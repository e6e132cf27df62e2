/*
 * Walks the experiment, replica and chip hierarchy in both directions. The downward methods
 * concatenate the child lists in input order and keep any repeats. The upward methods pass each
 * parent through an insertion-ordered set, so a parent appears once, at the position of its first
 * chip.
 */
package util;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Navigates between experiments, replicas and chips.
 */
public class ExperimentUtils {

	private ExperimentUtils() {
	}

	public static List<Chip> getChipsForExperiment(Experiment experiment) {
		return getChipsForReplicas(experiment.getReplicas());
	}

	public static List<Chip> getChipsForExperiments(Collection<Experiment> experiments) {
		List<Chip> chips = new ArrayList<>();
		for (Experiment experiment : experiments) {
			chips.addAll(getChipsForExperiment(experiment));
		}
		return chips;
	}

	public static List<Chip> getChipsForReplicas(Collection<Replica> replicas) {
		List<Chip> chips = new ArrayList<>();
		for (Replica replica : replicas) {
			chips.addAll(replica.getChips());
		}
		return chips;
	}

	/**
	 * @return the distinct replicas of the chips, in chip order
	 */
	public static List<Replica> getReplicasForChips(Collection<Chip> chips) {
		// The LinkedHashSet drops repeated replicas by equals/hashCode but keeps first-seen order,
		// so chips of replicas A, B, A give [A, B].
		Set<Replica> replicas = new LinkedHashSet<>();
		for (Chip chip : chips) {
			replicas.add(chip.getReplica());
		}
		return new ArrayList<>(replicas);
	}

	/**
	 * @return the distinct experiments of the chips, in chip order
	 */
	public static List<Experiment> getExperimentsForChips(Collection<Chip> chips) {
		Set<Experiment> experiments = new LinkedHashSet<>();
		for (Chip chip : chips) {
			// Two replicas of one experiment E yield E only once.
			experiments.add(chip.getReplica().getExperiment());
		}
		return new ArrayList<>(experiments);
	}
}
