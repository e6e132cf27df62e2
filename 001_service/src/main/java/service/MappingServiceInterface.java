package service;

import annotation.Cache;
import annotation.CacheStrategy;
import annotation.Discriminator;

import comm.auth.Permissions;

import constant.SearchType;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;

import java.util.List;
import java.util.Map;

/**
 * Service interface for gene names mapping based on prior knowledge.
 */
@Permissions("P_SESSION")
public interface MappingServiceInterface {

	/**
	 * @return a list of {@link NamingScheme naming schemes}.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	public List<NamingScheme> getNamingSchemes();

	/**
	 * @return a list of {@link GenelType genel types}.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	public List<GenelType> getGenelTypes();

	/**
	 * @return the {@link Genel#getType() genel type IDs} of {@link Genel
	 *         genels} that share the same {@link Organism organism}.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	public Map<Integer, List<Integer>> getGenelTypesByOrganism();

	/**
	 * Retrieves the measures of the given platform.
	 *
	 * @return a list of {@link Measure measures}
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	public List<Measure> getMeasures(int platformId);

	/**
	 * Retrieves the measures with the given IDs.
	 *
	 * @return a list of {@link Measure measures}
	 */
	@Cache(CacheStrategy.DISCRIMINATING_LIST)
	public List<Measure> getMeasures(@Discriminator List<Integer> measureIds);

	/**
	 * @return a list of all {@link Genel genels} for an organism and a
	 *         genel type.
	 */
	@Cache(CacheStrategy.NONE)
	public List<Genel> getGenels(int organismId, int naturalGenelTypeId);

	/**
	 * @return the number of genels in the ds defined by the given parameters
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	public int getNumberOfGenels(int organismId, int platformId);

	/**
	 * @return the list of genels with the given IDs;
	 */
	@Cache(CacheStrategy.DISCRIMINATING_LIST)
	public List<Genel> getGenels(@Discriminator List<Integer> genelIds);

	/**
	 * @return a list of random {@link Genel genels} for an organism and a
	 *         genel type.
	 */
	@Cache(CacheStrategy.NONE)
	public List<Genel> getRandomGenels(int organismId, int naturalGenelTypeId, int limit, Integer seed);

	/**
	 * @return the list of all available {@link Alias aliases} for the given
	 *         {@link Organism Organism} and genel type.
	 */
	@Cache(CacheStrategy.NONE)
	List<Alias> getAliases(int organismId, int genelTypeId);

	/**
	 * @param organismIds
	 *            the organism IDs
	 * @param namingSchemeId
	 *            the naming scheme ID (Optional)
	 * @param searchTerms
	 *            a list of {@link String Strings} to be used for searching
	 *            matches
	 * @param searchType
	 *            the type of search to be performed
	 * @return a list of all {@link Alias Aliases} with names matching one of the
	 *         given terms using the given search strategy on the given organisms
	 *         with the chosen naming scheme if provided.
	 */
	@Cache(CacheStrategy.NONE)
	List<Alias> getAliases(List<Integer> organismIds, Integer namingSchemeId, List<String> searchTerms,
			SearchType searchType);

	/**
	 * @param organismId
	 *            the ID of the organism
	 * @param genelIds
	 *            the list of genel IDs
	 * @return a {@link Map} containing aliases of the given genels
	 *         by genel ID.
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Alias>> getAliasesByGenelId(int organismId, @Discriminator List<Integer> genelIds);

	/**
	 * @param organismId
	 *            the ID of the organism
	 * @param genelIds
	 *            the list of genel IDs
	 * @param namingSchemeId
	 *            the naming scheme ID (Optional)
	 * @return a {@link Map} containing aliases of the given genels and naming
	 *         scheme by genel ID.
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Alias>> getAliasesByGenelIdAndNamingschemeId(int organismId,
			@Discriminator List<Integer> genelIds, Integer namingSchemeId);

	/**
	 * @param organismIds
	 *            the list of organism IDs
	 * @param namingSchemeId
	 *            the naming scheme ID (Optional)
	 * @param aliasIds
	 *            the list of alias IDs
	 * @return a {@link Map} containing genels of the given aliases and naming
	 *         scheme by alias ID.
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Genel>> getGenelsByAliasId(List<Integer> organismIds, Integer namingSchemeId,
			@Discriminator List<Integer> aliasIds);

	/**
	 * @return a {@link Map} of one {@link Measure} per {@link Genel} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, Measure> getMeasureByGenelId(int organismId, @Discriminator List<Integer> genelIds);

	/**
	 * @return a {@link Map} of {@link Measure measures} as {@link List Lists}
	 *         by {@link Genel} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Measure>> getAllMeasuresByGenelId(int organismId, @Discriminator List<Integer> genelIds);

	/**
	 * @return a {@link Map} of {@link List Lists} of {@link Genel List Genels}
	 *         by {@link Measure} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Genel>> getGenelsByMeasureId(int organismId, @Discriminator List<Integer> measureIds);

	/**
	 * @return a {@link Map} of {@link List Lists} of {@link Genel List Genels}
	 *         by {@link Measure} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Genel>> getAllGenelsByMeasureId(@Discriminator List<Integer> measureIds);

	/**
	 * @return a {@link Map} of {@link List Lists} of {@link Genel List Genels}
	 *         by {@link Measure} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Genel>> getAllGenelsByMeasureId(int organismId, @Discriminator List<Integer> measureIds);

	/**
	 * @return a {@link Map} of {@link List Lists} of platform IDs
	 *         by {@link Genel} ID
	 */
	@Cache(CacheStrategy.DISCRIMINATING_MAP)
	Map<Integer, List<Integer>> getPlatformIdsByGenelId(List<Integer> organismIds,
			@Discriminator List<Integer> genelIds);

	@Cache(CacheStrategy.NONE)
	Integer getPreferredPlatformId(List<Integer> organismIds, List<Integer> platformIds);
}
