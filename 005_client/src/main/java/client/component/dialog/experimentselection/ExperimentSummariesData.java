/*
 * Mutable holder of everything the experiment selection dialogs display: organisms, platforms,
 * summaries, factors and the links between factors and summaries in both directions. Fields stay
 * null until set, and getters return the stored objects unchanged. Nothing here keeps the lists
 * and the two maps consistent; whoever fills the holder must.
 */
package client.component.dialog.experimentselection;

import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ExperimentSummary;

/**
 * The data the experiment selection dialogs show: organisms, platforms, experiment summaries and the factors
 * annotating the experiments.
 */
public class ExperimentSummariesData {

	private List<Organism> organisms;
	private List<Platform> platforms;
	private List<ExperimentSummary> experimentSummaries;
	private List<Factor> factors;
	/**
	 * The factor-to-experiments direction; the next map holds the same links seen from each
	 * experiment.
	 */
	private Map<Factor, Set<ExperimentSummary>> experimentSummariesByFactor;
	/**
	 * Read by the annotation selection panel to show each experiment's factors.
	 */
	private Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary;

	public List<Organism> getOrganisms() {
		return organisms;
	}

	public void setOrganisms(List<Organism> organisms) {
		this.organisms = organisms;
	}

	public List<Platform> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<Platform> platforms) {
		this.platforms = platforms;
	}

	public List<ExperimentSummary> getExperimentSummaries() {
		return experimentSummaries;
	}

	public void setExperimentSummaries(List<ExperimentSummary> experimentSummaries) {
		this.experimentSummaries = experimentSummaries;
	}

	public List<Factor> getFactors() {
		return factors;
	}

	public void setFactors(List<Factor> factors) {
		this.factors = factors;
	}

	public Map<Factor, Set<ExperimentSummary>> getExperimentSummariesByFactor() {
		return experimentSummariesByFactor;
	}

	public void setExperimentSummariesByFactor(Map<Factor, Set<ExperimentSummary>> experimentSummariesByFactor) {
		this.experimentSummariesByFactor = experimentSummariesByFactor;
	}

	public Map<ExperimentSummary, Set<Factor>> getFactorsByExperimentSummary() {
		return factorsByExperimentSummary;
	}

	public void setFactorsByExperimentSummary(Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary) {
		this.factorsByExperimentSummary = factorsByExperimentSummary;
	}
}
