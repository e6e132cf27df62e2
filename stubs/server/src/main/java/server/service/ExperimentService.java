// Part of a stand-in for the Genevestigator server.
package server.service;

import constant.LinkType;
import constant.OntologyClass;

import domain.experiment.Aggregate;
import domain.experiment.AggregateTO;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.knowledge.Repository;
import domain.knowledge.RepositoryLink;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.data.ServerData;

import service.ExperimentServiceInterface;

import transfer.ExperimentSearchResult;
import transfer.ExperimentSearchResultItem;
import transfer.ExperimentSummary;

/**
 * Experiments, their search and their single-cell aggregates. As the client calls them, the keyword search and the
 * suggestions take platform IDs, and the keyword search's flags are (include category IDs, conjunctive search, search
 * as IDs).
 */
public class ExperimentService implements ExperimentServiceInterface {
	private static final Pattern TERM = Pattern.compile("\"([^\"]+)\"|([^\\s,;]+)");
	private static final int MAX_SUGGESTIONS = 10;

	private final ServerData data;

	public ExperimentService(ServerData data) {
		this.data = data;
	}

	@Override
	public List<Experiment> getExperiments(int organismId) {
		List<Experiment> experiments = new ArrayList<>();
		for (Platform platform : data.getOrganism(organismId).getPlatforms()) {
			experiments.addAll(data.getExperiments(platform.getId()));
		}
		return experiments;
	}

	/**
	 * @return the experiments whose number or repository code is one of the terms
	 */
	@Override
	public List<Experiment> searchExperiments(List<String> searchTerms) {
		List<Experiment> experiments = new ArrayList<>();
		for (Experiment experiment : data.getExperiments()) {
			for (String term : searchTerms) {
				if (!experiments.contains(experiment) && !getMatchingIds(experiment, term.trim(), null).isEmpty()) {
					experiments.add(experiment);
				}
			}
		}
		return experiments;
	}

	/**
	 * @return the experiments of each name, found by their repository links of the given types
	 */
	@Override
	public Map<String, List<Experiment>> searchExperiments(List<String> names, Set<LinkType> types) {
		Map<String, List<Experiment>> experimentsByName = new HashMap<>();
		for (String name : names) {
			List<Experiment> experiments = new ArrayList<>();
			for (Experiment experiment : data.getExperiments()) {
				for (RepositoryLink link : experiment.getRepositoryLinks()) {
					if (types.contains(link.getLinkType()) && link.getCode().equalsIgnoreCase(name.trim())
							&& !experiments.contains(experiment)) {
						experiments.add(experiment);
					}
				}
			}
			experimentsByName.put(name, experiments);
		}
		return experimentsByName;
	}

	/**
	 * Searches the experiments of the platforms for the terms of the search string (words or quoted phrases) in their
	 * number, title, experimenter, repository codes and the factors of the given ontology classes (with the factors
	 * above them). Finds the experiments matching all terms (conjunctive) or any; terms searched as IDs must equal an
	 * experiment number or repository code.
	 */
	@Override
	public ExperimentSearchResult searchExperiments(List<Integer> platformIds, String searchString,
			boolean includeCategoryId, List<OntologyClass> ontologyClasses, boolean conjunctive, boolean idSearch) {
		List<String> terms = new ArrayList<>();
		Matcher matcher = TERM.matcher(searchString);
		while (matcher.find()) {
			terms.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		}
		List<ExperimentSearchResultItem> items = new ArrayList<>();
		for (Integer platformId : platformIds) {
			for (Experiment experiment : data.getExperiments(platformId)) {
				Map<String, List<String>> contextsByField = new LinkedHashMap<>();
				int matchedTerms = 0;
				for (String term : terms) {
					Map<String, List<String>> matches = idSearch ? getMatchingIds(experiment, term, null)
							: getMatches(experiment, term, includeCategoryId, ontologyClasses);
					if (!matches.isEmpty()) {
						matchedTerms++;
						matches.forEach((field, contexts) -> {
							List<String> fieldContexts = contextsByField.computeIfAbsent(field, f -> new ArrayList<>());
							contexts.stream().filter(c -> !fieldContexts.contains(c)).forEach(fieldContexts::add);
						});
					}
				}
				boolean found = conjunctive && !idSearch ? matchedTerms == terms.size() : matchedTerms > 0;
				if (found && !terms.isEmpty()) {
					items.add(new ExperimentSearchResultItem(experiment.getId(), contextsByField));
				}
			}
		}
		return new ExperimentSearchResult(items);
	}

	private Map<String, List<String>> getMatchingIds(Experiment experiment, String term,
			Map<String, List<String>> matches) {
		Map<String, List<String>> result = matches != null ? matches : new LinkedHashMap<>();
		if (experiment.getNbr().equalsIgnoreCase(term)) {
			result.computeIfAbsent("nbr", f -> new ArrayList<>()).add(experiment.getNbr());
		}
		for (RepositoryLink link : experiment.getRepositoryLinks()) {
			if (link.getCode().equalsIgnoreCase(term)) {
				result.computeIfAbsent("repository", f -> new ArrayList<>())
						.add(link.getRepository().getCaption() + ": " + link.getCode());
			}
		}
		return result;
	}

	private Map<String, List<String>> getMatches(Experiment experiment, String term, boolean includeCategoryId,
			List<OntologyClass> ontologyClasses) {
		Map<String, List<String>> matches = new LinkedHashMap<>();
		addIfContains(matches, "nbr", experiment.getNbr(), term);
		addIfContains(matches, "caption", experiment.getCaption(), term);
		addIfContains(matches, "experimenter", experiment.getExperimenter(), term);
		for (RepositoryLink link : experiment.getRepositoryLinks()) {
			addIfContains(matches, "repository", link.getCode(), term);
		}
		for (Factor factor : getCategories(experiment, ontologyClasses)) {
			addIfContains(matches, "category", factor.getCaption(), term);
			if (includeCategoryId && factor.getNaturalKey().equalsIgnoreCase(term)) {
				matches.computeIfAbsent("category", f -> new ArrayList<>())
						.add(factor.getNaturalKey() + " " + factor.getCaption());
			}
		}
		return matches;
	}

	private static void addIfContains(Map<String, List<String>> matches, String field, String text, String term) {
		if (text != null && text.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) {
			List<String> contexts = matches.computeIfAbsent(field, f -> new ArrayList<>());
			if (!contexts.contains(text)) {
				contexts.add(text);
			}
		}
	}

	/**
	 * @return the factors of the given classes annotating the experiment or its replicas, with the factors above them
	 */
	private Set<Factor> getCategories(Experiment experiment, List<OntologyClass> ontologyClasses) {
		List<Integer> factorIds = new ArrayList<>(data.getExperimentFactorIds(experiment.getId()));
		for (Replica replica : experiment.getReplicas()) {
			factorIds.addAll(data.getReplicaFactorIds(replica.getId()));
		}
		Set<Factor> categories = new LinkedHashSet<>();
		for (Integer factorId : factorIds) {
			for (Factor factor = data.getFactor(factorId); factor != null; factor = factor.getParent()) {
				if (ontologyClasses.contains(factor.getOntology().getClass_())) {
					categories.add(factor);
				}
			}
		}
		return categories;
	}

	/**
	 * @return up to 10 factor captions and experimenters of the platforms' experiments (of all platforms for an empty
	 *         list: the client's unfiltered suggestions) containing the search string, those starting with it first
	 */
	@Override
	public List<String> suggestExperimentSearch(List<Integer> platformIds, String searchString,
			List<OntologyClass> ontologyClasses) {
		String lowerCase = searchString.trim().toLowerCase(Locale.ROOT);
		Set<String> candidates = new LinkedHashSet<>();
		for (Platform platform : data.getPlatforms()) {
			if (!platformIds.isEmpty() && !platformIds.contains(platform.getId())) {
				continue;
			}
			for (Experiment experiment : data.getExperiments(platform.getId())) {
				getCategories(experiment, ontologyClasses).forEach(factor -> candidates.add(factor.getCaption()));
				candidates.add(experiment.getExperimenter());
			}
		}
		List<String> suggestions = new ArrayList<>();
		for (String candidate : candidates) {
			if (candidate.toLowerCase(Locale.ROOT).contains(lowerCase)) {
				suggestions.add(candidate);
			}
		}
		suggestions.sort(Comparator.comparing((String s) -> !s.toLowerCase(Locale.ROOT).startsWith(lowerCase))
				.thenComparing(String.CASE_INSENSITIVE_ORDER));
		return new ArrayList<>(suggestions.subList(0, Math.min(MAX_SUGGESTIONS, suggestions.size())));
	}

	@Override
	public List<Repository> getRepositories() {
		return data.getRepositories();
	}

	@Override
	public List<ExperimentSummary> getExperimentSummaries(List<Integer> platformIds) {
		List<ExperimentSummary> summaries = new ArrayList<>();
		for (Integer platformId : platformIds) {
			for (Experiment experiment : data.getExperiments(platformId)) {
				ExperimentSummary summary = new ExperimentSummary();
				summary.setId(experiment.getId());
				summary.setNbr(experiment.getNbr());
				summary.setCaption(experiment.getCaption());
				summary.setExperimenter(experiment.getExperimenter());
				summary.setPlatformId(experiment.getPlatformId());
				summary.setHasSignal(experiment.hasSignal());
				summary.setRepositoryLinks(new ArrayList<>(experiment.getRepositoryLinks()));
				summary.setNumChips(experiment.getReplicas().stream().mapToInt(r -> r.getChips().size()).sum());
				summaries.add(summary);
			}
		}
		return summaries;
	}

	@Override
	public List<Experiment> getExperiments(List<Integer> experimentIds) {
		List<Experiment> experiments = new ArrayList<>();
		for (Integer experimentId : experimentIds) {
			experiments.add(data.getExperiment(experimentId));
		}
		return experiments;
	}

	@Override
	public Map<Integer, List<Aggregate>> getAggregatesForExperiments(List<Integer> experimentIds) {
		Map<Integer, List<Aggregate>> aggregatesByExperimentId = new HashMap<>();
		for (Integer experimentId : experimentIds) {
			aggregatesByExperimentId.put(experimentId, new ArrayList<>(data.getAggregates(experimentId)));
		}
		return aggregatesByExperimentId;
	}

	@Override
	public Map<Integer, List<AggregateTO>> getAggregatesWithoutCellsForExperiments(List<Integer> experimentIds) {
		Map<Integer, List<AggregateTO>> aggregatesByExperimentId = new HashMap<>();
		for (Integer experimentId : experimentIds) {
			List<AggregateTO> aggregates = new ArrayList<>();
			for (Aggregate aggregate : data.getAggregates(experimentId)) {
				AggregateTO aggregateTO = new AggregateTO();
				aggregateTO.setId(aggregate.getId());
				aggregateTO.setBiosample(aggregate.getBiosample());
				aggregateTO.setCluster(aggregate.getCluster());
				aggregateTO.setSize(aggregate.getSize());
				aggregates.add(aggregateTO);
			}
			aggregatesByExperimentId.put(experimentId, aggregates);
		}
		return aggregatesByExperimentId;
	}
}
