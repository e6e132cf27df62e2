package client.model.profile.factory;

import client.dsl.DataService;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Profile factory for profiles based on factors: chip slicing is at the level
 * of replicas, and several factors may be associated with each chip. 
 * 
 */
public abstract class AbsoluteFactorProfileFactory 
			extends AbsoluteProfileFactory<Factor> {
	
        /**
         * Creates {@link AbsoluteProfileFactory} with signalOnly.
         *
         * @param dataService
         * @param comparator {@link Comparator}
         * @param profile {@link Profile}
         */
	public AbsoluteFactorProfileFactory(DataService dataService, Comparator<Factor> comparator, Profile profile) {
		// Factor profiles always pass signalOnly as true.
		super(dataService, comparator, profile, true);
	}

        /**
         * @param platform {@link Platform}
         *
         * @return {@link List} of {@link Factor}.
         */
	@Override
	public abstract List<Factor> getElements(Platform platform);
	
	/**
	 * @return Mapping of elements to chips slicings.
	 */
	@Override
	public Map<Factor, Set<Chip>> getChipsByElement(List<Factor> profileElements, Platform platform) {
		// Replicas are fetched for all given factors in a single data service call.
		Map<Factor, List<Replica>> replicasByFactor = dataService.getReplicasByFactor(platform, profileElements);
		Map<Factor, Set<Chip>> chipsByFactor = getChipsByElement(replicasByFactor);
		return chipsByFactor;
	}
	
        /**
         * {@link Replica} objects are 'sliced' according to the specified grouping {@link Factor} objects.
         *
         * @param replicasByElement {@link Map}<T,{@link List}<{@link Replica}>>
         * 
         * @return Map<T,Set<{@link domain.experiment.Chip}>>
         */
	protected <T> Map<T, Set<Chip>> getChipsByElement(Map<T, List<Replica>> replicasByElement) {
		// In the absence of internal replicates, each replica will be from a distinct chip. 
		Map<T, Set<Chip>> chipsByT = new HashMap<T, Set<Chip>>();
		// The result has exactly the keys of the input map, so a factor the data service leaves
		// out gets no entry.
		for (T t : replicasByElement.keySet()) {
			List<Replica> replicas = replicasByElement.get(t);
			chipsByT.put(t, getChipSetForReplicas(replicas));
		}
		return chipsByT;
	}

	private Set<Chip> getChipSetForReplicas(List<Replica> replicas) {
		// LinkedHashSet keeps replica order and stores a chip once even when several replicas
		// share it.
		Set<Chip> chips = new LinkedHashSet<Chip>();
		for (Replica replica : replicas) {
			chips.addAll(replica.getChips());
		}
		return chips;
	}

}
