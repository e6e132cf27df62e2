package service;

import annotation.Cache;
import annotation.CacheStrategy;

import comm.auth.Permissions;

import domain.genelset.GenelSet;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetGenelTO;

import java.util.List;
import java.util.Map;

import transfer.genelset.GSETestResult;

/**
 * Service interface for gene sets.
 */
@Permissions("P_SESSION")
public interface GeneSetServiceInterface {

	/**
	 * @return the {@link Genel#getType() genel type IDs} of {@link Genel
	 *         genels} that share the same {@link Organism organism}.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	Map<Integer, List<Integer>> getGenelTypesByOrganism();

	/**
	 * @return a list of all {@link GenelSetCollectionTO GenelSetCollections}
	 *         matching the given organism ID and platform ID
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<GenelSetCollectionTO> getCollections(int organismId, int platformId);

	/**
	 * @return the description of the given {@link GenelSetCollection}
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	String getCollectionDescription(int genelSetCollectionId);

	/**
	 * @return the description of the given {@link GenelSet}
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	String getGenelSetDescription(int genelSetId);

	/**
	 * Computes enrichment test results for {@link GenelSet gene sets} within
	 * one or more {@link GenelSetCollection gene set collections} and a list of
	 * test genes.
	 *
	 * @return a list of test results
	 */
	@Cache(CacheStrategy.NONE)
	List<GSETestResult> getGenelSetEnrichment(int organismId, int platformId, List<Integer> genelSetCollectionIds,
			List<GenelSetGenelTO> genels, List<Integer> genelIds, int maxNumResults);

	/**
	 * Get all {@link GenelSet GenelSets} from a
	 * {@link GenelSetCollection GenelSetCollection}
	 *
	 * @param genelSetCollectionId
	 *            The ID of the gene set collection
	 * @return The gene sets
	 */
	@Cache(CacheStrategy.NONE)
	List<GenelSet> getGenelSets(int genelSetCollectionId, List<Integer> genelIds);

	/**
	 * @return the number of genels in the ds defined by the given parameters
	 */
	@Cache(CacheStrategy.NONE)
	public int getNumberOfGenels(int organismId, int platformId, List<Integer> genelSetCollectionIds,
			List<Integer> genelIds);

}
