/*
 * Tests a chip's replica against a set. With inclusive true it keeps chips whose replica is a
 * member; with false it keeps chips whose replica is not.
 */
package client.model.filter;

import domain.experiment.Chip;
import domain.experiment.Replica;

import java.util.Set;
import java.util.function.Predicate;

public class ChipBelongingToReplicaPredicate implements Predicate<Chip> {

	private Set<Replica> replicas;
	private boolean inclusive;

	public ChipBelongingToReplicaPredicate(Set<Replica> replicas, boolean inclusive) {
		this.replicas = replicas;
		this.inclusive = inclusive;
	}

	@Override
	public boolean test(Chip chip) {
		// Comparing with the flag inverts the result; for example, a replica in the set with
		// inclusive false gives false.
		return replicas.contains(chip.getReplica()) == inclusive;
	}
}
