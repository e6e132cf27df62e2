/*
 * Looks up aggregates and biosample ids for chips or experiments through the data service.
 * Aggregates are fetched by experiment and then matched back to chips by looking up chip ids in an
 * id map of the aggregates. Only experiments whose platform technology is NGS_AGGR take part in
 * the single-experiment and biosample lookups. Those methods return null rather than an empty
 * result when nothing qualifies.
 */
package client.util;

import client.dsl.DataServiceInterface;

import constant.Technology;

import domain.experiment.Aggregate;
import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.AggregateUtils;
import util.CollectionUtils;
import util.ExperimentUtils;
import util.IdentifiableUtils;
import util.MapUtils;

public class AggregateTransferUtils
{
	public static List<Aggregate> getAggregatesForChips(DataServiceInterface dataService, Collection<Chip> selectedChips)
	{
		// One aggregate per selected chip, in chip order; null where the chip has no aggregate
		List<Aggregate> aggregates = new ArrayList<>(selectedChips.size());
		
		// The fetch returns every aggregate of the chips' experiments, which may be more than were
		// selected; the id map then keeps only those whose id matches a selected chip id.
		List<Experiment> experiments = ExperimentUtils.getExperimentsForChips(new ArrayList<>(selectedChips));
		Map<Integer, List<Aggregate>> aggregatesByExperimentId = dataService.getAggregatesForExperiments(experiments);
		List<Aggregate> allAggregates = MapUtils.getMultiMapValues(aggregatesByExperimentId);
		Map<Integer, Aggregate> aggregatesById = IdentifiableUtils.createIdMap(allAggregates);
		
		for (Integer chipId : IdentifiableUtils.extractIdList(selectedChips)) {
			// For example, chips with ids 5 and 7 where only 7 has an aggregate give [null,
			// aggregate 7].
			Aggregate aggregate = aggregatesById.containsKey(chipId) ? aggregatesById.get(chipId) : null;
			aggregates.add(aggregate);
		}
		
		return aggregates;
	}
	
	public static List<AggregateTO> getAggregatesWithoutCellsForChips(DataServiceInterface dataService, Collection<Chip> selectedChips)
	{
		List<AggregateTO> aggregates = new ArrayList<>(selectedChips.size());
		
		// Matches chips the same way as getAggregatesForChips, but over the AggregateTO objects
		// returned by the without-cells service call.
		List<Experiment> experiments = ExperimentUtils.getExperimentsForChips(new ArrayList<>(selectedChips));
		Map<Integer, List<AggregateTO>> aggregatesByExperimentId = dataService.getAggregatesWithoutCellsForExperiments(experiments);
		List<AggregateTO> allAggregates = MapUtils.getMultiMapValues(aggregatesByExperimentId);
		Map<Integer, AggregateTO> aggregatesById = IdentifiableUtils.createIdMap(allAggregates);
		
		for (Integer chipId : IdentifiableUtils.extractIdList(selectedChips)) {
			AggregateTO aggregate = aggregatesById.containsKey(chipId) ? aggregatesById.get(chipId) : null;
			aggregates.add(aggregate);
		}
		
		return aggregates;
	}
	
	public static List<AggregateTO> getAggregatesWithoutCellsForExperiment(DataServiceInterface dataService, Experiment experiment)
	{
		List<AggregateTO> aggregates = null;
		
		// Other technologies skip the service call and return null. For NGS_AGGR the result is
		// also null if the returned map has no entry for the experiment id.
		if (experiment.getPlatform().getTechnology().equals(Technology.NGS_AGGR)) {
			Map<Integer, List<AggregateTO>> aggregatesByExperimentId = dataService.getAggregatesWithoutCellsForExperiments(Arrays.asList(experiment));
			aggregates = aggregatesByExperimentId.get(experiment.getId());
		}
		
		return aggregates;
	}
	
	public static Map<Integer, Integer> getBiosampleIdByChipIdOrNull(DataServiceInterface dataService, Experiment experiment)
	{
		Map<Integer, Integer> biosampleIdByChipId = null;
		
		// The same NGS_AGGR gate applies: any other technology returns null without calling the
		// data service.
		if (experiment.getPlatform().getTechnology().equals(Technology.NGS_AGGR)) {
			Map<Integer, List<AggregateTO>> aggregatesByExperimentId = dataService.getAggregatesWithoutCellsForExperiments(Arrays.asList(experiment));
			
			biosampleIdByChipId = AggregateUtils.getBiosampleIdByChipId(aggregatesByExperimentId);
		}
		
		return biosampleIdByChipId;
	}
	
	public static Map<Integer, Integer> getBiosampleIdByChipIdOrNull(DataServiceInterface dataService, Platform platform, List<Chip> selectedChips)
	{
		// Get experimentId by chipId from selectedChips, extract experimentsIds
		// And then map from what we got from dataservice
		
		Map<Integer, Integer> biosampleIdBySelectedChipId = null;
		
		if (platform.getTechnology().equals(Technology.NGS_AGGR)) {
			List<Experiment> experiments = ExperimentUtils.getExperimentsForChips(selectedChips);
			
			Map<Integer, Integer> biosampleIdByChipId = getBiosampleIdByChipId(dataService, experiments);
			
			// Every selected chip id gets an entry, null where no biosample id was found, so the
			// map's keys match the selection exactly.
			biosampleIdBySelectedChipId = new HashMap<>(selectedChips.size());
			
			for (Integer chipId : IdentifiableUtils.extractIdList(selectedChips)) {
				Integer biosampleId = biosampleIdByChipId.containsKey(chipId) ? biosampleIdByChipId.get(chipId) : null;
				biosampleIdBySelectedChipId.put(chipId, biosampleId);
			}
		}
		
		return biosampleIdBySelectedChipId;
	}
	
	public static Map<Integer, Integer> getBiosampleIdByChipId(DataServiceInterface dataService, List<Experiment> experiments)
	{
		Map<Integer, Integer> biosampleIdByChipId = null;
		
		// Experiments of other technologies are dropped before the call. If none remain, the
		// service is not called and the result is null, not an empty map.
		List<Experiment> experimentsAggr = CollectionUtils.filter(experiments, e -> e.getPlatform().getTechnology().equals(Technology.NGS_AGGR));
		if (!experimentsAggr.isEmpty()) {
			Map<Integer, List<AggregateTO>> aggregatesByExperimentId = dataService.getAggregatesWithoutCellsForExperiments(experimentsAggr);
			biosampleIdByChipId = AggregateUtils.getBiosampleIdByChipId(aggregatesByExperimentId);
		}
		
		return biosampleIdByChipId;
	}
}
