package server.service;

import static org.junit.Assert.assertEquals;

import constant.DataType;

import org.junit.Test;

import server.data.ServerData;

import transfer.chunk.Chunk;
import transfer.chunk.ChunkIndexHelper;

/**
 * Part of a stand-in for the Genevestigator server: tests of the expression chunks, in-process on the data file.
 */
public class CCEDataServiceTest {
	private final ServerData data = ServerData.get();
	private final CCEDataService service = new CCEDataService(data);

	@Test
	public void chunksHoldTheMatrixValuesWhereTheClientLooksForThem() {
		int platformId = 11;
		int[] measureIds = service.getMeasureChipIdsRequestDate(platformId).getFirst();
		int[] chipIds = service.getMeasureChipIdsRequestDate(platformId).getSecond();
		// the client's signal cache reads cell (m, j) at an offset of a chunk of 200 values
		ChunkIndexHelper indexHelper = new ChunkIndexHelper(measureIds.length, chipIds.length, 200);
		int[][] cells = { { 5, 3 }, { measureIds.length - 1, chipIds.length - 1 } };
		int[] chunkNums = { indexHelper.getChunkNum(5, 3), indexHelper.getChunkNum(cells[1][0], cells[1][1]) };
		Chunk[] chunks = service.getDataChunks(platformId, DataType.EXPECTED_COUNT, chunkNums).getChunks();
		for (int c = 0; c < cells.length; c++) {
			int m = cells[c][0];
			int j = cells[c][1];
			assertEquals(chunkNums[c], chunks[c].getChunkNum());
			float[][] block = service.getData(platformId, DataType.EXPECTED_COUNT, new int[] { measureIds[m] },
					new int[] { chipIds[j] });
			assertEquals(block[0][0], chunks[c].getData()[indexHelper.getOffset(m, j)], 0);
		}
		assertEquals(indexHelper.getChunkLength(chunkNums[1]), chunks[1].getData().length);
	}
}
