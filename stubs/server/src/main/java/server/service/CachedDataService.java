// Part of a stand-in for the Genevestigator server.
package server.service;

import constant.OntologyClass;
import constant.Technology;

import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.genelset.GenelSetCollectionTO;
import domain.mapping.Genel;
import domain.organism.Platform;
import domain.property.Property;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import server.data.ServerData;

import service.CachedDataServiceInterface;

import transfer.CacheStatus;
import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilterParameters;
import transfer.ChipSelectionFilters;
import transfer.ChipStatistics;
import transfer.MeasureStatistics;
import transfer.PlatformStatistics;

/**
 * The data the client loads once per platform or organism. As the client calls them, getExperiments, getComparisons
 * and getTraitsByChip take a platform ID, getNamingSchemes a platform and a genel type ID and getCollections an
 * organism and a genel type ID.
 */
public class CachedDataService implements CachedDataServiceInterface {
	private final ServerData data;
	private final FactorService factorService;

	public CachedDataService(ServerData data) {
		this.data = data;
		this.factorService = new FactorService(data);
	}

	@Override
	public CacheStatus getCacheStatus() {
		return new CacheStatus(data.getLoadDate());
	}

	/**
	 * Counts the chips of every platform and filter set as the client's FilteringChipSelectionRule selects them.
	 */
	@Override
	public Map<ChipSelectionFilterParameters, Integer> getChipCounts() {
		Map<ChipSelectionFilterParameters, Integer> chipCounts = new HashMap<>();
		ChipSelectionFilter[] allFilters = ChipSelectionFilter.values();
		for (Platform platform : data.getPlatforms()) {
			Set<Integer> all = new HashSet<>();
			Map<OntologyClass, Set<Integer>> chipIdsByOntologyClass = new HashMap<>();
			for (Experiment experiment : data.getExperiments(platform.getId())) {
				for (Replica replica : experiment.getReplicas()) {
					for (Integer factorId : data.getReplicaFactorIds(replica.getId())) {
						OntologyClass ontologyClass = data.getFactor(factorId).getOntology().getClass_();
						chipIdsByOntologyClass.computeIfAbsent(ontologyClass, c -> new HashSet<>()).addAll(getChipIds(replica));
					}
					all.addAll(getChipIds(replica));
				}
			}
			Set<Integer> anatomy = chipIdsByOntologyClass.getOrDefault(OntologyClass.ANATOMY, new HashSet<>());
			Set<Integer> cellLine = chipIdsByOntologyClass.getOrDefault(OntologyClass.CELL_LINE, new HashSet<>());
			Set<Integer> neoplasm = chipIdsByOntologyClass.getOrDefault(OntologyClass.NEOPLASM, new HashSet<>());
			Set<Integer> unspecified = new HashSet<>(all);
			unspecified.removeAll(anatomy);
			unspecified.removeAll(cellLine);
			unspecified.removeAll(neoplasm);
			Factor wildtype = data.getFactor(Integer.parseInt(data.getConfiguration(platform.getOrganism().getId())[3]));
			Set<Integer> wildtypeChipIds = new HashSet<>();
			for (Integer replicaId : data.getReplicaIds(wildtype, platform.getId())) {
				wildtypeChipIds.addAll(getChipIds(data.getReplica(replicaId)));
			}
			for (int mask = 0; mask < 1 << allFilters.length; mask++) {
				EnumSet<ChipSelectionFilter> filters = EnumSet.noneOf(ChipSelectionFilter.class);
				for (int k = 0; k < allFilters.length; k++) {
					if ((mask & 1 << k) != 0) {
						filters.add(allFilters[k]);
					}
				}
				Set<Integer> selected = new HashSet<>();
				if (filters.containsAll(ChipSelectionFilters.TISSUES)) {
					selected.addAll(all);
				} else {
					addIf(selected, filters, ChipSelectionFilter.ANATOMY, anatomy);
					addIf(selected, filters, ChipSelectionFilter.CELL_LINE, cellLine);
					addIf(selected, filters, ChipSelectionFilter.NEOPLASM, neoplasm);
					addIf(selected, filters, ChipSelectionFilter.UNSPECIFIED, unspecified);
				}
				if (filters.contains(ChipSelectionFilter.WILDTYPE)) {
					selected.retainAll(wildtypeChipIds);
				}
				chipCounts.put(new ChipSelectionFilterParameters(platform.getId(), filters), selected.size());
			}
		}
		return chipCounts;
	}

	private static void addIf(Set<Integer> selected, Set<ChipSelectionFilter> filters, ChipSelectionFilter filter,
			Set<Integer> chipIds) {
		if (filters.contains(filter)) {
			selected.addAll(chipIds);
		}
	}

	private static List<Integer> getChipIds(Replica replica) {
		List<Integer> chipIds = new ArrayList<>();
		for (Chip chip : replica.getChips()) {
			chipIds.add(chip.getId());
		}
		return chipIds;
	}

	/**
	 * @return the quartiles of the log values of each platform
	 */
	@Override
	public Map<Integer, PlatformStatistics> getPlatformStatistics() {
		Map<Integer, PlatformStatistics> statisticsByPlatformId = new HashMap<>();
		for (Platform platform : data.getPlatforms()) {
			int[] measureIds = data.getMeasureIds(platform.getId());
			int[] chipIds = data.getChipIds(platform.getId());
			float[] values = new float[measureIds.length * chipIds.length];
			int n = 0;
			for (int measureId : measureIds) {
				for (int chipId : chipIds) {
					values[n++] = data.getSignal(measureId, chipId);
				}
			}
			Arrays.sort(values);
			statisticsByPlatformId.put(platform.getId(),
					new PlatformStatistics(percentile(values, 0.25f), percentile(values, 0.75f)));
		}
		return statisticsByPlatformId;
	}

	/** The percentile of sorted values, interpolated linearly. */
	static float percentile(float[] sortedValues, float fraction) {
		if (sortedValues.length == 0) {
			return 0f;
		}
		float position = fraction * (sortedValues.length - 1);
		int lower = (int) Math.floor(position);
		int upper = Math.min(lower + 1, sortedValues.length - 1);
		return sortedValues[lower] + (position - lower) * (sortedValues[upper] - sortedValues[lower]);
	}

	@Override
	public Map<Integer, List<Integer>> getGenelTypesByPlatform() {
		Map<Integer, List<Integer>> genelTypeIdsByPlatformId = new HashMap<>();
		for (Platform platform : data.getPlatforms()) {
			Set<Integer> genelTypeIds = new TreeSet<>();
			for (int measureId : data.getMeasureIds(platform.getId())) {
				data.getGenelIds(measureId).forEach(genelId -> genelTypeIds.add(data.getGenel(genelId).getGenelType().getId()));
			}
			genelTypeIdsByPlatformId.put(platform.getId(), new ArrayList<>(genelTypeIds));
		}
		return genelTypeIdsByPlatformId;
	}

	/**
	 * @return the IDs of the naming schemes of the aliases of the genels measured on the platform
	 */
	@Override
	public List<Integer> getNamingSchemes(int platformId, int genelTypeId) {
		Set<Integer> namingSchemeIds = new HashSet<>();
		for (int measureId : data.getMeasureIds(platformId)) {
			for (int genelId : data.getGenelIds(measureId)) {
				if (data.getGenel(genelId).getGenelType().getId() == genelTypeId) {
					data.getAliases(genelId).forEach(alias -> namingSchemeIds.add(alias.getNamingScheme().getId()));
				}
			}
		}
		List<Integer> result = new ArrayList<>(namingSchemeIds);
		result.sort(null);
		return result;
	}

	/**
	 * @return the 5th and 95th percentiles of the log values of each measure over the chips of its platform
	 */
	@Override
	public List<MeasureStatistics> getMeasureStatistics(int platformId, List<Integer> measureIds) {
		int[] chipIds = data.getChipIds(platformId);
		List<MeasureStatistics> statistics = new ArrayList<>();
		for (Integer measureId : measureIds) {
			float[] values = new float[chipIds.length];
			for (int j = 0; j < chipIds.length; j++) {
				values[j] = data.getSignal(measureId, chipIds[j]);
			}
			Arrays.sort(values);
			statistics.add(new MeasureStatistics(measureId, percentile(values, 0.05f), percentile(values, 0.95f)));
		}
		return statistics;
	}

	/**
	 * @return the sum of counts of each chip: its library size on sequencing platforms, the sum of its signals on
	 *         arrays
	 */
	@Override
	public List<ChipStatistics> getChipStatistics(int platformId, List<Integer> chipIds) {
		Platform platform = data.getPlatform(platformId);
		List<ChipStatistics> statistics = new ArrayList<>();
		for (Integer chipId : chipIds) {
			float sumOfCount = 0f;
			if (platform.getTechnology() == Technology.MICROARRAY) {
				for (int measureId : data.getMeasureIds(platformId)) {
					sumOfCount += data.getValue(platform.getTechnology().getLinearDataType(), measureId, chipId);
				}
			} else {
				sumOfCount = data.getLibrarySize(chipId);
			}
			statistics.add(new ChipStatistics(chipId, sumOfCount));
		}
		return statistics;
	}

	@Override
	public List<GenelSetCollectionTO> getCollections(int organismId, int genelTypeId) {
		return genelTypeId == ServerData.GENE_TYPE_ID ? new ArrayList<>(data.getCollections(organismId)) : new ArrayList<>();
	}

	/**
	 * @return the genels of each gene set that have a measure on the platform
	 */
	@Override
	public Map<Integer, TIntSet> getGenelsByGenelSet(int organismId, int platformId, List<Integer> genelsetIds) {
		Map<Integer, TIntSet> genelIdsByGenelSetId = new HashMap<>();
		for (Integer genelSetId : genelsetIds) {
			TIntSet genelIds = new TIntHashSet();
			for (Genel genel : data.getGenelSet(genelSetId)) {
				if (data.getMeasureId(genel.getId(), platformId) != null) {
					genelIds.add(genel.getId());
				}
			}
			genelIdsByGenelSetId.put(genelSetId, genelIds);
		}
		return genelIdsByGenelSetId;
	}

	@Override
	public List<Experiment> getExperiments(int platformId) {
		return data.getExperiments(platformId);
	}

	@Override
	public List<Factor> getFactors(int organismId) {
		return factorService.getFactors(organismId);
	}

	@Override
	public List<Property> getProperties(int organismId) {
		return factorService.getProperties(organismId);
	}

	@Override
	public List<ComparisonTO> getComparisons(int platformId) {
		return factorService.getComparisons(platformId);
	}

	@Override
	public Map<Integer, List<Trait>> getTraitsByChip(int platformId) {
		return factorService.getTraitsByChip(platformId);
	}

	@Override
	public Map<Integer, Date> getChangeDateByPlatformId(Date since) {
		Map<Integer, Date> changeDateByPlatformId = new HashMap<>();
		for (Platform platform : data.getPlatforms()) {
			if (since == null || data.getLoadDate().after(since)) {
				changeDateByPlatformId.put(platform.getId(), data.getLoadDate());
			}
		}
		return changeDateByPlatformId;
	}
}
