package transfer.chunk;

import exception.InitializationException;

import gnu.trove.map.TIntObjectMap;
import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.Arrays;

import util.cache.Cache;

/**
 * Cache of a measure x chip data matrix held as chunks: missing chunks are fetched in one request
 * per query and kept in the cache back-end.
 */
public abstract class ChunkCache {
	protected final ChunkIndexHelper indexHelper;
	private final Cache<Integer, Chunk> cache;

	/**
	 * The constructor calls createCache before any subclass field is set, so an override may use
	 * only indexHelper and its arguments.
	 */
	protected ChunkCache(int numMeasures, int numChips, int chunkSize, String tmpFilePrefix)
			throws InitializationException {
		this.indexHelper = new ChunkIndexHelper(numMeasures, numChips, chunkSize);
		// The capacity is the chunk count of the whole matrix, so the back-end can hold every
		// chunk at once.
		this.cache = createCache(indexHelper.getNumChunks(), tmpFilePrefix);
	}

	/**
	 * Creates the cache back-end, called by the constructor once the index helper is set.
	 *
	 * @param capacityMemory the number of chunks of the whole matrix
	 */
	protected abstract Cache<Integer, Chunk> createCache(int capacityMemory, String tmpFilePrefix)
			throws InitializationException;

	/**
	 * Fetches the chunks with the given (sorted) numbers from the data source.
	 */
	protected abstract Chunk[] getChunks(int[] chunkNums);

	/**
	 * @return the values of the given rows and columns, as a measure x chip matrix
	 */
	public synchronized float[][] get(int[] measureIndices, int[] chipIndices) {
		// Every chunk the indices touch must be in this map: if getChunks leaves one out, the
		// lookup below yields null and get fails.
		TIntObjectMap<Chunk> chunkByNum = loadChunks(measureIndices, chipIndices);
		float[][] values = new float[measureIndices.length][chipIndices.length];
		for (int i = 0; i < measureIndices.length; i++) {
			for (int j = 0; j < chipIndices.length; j++) {
				Chunk chunk = chunkByNum.get(indexHelper.getChunkNum(measureIndices[i], chipIndices[j]));
				values[i][j] = chunk.getData()[indexHelper.getOffset(measureIndices[i], chipIndices[j])];
			}
		}
		return values;
	}

	/**
	 * Collects the distinct chunks of all requested cells, takes the cached ones and fetches the
	 * rest in a single request. Empty index arrays lead to no request.
	 */
	private TIntObjectMap<Chunk> loadChunks(int[] measureIndices, int[] chipIndices) {
		TIntSet chunkNums = new TIntHashSet();
		for (int measureIndex : measureIndices) {
			for (int chipIndex : chipIndices) {
				chunkNums.add(indexHelper.getChunkNum(measureIndex, chipIndex));
			}
		}
		TIntObjectMap<Chunk> chunkByNum = new TIntObjectHashMap<>(chunkNums.size());
		TIntSet missingChunkNums = new TIntHashSet();
		for (int chunkNum : chunkNums.toArray()) {
			if (cache.containsKey(chunkNum)) {
				chunkByNum.put(chunkNum, cache.get(chunkNum));
			} else {
				missingChunkNums.add(chunkNum);
			}
		}
		// When every chunk is cached, getChunks is not called at all.
		if (!missingChunkNums.isEmpty()) {
			int[] sortedChunkNums = missingChunkNums.toArray();
			// getChunks is documented to receive its numbers sorted; the set gives them in no
			// fixed order.
			Arrays.sort(sortedChunkNums);
			for (Chunk chunk : getChunks(sortedChunkNums)) {
				// Chunks are stored under their own number, not their position in the returned
				// array, so the source may return them in any order.
				cache.put(chunk.getChunkNum(), chunk);
				chunkByNum.put(chunk.getChunkNum(), chunk);
			}
		}
		return chunkByNum;
	}

	/**
	 * Empties the cache.
	 */
	public synchronized void clear() {
		cache.clear();
	}
}
