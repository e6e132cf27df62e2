package server.service;

import constant.DataType;

import java.util.Date;

import server.data.ServerData;

import service.CCEDataServiceInterface;

import transfer.chunk.ArrayOfChunk;
import transfer.chunk.Chunk;
import transfer.chunk.ChunkIndexHelper;

import util.lang.Triplet;

/**
 * Part of a stand-in for the Genevestigator server.
 * <p>
 * The expression matrix of a platform (measures x chips, IDs ascending), as blocks or as chunks of the client's
 * signal cache.
 */
public class CCEDataService implements CCEDataServiceInterface {
	/** the chunk size of the client's SignalCache */
	private static final int CHUNK_SIZE = 200;

	private final ServerData data;

	public CCEDataService(ServerData data) {
		this.data = data;
	}

	@Override
	public Triplet<int[], int[], Date> getMeasureChipIdsRequestDate(int platformId) {
		return new Triplet<>(data.getMeasureIds(platformId), data.getChipIds(platformId), new Date());
	}

	@Override
	public float[][] getData(int platformId, DataType dataType, int[] measureIds, int[] chipIds) {
		return data.getData(platformId, dataType, measureIds, chipIds);
	}

	/**
	 * @return the chunks with the given numbers (the client sends chunk numbers, not chip IDs)
	 */
	@Override
	public ArrayOfChunk getDataChunks(int platformId, DataType dataType, int[] chunkNums) {
		int[] measureIds = data.getMeasureIds(platformId);
		int[] chipIds = data.getChipIds(platformId);
		ChunkIndexHelper indexHelper = new ChunkIndexHelper(measureIds.length, chipIds.length, CHUNK_SIZE);
		Chunk[] chunks = new Chunk[chunkNums.length];
		for (int k = 0; k < chunkNums.length; k++) {
			int chunkNum = chunkNums[k];
			float[] values = new float[indexHelper.getChunkLength(chunkNum)];
			for (int offset = 0; offset < values.length; offset++) {
				int measureId = measureIds[indexHelper.getMeasureIndex(chunkNum, offset)];
				int chipId = chipIds[indexHelper.getChipIndex(chunkNum, offset)];
				values[offset] = data.getValue(dataType, measureId, chipId);
			}
			chunks[k] = new Chunk(chunkNum, values);
		}
		return new ArrayOfChunk(chunks);
	}
}
