/*
 * Loads the organisms, platforms, experiment summaries and factors that the experiment-selection
 * dialog needs, as a background database task, and returns them packed in one
 * ExperimentSummariesData. Experiments and their links to factors are fetched for one given
 * platform, or for every platform of every organism when none is given. The factor-to-experiment
 * map is inverted to give each experiment's factors.
 */
package client.component.dialog.experimentselection;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;
import client.worker.WorkerType;

import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ExperimentSummary;

import util.MapUtils;
import util.OrganismUtils;

public class ExperimentSummariesDataLoadingWorker extends MonitoredWorker<ExperimentSummariesData>
{
	private Genevestigator    genevestigator;
	private Platform          platform;
	private boolean excludeExperimentsWithoutSignal;

	public ExperimentSummariesDataLoadingWorker(Genevestigator genevestigator, Platform platform, PostProcessor<ExperimentSummariesData> postProcessor)
	{
		// Defaults to keeping experiments without signal.
		this(genevestigator, platform, false, postProcessor);
	}

	public ExperimentSummariesDataLoadingWorker(Genevestigator genevestigator, Platform platform, boolean excludeExperimentsWithoutSignal, PostProcessor<ExperimentSummariesData> postProcessor)
	{
		super(genevestigator.getMainPanel(), true, WorkerType.DATABASE_ACCESS, postProcessor);
		this.genevestigator = genevestigator;
		this.platform = platform;
		this.excludeExperimentsWithoutSignal = excludeExperimentsWithoutSignal;
	}

	@Override
	protected ExperimentSummariesData doInBackground() throws Exception
	{
		DataService dataService = genevestigator.getDataService();
		List<Organism> organisms = dataService.getOrganisms();
		// A null platform means all platforms of every organism the data service returns.
		List<Platform> platforms = (platform != null) ? Arrays.asList(platform) : OrganismUtils.getPlatforms(organisms);
		List<ExperimentSummary> experimentSummaries = dataService.getExperimentSummaries(platforms);
		List<Factor> factors = dataService.getExperimentFactors();
		Map<Factor, Set<ExperimentSummary>> experimentSummariesByFactor = dataService.getExperimentSummariesByFactor(platforms, factors);

		// Inverts the map so each experiment maps to the set of factors that listed it.
		Map<ExperimentSummary, Set<Factor>> factorsByExperimentSummary = MapUtils.getInverseMapOfSet(experimentSummariesByFactor);

		if (excludeExperimentsWithoutSignal)
		{
			// Removal happens on a copy, so the service's list is left as it was; the factor maps
			// were built before this step and still hold entries for summaries removed here.
			experimentSummaries = new ArrayList<>(experimentSummaries);
			experimentSummaries.removeIf(e -> !e.hasSignal());
		}

		ExperimentSummariesData experimentSummariesData = new ExperimentSummariesData();
		experimentSummariesData.setOrganisms(organisms);
		experimentSummariesData.setPlatforms(platforms);
		experimentSummariesData.setExperimentSummaries(experimentSummaries);
		experimentSummariesData.setFactors(factors);
		experimentSummariesData.setExperimentSummariesByFactor(experimentSummariesByFactor);
		experimentSummariesData.setFactorsByExperimentSummary(factorsByExperimentSummary);

		return experimentSummariesData;
	}
}
