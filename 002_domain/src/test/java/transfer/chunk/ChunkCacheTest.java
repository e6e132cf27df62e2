package transfer.chunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import util.cache.Cache;
import util.cache.MapCache;

public class ChunkCacheTest {
	private static final int NUM_MEASURES = 7;
	private static final int NUM_CHIPS = 5;

	// value of a cell, so that each cell can be recognized
	private static float value(int measureIndex, int chipIndex) {
		// Each cell becomes measure * 100 + chip, which stays distinct because there are fewer
		// than 100 chips.
		return measureIndex * 100 + chipIndex;
	}

	/** Serves chunks of the matrix the way the server does, through the index helper. */
	private static class TestChunkCache extends ChunkCache {
		private final List<int[]> requests = new ArrayList<>();

		TestChunkCache(int chunkSize) throws Exception {
			super(NUM_MEASURES, NUM_CHIPS, chunkSize, "test");
		}

		@Override
		protected Cache<Integer, Chunk> createCache(int capacityMemory, String tmpFilePrefix) {
			return new MapCache<>(capacityMemory);
		}

		@Override
		protected Chunk[] getChunks(int[] chunkNums) {
			// Keeps each request so the tests can tell which chunks were fetched and how often.
			requests.add(chunkNums);
			Chunk[] chunks = new Chunk[chunkNums.length];
			for (int i = 0; i < chunkNums.length; i++) {
				// The last chunk may be shorter than the chunk size.
				float[] data = new float[indexHelper.getChunkLength(chunkNums[i])];
				for (int offset = 0; offset < data.length; offset++) {
					data[offset] = value(indexHelper.getMeasureIndex(chunkNums[i], offset),
							indexHelper.getChipIndex(chunkNums[i], offset));
				}
				chunks[i] = new Chunk(chunkNums[i], data);
			}
			return chunks;
		}
	}

	@Test
	public void getReturnsTheRequestedCellsAndFetchesEachChunkOnce() throws Exception {
		TestChunkCache cache = new TestChunkCache(3);
		assertEquals(12, cache.indexHelper.getNumChunks()); // 35 values, the last chunk holds 2

		// Rows follow the requested order 6, 0, 2 and are not sorted. Cells are numbered measure
		// by measure: (2,4) is 2 * 5 + 4 = 14, in chunk 14 / 3 = 4.
		float[][] values = cache.get(new int[] { 6, 0, 2 }, new int[] { 4, 1 });
		assertArrayEquals(new float[] { 604, 601 }, values[0], 0f);
		assertArrayEquals(new float[] { 4, 1 }, values[1], 0f);
		assertArrayEquals(new float[] { 204, 201 }, values[2], 0f);
		// cells (0,1) (0,4) (2,1) (2,4) (6,1) (6,4) lie in chunks 0 1 3 4 10 11, asked sorted in one request
		assertEquals(1, cache.requests.size());
		assertArrayEquals(new int[] { 0, 1, 3, 4, 10, 11 }, cache.requests.get(0));

		// cached chunks are not fetched again, only the missing one
		values = cache.get(new int[] { 0, 1 }, new int[] { 1 });
		assertArrayEquals(new float[] { 1 }, values[0], 0f);
		assertArrayEquals(new float[] { 101 }, values[1], 0f);
		assertEquals(2, cache.requests.size());
		assertArrayEquals(new int[] { 2 }, cache.requests.get(1));
	}
}
