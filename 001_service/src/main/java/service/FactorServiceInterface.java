package service;

import annotation.Cache;
import annotation.CacheStrategy;
import annotation.Discriminator;

import comm.auth.Permissions;

import constant.OntologyClass;

import domain.Trait;
import domain.experiment.DuplicateSet;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.factor.Ontology;
import domain.property.Property;

import java.util.List;
import java.util.Map;

/**
 * Service interface for microarray factors like organism, platform, sample
 * type, age, ..
 */
@Permissions("P_SESSION")
public interface FactorServiceInterface {

	/**
	 * @return a list of factors for the given organism and ontology class
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Factor> getFactors(int organismId, OntologyClass ontologyClass);

	/**
	 * @return a list of factors for the given organism
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Factor> getFactors(int organismId);

	/**
	 * @return a list of non-redundant factors reflecting the experiments
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Factor> getExperimentFactors();

	/**
	 * @return a {@link Map} of parent factor IDs, from the given factor IDs to
	 *         those corresponding to the tested replicas.
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Integer>> getReplicasByFactor(int organismId, @Discriminator List<Integer> factorIds);

	/**
	 * @return a {@link Map} of {@link List Lists} of {@link Experiment} IDs by
	 *         factor ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Integer>> getExperimentsByFactor(List<Integer> organismIds, @Discriminator List<Integer> factorIds);

	/**
	 * @return a {@link List} of
	 *         {@link domain.experiment.Experiment experiment} comparisons
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<ComparisonTO> getComparisons(int organismId);

	/**
	 * @return a {@link List} of
	 *         {@link domain.experiment.Experiment experiment} properties
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Property> getProperties(int organismId);

	/**
	 * @return a {@link Map} of traits by {@link domain.experiment.Chip} ID
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	Map<Integer, List<Trait>> getTraitsByChip(int organismId);

	/**
	 * @return a {@link Map} of duplicate sets by
	 *         {@link domain.experiment.Chip} ID
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	Map<Integer, DuplicateSet> getDuplicateSetByChip(int organismId);

	/**
	 * Takes no organism ID, like getExperimentFactors; all three ontology methods here are
	 * COLLECTIVE.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Ontology> getExperimentOntologies();

	/**
	 * Filtered by organism, unlike getExperimentOntologies above.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Ontology> getOntologies(int organismId);

	/**
	 * Same signature and strategy as getOntologies; the two differ only in name here.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Ontology> getClusterOntologies(int organismId);

}
