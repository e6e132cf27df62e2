// Part of a stand-in for the Genevestigator server.
package server.service;

import constant.SearchType;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import server.data.ServerData;

import service.MappingServiceInterface;

/**
 * Genels (genes), their aliases and their measures. As the client calls them, getRandomGenels takes a platform ID (or
 * null) as last argument, getGenelsByAliasId a genel type ID (or null), getPlatformIdsByGenelId and
 * getPreferredPlatformId platform IDs, getMeasureByGenelId and getAllMeasuresByGenelId a platform ID and
 * getGenelsByMeasureId a genel type ID.
 */
public class MappingService implements MappingServiceInterface {
	private final ServerData data;

	public MappingService(ServerData data) {
		this.data = data;
	}

	@Override
	public List<NamingScheme> getNamingSchemes() {
		return data.getNamingSchemes();
	}

	@Override
	public List<GenelType> getGenelTypes() {
		return data.getGenelTypes();
	}

	@Override
	public Map<Integer, List<Integer>> getGenelTypesByOrganism() {
		Map<Integer, List<Integer>> genelTypeIdsByOrganismId = new HashMap<>();
		for (Organism organism : data.getOrganisms()) {
			List<Integer> genelTypeIds = new ArrayList<>();
			for (Genel genel : data.getGenels(organism.getId())) {
				if (!genelTypeIds.contains(genel.getGenelType().getId())) {
					genelTypeIds.add(genel.getGenelType().getId());
				}
			}
			genelTypeIdsByOrganismId.put(organism.getId(), genelTypeIds);
		}
		return genelTypeIdsByOrganismId;
	}

	@Override
	public List<Measure> getMeasures(int platformId) {
		return data.getMeasures(platformId);
	}

	@Override
	public List<Measure> getMeasures(List<Integer> measureIds) {
		List<Measure> measures = new ArrayList<>();
		for (Integer measureId : measureIds) {
			measures.add(data.getMeasure(measureId));
		}
		return measures;
	}

	@Override
	public List<Genel> getGenels(int organismId, int genelTypeId) {
		List<Genel> genels = new ArrayList<>();
		for (Genel genel : data.getGenels(organismId)) {
			if (genel.getGenelType().getId() == genelTypeId) {
				genels.add(genel);
			}
		}
		return genels;
	}

	@Override
	public int getNumberOfGenels(int organismId, int genelTypeId) {
		return getGenels(organismId, genelTypeId).size();
	}

	@Override
	public List<Genel> getGenels(List<Integer> genelIds) {
		List<Genel> genels = new ArrayList<>();
		for (Integer genelId : genelIds) {
			genels.add(data.getGenel(genelId));
		}
		return genels;
	}

	/**
	 * @return up to limit genels of the type drawn at random, among those measured on the platform if one is given
	 */
	@Override
	public List<Genel> getRandomGenels(int organismId, int genelTypeId, int limit, Integer platformId) {
		List<Genel> genels = getGenels(organismId, genelTypeId);
		if (platformId != null) {
			genels.removeIf(genel -> data.getMeasureId(genel.getId(), platformId) == null);
		}
		Collections.shuffle(genels, new Random());
		return new ArrayList<>(genels.subList(0, Math.min(limit, genels.size())));
	}

	@Override
	public List<Alias> getAliases(int organismId, int genelTypeId) {
		List<Alias> aliases = new ArrayList<>();
		for (Genel genel : getGenels(organismId, genelTypeId)) {
			aliases.addAll(data.getAliases(genel.getId()));
		}
		return aliases;
	}

	/**
	 * @return the aliases of the organisms (of the naming scheme, if given) with a searched field matching a term
	 */
	@Override
	public List<Alias> getAliases(List<Integer> organismIds, Integer namingSchemeId, List<String> searchTerms,
			SearchType searchType) {
		List<Pattern> patterns = new ArrayList<>();
		for (String searchTerm : searchTerms) {
			if (!searchTerm.isBlank()) {
				patterns.add(searchType.getPattern(searchTerm));
			}
		}
		List<Alias> aliases = new ArrayList<>();
		for (Integer organismId : organismIds) {
			for (Alias alias : data.getAliasesOfOrganism(organismId)) {
				if ((namingSchemeId == null || alias.getNamingScheme().getId().equals(namingSchemeId))
						&& matches(alias, patterns, searchType)) {
					aliases.add(alias);
				}
			}
		}
		return aliases;
	}

	private static boolean matches(Alias alias, List<Pattern> patterns, SearchType searchType) {
		List<String> texts = new ArrayList<>();
		if (searchType.getFields().contains(SearchType.Field.CAPTION)) {
			texts.add(alias.getCaption());
		}
		if (searchType.getFields().contains(SearchType.Field.SYNONYM)) {
			texts.addAll(alias.getSynonyms());
		}
		if (searchType.getFields().contains(SearchType.Field.DESCRIPTION) && alias.getDescription() != null) {
			texts.add(alias.getDescription());
		}
		for (Pattern pattern : patterns) {
			for (String text : texts) {
				if (pattern.matcher(text).matches()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Map<Integer, List<Alias>> getAliasesByGenelId(int organismId, List<Integer> genelIds) {
		return getAliasesByGenelIdAndNamingschemeId(organismId, genelIds, null);
	}

	@Override
	public Map<Integer, List<Alias>> getAliasesByGenelIdAndNamingschemeId(int organismId, List<Integer> genelIds,
			Integer namingSchemeId) {
		Map<Integer, List<Alias>> aliasesByGenelId = new HashMap<>();
		for (Integer genelId : genelIds) {
			List<Alias> aliases = new ArrayList<>();
			for (Alias alias : data.getAliases(genelId)) {
				if (namingSchemeId == null || alias.getNamingScheme().getId().equals(namingSchemeId)) {
					aliases.add(alias);
				}
			}
			aliasesByGenelId.put(genelId, aliases);
		}
		return aliasesByGenelId;
	}

	/**
	 * @return the genels (of the genel type, if given) of each alias
	 */
	@Override
	public Map<Integer, List<Genel>> getGenelsByAliasId(List<Integer> organismIds, Integer genelTypeId,
			List<Integer> aliasIds) {
		Map<Integer, List<Genel>> genelsByAliasId = new HashMap<>();
		for (Integer aliasId : aliasIds) {
			genelsByAliasId.put(aliasId, new ArrayList<>());
		}
		for (Integer organismId : organismIds) {
			for (Genel genel : data.getGenels(organismId)) {
				if (genelTypeId == null || genel.getGenelType().getId().equals(genelTypeId)) {
					for (Alias alias : data.getAliases(genel.getId())) {
						if (genelsByAliasId.containsKey(alias.getId())) {
							genelsByAliasId.get(alias.getId()).add(genel);
						}
					}
				}
			}
		}
		return genelsByAliasId;
	}

	/**
	 * @return the genel's measure on the platform, null if it has none
	 */
	@Override
	public Map<Integer, Measure> getMeasureByGenelId(int platformId, List<Integer> genelIds) {
		Map<Integer, Measure> measureByGenelId = new HashMap<>();
		for (Integer genelId : genelIds) {
			Integer measureId = data.getMeasureId(genelId, platformId);
			measureByGenelId.put(genelId, measureId == null ? null : data.getMeasure(measureId));
		}
		return measureByGenelId;
	}

	@Override
	public Map<Integer, List<Measure>> getAllMeasuresByGenelId(int platformId, List<Integer> genelIds) {
		Map<Integer, List<Measure>> measuresByGenelId = new HashMap<>();
		for (Integer genelId : genelIds) {
			List<Measure> measures = new ArrayList<>();
			Integer measureId = data.getMeasureId(genelId, platformId);
			if (measureId != null) {
				measures.add(data.getMeasure(measureId));
			}
			measuresByGenelId.put(genelId, measures);
		}
		return measuresByGenelId;
	}

	@Override
	public Map<Integer, List<Genel>> getGenelsByMeasureId(int genelTypeId, List<Integer> measureIds) {
		return getAllGenelsByMeasureId(genelTypeId, measureIds);
	}

	@Override
	public Map<Integer, List<Genel>> getAllGenelsByMeasureId(List<Integer> measureIds) {
		return genelsByMeasureId(null, measureIds);
	}

	@Override
	public Map<Integer, List<Genel>> getAllGenelsByMeasureId(int genelTypeId, List<Integer> measureIds) {
		return genelsByMeasureId(genelTypeId, measureIds);
	}

	private Map<Integer, List<Genel>> genelsByMeasureId(Integer genelTypeId, List<Integer> measureIds) {
		Map<Integer, List<Genel>> genelsByMeasureId = new HashMap<>();
		for (Integer measureId : measureIds) {
			List<Genel> genels = new ArrayList<>();
			for (Integer genelId : data.getGenelIds(measureId)) {
				Genel genel = data.getGenel(genelId);
				if (genelTypeId == null || genel.getGenelType().getId().equals(genelTypeId)) {
					genels.add(genel);
				}
			}
			genelsByMeasureId.put(measureId, genels);
		}
		return genelsByMeasureId;
	}

	@Override
	public Map<Integer, List<Integer>> getPlatformIdsByGenelId(List<Integer> platformIds, List<Integer> genelIds) {
		Map<Integer, List<Integer>> platformIdsByGenelId = new HashMap<>();
		for (Integer genelId : genelIds) {
			List<Integer> genelPlatformIds = new ArrayList<>();
			for (Integer platformId : platformIds) {
				if (data.getMeasureId(genelId, platformId) != null) {
					genelPlatformIds.add(platformId);
				}
			}
			platformIdsByGenelId.put(genelId, genelPlatformIds);
		}
		return platformIdsByGenelId;
	}

	/**
	 * @return the platform measuring most of the genels, the one with most chips among equals
	 */
	@Override
	public Integer getPreferredPlatformId(List<Integer> platformIds, List<Integer> genelIds) {
		Integer preferred = null;
		long preferredScore = -1;
		for (Integer platformId : platformIds) {
			long measured = genelIds.stream().filter(genelId -> data.getMeasureId(genelId, platformId) != null).count();
			long score = measured * 1_000_000L + data.getChipIds(platformId).length;
			if (score > preferredScore) {
				preferred = platformId;
				preferredScore = score;
			}
		}
		return preferred;
	}
}
