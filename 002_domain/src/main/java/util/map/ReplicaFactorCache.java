package util.map;

import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * Caches the factors of the replicas of each platform, by ontology class. The factors of a
 * platform and ontology class are loaded once, on first request.
 */
public class ReplicaFactorCache {

	private final BiFunction<Platform, OntologyClass, Map<Replica, List<Factor>>> loader;
	private final Map<Platform, Map<OntologyClass, Map<Replica, List<Factor>>>> cache = new HashMap<>();

	public ReplicaFactorCache(BiFunction<Platform, OntologyClass, Map<Replica, List<Factor>>> loader) {
		this.loader = loader;
	}

	private Map<Replica, List<Factor>> getFactorsByReplica(Platform platform, OntologyClass ontologyClass) {
		Map<OntologyClass, Map<Replica, List<Factor>>> factorsByReplicaByOntologyClass = cache.computeIfAbsent(platform,
				p -> new HashMap<>());
		Map<Replica, List<Factor>> factorsByReplica = factorsByReplicaByOntologyClass.get(ontologyClass);
		if (factorsByReplica == null) {
			factorsByReplica = loader.apply(platform, ontologyClass);
			// a factor counts the replicas of the factors below it: keep each replica's own factors
			for (List<Factor> factors : factorsByReplica.values()) {
				Set<Factor> ancestors = new HashSet<>();
				for (Factor factor : factors) {
					for (Factor parent = factor.getParent(); parent != null; parent = parent.getParent()) {
						ancestors.add(parent);
					}
				}
				factors.removeAll(ancestors);
			}
			factorsByReplicaByOntologyClass.put(ontologyClass, factorsByReplica);
		}
		return factorsByReplica;
	}

	/**
	 * @return the factors of each requested replica, an empty list for replicas without factors
	 */
	public Map<Replica, List<Factor>> getFactorsByReplica(Platform platform, List<Replica> replicas,
			OntologyClass ontologyClass) {
		Map<Replica, List<Factor>> factorsByReplica = getFactorsByReplica(platform, ontologyClass);
		Map<Replica, List<Factor>> result = new HashMap<>(replicas.size());
		for (Replica replica : replicas) {
			List<Factor> factors = factorsByReplica.get(replica);
			result.put(replica, factors != null ? factors : new ArrayList<>());
		}
		return result;
	}

	/**
	 * @return the factors of all replicas of the platform, for every ontology class of replica
	 * annotations (neither experiment ontologies nor properties)
	 */
	public Map<OntologyClass, Map<Replica, List<Factor>>> getFactorsByReplicaOntologyClass(Platform platform) {
		Map<OntologyClass, Map<Replica, List<Factor>>> result = new HashMap<>();
		for (OntologyClass ontologyClass : OntologyClass.values()) {
			if (ontologyClass != OntologyClass.PROPERTY
					&& !OntologyClassSets.EXPERIMENT_ONTOLOGIES.contains(ontologyClass)) {
				result.put(ontologyClass, getFactorsByReplica(platform, ontologyClass));
			}
		}
		return result;
	}

	public void clear() {
		cache.clear();
	}
}
