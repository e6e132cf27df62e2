/*
 * Gathers the replicas that MapUtils.getMultiMapValues returns from replicasByFactor for the given
 * factors into a set. Each test is delegated to ChipBelongingToReplicaPredicate, so a chip's
 * result depends on whether its replica is in that set, inverted when inclusive is false.
 */
package client.model.filter;

import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import util.MapUtils;

public class ChipWithFactorsPredicate implements Predicate<Chip> {

	private ChipBelongingToReplicaPredicate chipBelongingToReplicaPredicate;

	public ChipWithFactorsPredicate(List<Factor> factors, Map<Factor, List<Replica>> replicasByFactor, boolean inclusive) {
		Set<Replica> replicas = new HashSet<Replica>();
		// When either argument is null the set stays empty, so inclusive true rejects every chip
		// and false accepts every chip.
		if(factors != null && replicasByFactor != null) {
			List<Replica> multiMapValues = MapUtils.getMultiMapValues(replicasByFactor, factors);
			// The HashSet keeps a replica only once even when several factors list it.
			replicas.addAll(multiMapValues);
		}
		chipBelongingToReplicaPredicate = new ChipBelongingToReplicaPredicate(replicas, inclusive);
	}

	@Override
	public boolean test(Chip chip) {
		return chipBelongingToReplicaPredicate.test(chip);
	}
}
