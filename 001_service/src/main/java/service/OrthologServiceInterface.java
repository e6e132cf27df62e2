package service;

import annotation.Cache;
import annotation.CacheStrategy;

import comm.auth.Permissions;

import java.util.List;
import java.util.Map;

import util.lang.Pair;
import util.lang.Triplet;

/**
 * Service interface for ortholog measures.
 */
@Permissions("P_SESSION")
public interface OrthologServiceInterface {

	/**
	 * COLLECTIVE and argument-free, while both ortholog lookups below are NONE. Each Pair holds
	 * two organism IDs.
	 */
	@Cache(CacheStrategy.COLLECTIVE)
	List<Pair<Integer, Integer>> getSupportedOrganismIdPairs();

	/**
	 * @param sourceOrganismId
	 *            the source organism
	 * @param genelIds
	 *            the from genel IDs
	 * @param destinationOrganismId
	 *            the organismId in which we are looking for the orthologous
	 *            genels
	 * @return mappings of the {@link Genel genels} from their original IDs (as
	 *         int) into a list of {@link Genel genels}.
	 */
	@Cache(CacheStrategy.NONE)
	Map<Integer, List<Integer>> getOrthologByGenels(int sourceOrganismId, List<Integer> genelIds,
			int destinationOrganismId);

	/**
	 * @param sourceOrganismId
	 *            the source organism
	 * @param genelIds
	 *            the from genel IDs
	 * @param destinationOrganismId
	 *            the organismId in which we are looking for the orthologous
	 *            genels
	 * @return mappings of the {@link Genel genels} from their original IDs (as
	 *         int) to orthologous {@link Genel genels} with their
	 *         associated score
	 */
	@Cache(CacheStrategy.NONE)
	List<Triplet<Integer, Integer, Float>> getOrthologWithScoreByGenels(int sourceOrganismId, List<Integer> genelIds,
			int destinationOrganismId);
}
