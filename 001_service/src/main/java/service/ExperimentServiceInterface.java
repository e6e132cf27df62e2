package service;

import annotation.Cache;
import annotation.CacheStrategy;
import annotation.Discriminator;

import comm.auth.Permissions;

import constant.LinkType;
import constant.OntologyClass;

import domain.experiment.Aggregate;
import domain.experiment.AggregateTO;
import domain.experiment.Experiment;
import domain.knowledge.Repository;

import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ExperimentSearchResult;
import transfer.ExperimentSummary;

/**
 * Service interface for microarray experiments and their repositories.
 */
@Permissions("P_SESSION")
public interface ExperimentServiceInterface {

	/**
	 * @param organismId
	 *            the organism ID
	 * @return a List of all {@link Experiment experiments}
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Experiment> getExperiments(int organismId);

	/**
	 * Returns a list of {@link Experiment experiments} whose accession matches
	 * or its alias contains one of the given search terms.
	 *
	 * @param searchTerms
	 *            the {@link String search terms}
	 * @return a list of experiments found based on the given terms
	 */
	@Cache(CacheStrategy.NONE)
	List<Experiment> searchExperiments(final List<String> searchTerms);

	/**
	 * Returns a map of found {@link Experiment experiments} linked to their
	 * search terms through the given ontology term and alias types.
	 *
	 * @param names
	 *            the search terms
	 * @param types
	 *            the ontology and alias types
	 * @return a map of found experiments by name
	 */
	@Cache(CacheStrategy.NONE)
	Map<String, List<Experiment>> searchExperiments(final List<String> names, final Set<LinkType> types);

	/**
	 * Seeks {@link Experiment experiments} falling within the given
	 * {@link OntologyClass}es with a name or alias matching the given
	 * expression.
	 *
	 * @param ontologyClasses
	 *            the ontology classes to consider
	 * @return the {@link ExperimentSearchResult search result}
	 */
	@Cache(CacheStrategy.NONE)
	ExperimentSearchResult searchExperiments(final List<Integer> organismIds, final String searchString,
			final boolean exactMatch, final List<OntologyClass> ontologyClasses, final boolean includeRepository,
			final boolean includeAlias);

	/**
	 * NONE like the searchExperiments overloads. It takes the same organism IDs, search string and
	 * ontology classes as the six-argument search, without the exactMatch or include flags, and
	 * returns plain strings.
	 */
	@Cache(CacheStrategy.NONE)
	List<String> suggestExperimentSearch(final List<Integer> organismIds, final String searchString,
			final List<OntologyClass> ontologyClasses);

	/**
	 * @return a list of all {@link Repository Repositories}.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Repository> getRepositories();

	@Cache(CacheStrategy.COLLECTIVE)
	List<ExperimentSummary> getExperimentSummaries(List<Integer> organismIds);

	/**
	 * @param experimentIds
	 *            the {@link Integer} list of {@link Experiment} IDs
	 * @return a {@link List} of {@link Experiment} instances by ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_LIST)
	List<Experiment> getExperiments(@Discriminator List<Integer> experimentIds);

	/**
	 * @param experimentIds
	 *            the {@link Integer} list of {@link Experiment} IDs
	 * @return a {@link Map} of {@link List lists} of {@link Aggregate}
	 *         instances by {@link Experiment} ID
	 */
	@Cache(CacheStrategy.NONE)
	Map<Integer, List<Aggregate>> getAggregatesForExperiments(List<Integer> experimentIds);

	/**
	 * @param experimentIds
	 *            the {@link Integer} list of {@link Experiment} IDs
	 * @return a {@link Map} of {@link List lists} of {@link AggregateTO}
	 *         instances by {@link Experiment} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<AggregateTO>> getAggregatesWithoutCellsForExperiments(
			@Discriminator List<Integer> experimentIds);

}
