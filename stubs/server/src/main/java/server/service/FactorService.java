// Part of a stand-in for the Genevestigator server.
package server.service;

import constant.OntologyClass;

import domain.Trait;
import domain.experiment.Aggregate;
import domain.experiment.Duplicate;
import domain.experiment.DuplicateSet;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.organism.Platform;
import domain.property.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.data.ServerData;

import service.FactorServiceInterface;

/**
 * The factors (ontology terms) and their links to replicas and experiments. As the client calls them,
 * getReplicasByFactor, getComparisons, getTraitsByChip and getDuplicateSetByChip take a platform ID and
 * getExperimentsByFactor platform IDs. A factor stands for itself and all factors below it.
 */
public class FactorService implements FactorServiceInterface {
	private final ServerData data;

	public FactorService(ServerData data) {
		this.data = data;
	}

	@Override
	public List<Factor> getFactors(int organismId, OntologyClass ontologyClass) {
		List<Factor> factors = new ArrayList<>();
		for (Factor factor : data.getFactors(organismId)) {
			if (factor.getOntology().getClass_() == ontologyClass) {
				factors.add(factor);
			}
		}
		return factors;
	}

	@Override
	public List<Factor> getFactors(int organismId) {
		return data.getFactors(organismId);
	}

	/**
	 * @return the factors of the experiment ontologies (research areas, study types and designs)
	 */
	@Override
	public List<Factor> getExperimentFactors() {
		List<Factor> factors = new ArrayList<>();
		for (Factor factor : data.getFactors()) {
			if (factor.getOntology().getOrganismId() == null) {
				factors.add(factor);
			}
		}
		return factors;
	}

	@Override
	public Map<Integer, List<Integer>> getReplicasByFactor(int platformId, List<Integer> factorIds) {
		Map<Integer, List<Integer>> replicaIdsByFactorId = new HashMap<>();
		for (Integer factorId : factorIds) {
			replicaIdsByFactorId.put(factorId, data.getReplicaIds(data.getFactor(factorId), platformId));
		}
		return replicaIdsByFactorId;
	}

	/**
	 * @return the experiments of the platforms annotated with each factor, or with replicas annotated with it
	 */
	@Override
	public Map<Integer, List<Integer>> getExperimentsByFactor(List<Integer> platformIds, List<Integer> factorIds) {
		Map<Integer, List<Integer>> experimentIdsByFactorId = new HashMap<>();
		for (Integer factorId : factorIds) {
			List<Factor> subtree = data.getSubtree(data.getFactor(factorId));
			List<Integer> experimentIds = new ArrayList<>();
			for (Integer platformId : platformIds) {
				for (Experiment experiment : data.getExperiments(platformId)) {
					if (isAnnotated(experiment, subtree)) {
						experimentIds.add(experiment.getId());
					}
				}
			}
			experimentIdsByFactorId.put(factorId, experimentIds);
		}
		return experimentIdsByFactorId;
	}

	private boolean isAnnotated(Experiment experiment, List<Factor> factors) {
		List<Integer> factorIds = new ArrayList<>(data.getExperimentFactorIds(experiment.getId()));
		for (Replica replica : experiment.getReplicas()) {
			factorIds.addAll(data.getReplicaFactorIds(replica.getId()));
		}
		for (Integer factorId : factorIds) {
			if (factors.contains(data.getFactor(factorId))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<ComparisonTO> getComparisons(int platformId) {
		return data.getComparisons(platformId);
	}

	@Override
	public List<Property> getProperties(int organismId) {
		return data.getProperties(organismId);
	}

	@Override
	public Map<Integer, List<Trait>> getTraitsByChip(int platformId) {
		Map<Integer, List<Trait>> traitsByChipId = new HashMap<>();
		for (int chipId : data.getChipIds(platformId)) {
			traitsByChipId.put(chipId, new ArrayList<>(data.getTraits(chipId)));
		}
		return traitsByChipId;
	}

	/**
	 * @return the other chips of the same sample, for each chip of the platform that has some
	 */
	@Override
	public Map<Integer, DuplicateSet> getDuplicateSetByChip(int platformId) {
		Map<Integer, DuplicateSet> duplicateSetByChipId = new HashMap<>();
		for (int chipId : data.getChipIds(platformId)) {
			List<Integer> duplicateChipIds = data.getDuplicateChipIds(chipId);
			if (duplicateChipIds != null) {
				DuplicateSet duplicateSet = new DuplicateSet();
				for (Integer duplicateChipId : duplicateChipIds) {
					Duplicate duplicate = new Duplicate();
					duplicate.setChipId(duplicateChipId);
					duplicate.setChipName(data.getChip(duplicateChipId).getNaturalKey());
					duplicateSet.getDuplicates().add(duplicate);
				}
				duplicateSetByChipId.put(chipId, duplicateSet);
			}
		}
		return duplicateSetByChipId;
	}

	@Override
	public List<Ontology> getExperimentOntologies() {
		List<Ontology> ontologies = new ArrayList<>();
		for (Ontology ontology : data.getOntologies()) {
			if (ontology.getOrganismId() == null) {
				ontologies.add(ontology);
			}
		}
		return ontologies;
	}

	@Override
	public List<Ontology> getOntologies(int organismId) {
		List<Ontology> ontologies = new ArrayList<>();
		for (Ontology ontology : data.getOntologies()) {
			if (Integer.valueOf(organismId).equals(ontology.getOrganismId())) {
				ontologies.add(ontology);
			}
		}
		return ontologies;
	}

	/**
	 * @return the ontologies of the factors telling apart the clusters of single-cell experiments: the factors that
	 *         differ between the aggregates of one biosample
	 */
	@Override
	public List<Ontology> getClusterOntologies(int organismId) {
		List<Ontology> ontologies = new ArrayList<>();
		for (Platform platform : data.getOrganism(organismId).getPlatforms()) {
			for (Experiment experiment : data.getExperiments(platform.getId())) {
				Map<Integer, List<Integer>> replicaIdsByBiosampleId = new HashMap<>();
				for (Aggregate aggregate : data.getAggregates(experiment.getId())) {
					replicaIdsByBiosampleId.computeIfAbsent(aggregate.getBiosample().getId(), id -> new ArrayList<>())
							.add(data.getChip(aggregate.getChipId()).getReplica().getId());
				}
				for (List<Integer> replicaIds : replicaIdsByBiosampleId.values()) {
					for (Integer replicaId : replicaIds) {
						for (Integer factorId : data.getReplicaFactorIds(replicaId)) {
							Ontology ontology = data.getFactor(factorId).getOntology();
							if (!ontologies.contains(ontology) && !isShared(replicaIds, factorId)) {
								ontologies.add(ontology);
							}
						}
					}
				}
			}
		}
		return ontologies;
	}

	/** @return true if all the replicas have the factor */
	private boolean isShared(List<Integer> replicaIds, Integer factorId) {
		for (Integer replicaId : replicaIds) {
			if (!data.getReplicaFactorIds(replicaId).contains(factorId)) {
				return false;
			}
		}
		return true;
	}
}
