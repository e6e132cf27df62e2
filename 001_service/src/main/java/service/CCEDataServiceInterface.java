package service;

import comm.auth.Permissions;

import constant.DataType;

import java.util.Date;

import transfer.chunk.ArrayOfChunk;

import util.lang.Triplet;

/**
 * Service interface for accessing expression data.
 */
@Permissions("P_SESSION")
public interface CCEDataServiceInterface {
	/**
	 * @param platformId
	 *                  the ID of the microarray platform
	 * @return a {@link Triplet triplet} of the measure IDs, the chip IDs and a
	 *         {@link Date} indicating when the last request has been made.
	 */
	Triplet<int[], int[], Date> getMeasureChipIdsRequestDate(int platformId);

	/**
	 * @param platformId
	 *                      the ID of the microarray platform
	 * @param rtype
	 *                      the data request type
	 * @param sortedMeasureIds
	 *                      a list of sorted measure IDs for which expression data
	 *                      should be retrieved
	 * @param sortedChipIds
	 *                      a list of sorted chip IDs for which expression data should
	 *                      be retrieved
	 * @return the data matrix as 2D float array (rows,columns) for the given IDs.
	 */
	float[][] getData(int platformId, DataType rtype, int[] sortedMeasureIds, int[] sortedChipIds);

	/**
	 * Like getData, expects the chip IDs already sorted, as the parameter name states. It takes no
	 * measure IDs and returns an ArrayOfChunk instead of a float matrix. The final modifiers do
	 * not bind implementations.
	 */
	ArrayOfChunk getDataChunks(final int platformId, final DataType dataType, final int[] sortedChipIds);

}
