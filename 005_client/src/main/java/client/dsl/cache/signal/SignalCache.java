package client.dsl.cache.signal;

import constant.DataType;

import exception.InitializationException;

import gnu.trove.map.TIntIntMap;
import gnu.trove.map.TIntObjectMap;
import gnu.trove.map.hash.TIntObjectHashMap;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import service.CCEDataServiceInterface;

import transfer.chunk.Chunk;
import transfer.chunk.ChunkCache;

import util.IndexMapUtils;
import util.cache.Cache;
import util.cache.CacheException;
import util.cache.TwoLevelCache;
import util.lang.CompositeKey;
import util.lang.Triplet;

/**
 * Cache for signal data queries.
 */
public final class SignalCache {

    /** file name prefix for tmp files containing disk cache data */
    private static final String TMP_FILE_PREFIX = "gv-signal-%03d-%s-";
    /**
     * Only the initial capacity of the per-platform maps, not a limit on the number of platforms.
     */
    private static final int NUM_PLATFORMS = 50;
    /**
     * Decimal megabyte, so 200 * MB is 200,000,000 bytes; 1000 * MB still fits in an int, but much
     * larger factors would overflow.
     */
    private static final int MB = 1000000;

    private final CCEDataServiceInterface cceDataService;

    /**
     * Cache back-end for signal data.
     */
    private static final class SignalChunkCache extends ChunkCache {

        // service for chunk data retrieval
        private final CCEDataServiceInterface cceDataService;

        // platform ID and data type for which the cache is created
        private final int platformId;
        private final DataType dataType;

        // constructor
        public SignalChunkCache(CCEDataServiceInterface cceDataService, int platformId, DataType dataType, int numMeasures, int numChips, int chunkSize)
                throws InitializationException {
            // Platform 7 gives a prefix starting with "gv-signal-007-", followed by the
            // lower-cased toString of the data type.
            super(numMeasures, numChips, chunkSize,
                    String.format(TMP_FILE_PREFIX, platformId, dataType.toString().toLowerCase()));
            this.cceDataService = cceDataService;
            this.platformId = platformId;
            this.dataType = dataType;
        }

        @Override
        protected Cache<Integer, Chunk> createCache(int capacityMemory, String tmpFilePrefix) throws InitializationException {
            // memory holds up to 200 MB and the file up to 1000 MB of chunk data
            int bytesPerChunk = (this.indexHelper.getChunkSize() + 1) * Float.BYTES;
            int maxEntriesMemory = 200 * MB / bytesPerChunk;
            int maxEntriesFile = 1000 * MB / bytesPerChunk;

            return new TwoLevelCache<>(maxEntriesMemory, maxEntriesFile, tmpFilePrefix);
        }

        @Override
        protected Chunk[] getChunks(int[] chunkNums) {
            // Fetches chunks only for the platform and data type this back end was created for.
            return this.cceDataService.getDataChunks(this.platformId, this.dataType, chunkNums).getChunks();
        }
    }

    // components for signal data and mapping of IDs to row/column indices in the array
    private final Map<CompositeKey<Integer, DataType>, SignalChunkCache> cacheByPlatformIdAndDataType;
    /**
     * Index maps are keyed by platform only and are shared by all data types of that platform.
     */
    private final TIntObjectMap<TIntIntMap> measureIndexMapByPlatformId;
    private final TIntObjectMap<TIntIntMap> chipIndexMapByPlatformId;

    // the request date of the measure/chip metadata retrieved for a platform ID
    private final Map<Integer, Date> requestDateByPlatformId;

    /**
     * Constructor.
     *
     * @param cceDataService service to use for data retrieval
     */
    public SignalCache(CCEDataServiceInterface cceDataService) {
        this.cacheByPlatformIdAndDataType = new HashMap<>(NUM_PLATFORMS);
        this.measureIndexMapByPlatformId = new TIntObjectHashMap<>(NUM_PLATFORMS);
        this.chipIndexMapByPlatformId = new TIntObjectHashMap<>(NUM_PLATFORMS);
        this.requestDateByPlatformId = new HashMap<>(NUM_PLATFORMS);
        this.cceDataService = cceDataService;
    }

    /**
     * Retrieves signal data from the cache.
     *
     * @param platformId the platform ID for which to retrieve the data
     * @param dataType the data type for which to retrieve the data
     * @param measureIds the measure IDs for which to retrieve the data
     * @param chipIds the chip IDs for which to retrieve the data
     * @return the measure-chip matrix of signal values for the respective parameters
     */
    public synchronized float[][] getSignalData(int platformId, DataType dataType, int[] measureIds, int[] chipIds) {
        // getCache must run first: on first use it stores the index maps that the lookups below
        // read. It has no lock of its own and relies on this method being synchronized.
        SignalChunkCache cache = getCache(platformId, dataType);

        TIntIntMap measureIndexMap = this.measureIndexMapByPlatformId.get(platformId);
        TIntIntMap chipIndexMap = this.chipIndexMapByPlatformId.get(platformId);

        // map IDs to indices
        int[] measureIndices = IndexMapUtils.getIndices(measureIndexMap, measureIds);
        int[] chipIndices = IndexMapUtils.getIndices(chipIndexMap, chipIds);

        return cache.get(measureIndices, chipIndices);
    }

    /**
     * Provides the data cache for the passed platform ID and data type.
     * If there is no cache yet, it will be created first.
     *
     * @param platformId the platform ID for which a cache should be provided
     * @param dataType the data type for which a cache should be provided
     * @return the data cache for the platform ID and data type
     */
    private SignalChunkCache getCache(int platformId, DataType dataType) {
        CompositeKey<Integer, DataType> key = new CompositeKey<>(platformId, dataType);

        // A second data type for a known platform fetches the metadata again and replaces that
        // platform's index maps and request date.
        if (!this.cacheByPlatformIdAndDataType.containsKey(key)) {
            // create cache

            // retrieve meta data
            Triplet<int[], int[], Date> measureAndChipIdsDate = cceDataService.getMeasureChipIdsRequestDate(platformId);
            int[] measureIds = measureAndChipIdsDate.getFirst();
            int[] chipIds = measureAndChipIdsDate.getSecond();
            Date creationDate = measureAndChipIdsDate.getThird();

            // map measure IDs to row indices
            this.measureIndexMapByPlatformId.put(platformId, IndexMapUtils.createIndexMap(measureIds));

            // map chip IDs to column indices
            this.chipIndexMapByPlatformId.put(platformId, IndexMapUtils.createIndexMap(chipIds));

            // cache the date
            this.requestDateByPlatformId.put(platformId, creationDate);

            // create and cache cache back-end
            int numMeasures = measureIds.length;
            int numChips = chipIds.length;
            // This chunk size also drives the entry limits computed in createCache.
            int chunkSize = 200;
            try {
                SignalChunkCache cache = new SignalChunkCache(cceDataService, platformId, dataType, numMeasures, numChips, chunkSize);
                this.cacheByPlatformIdAndDataType.put(key, cache);
            } catch (InitializationException e) {
                // No back end is stored for the key, but the index maps and date for the platform
                // are already in place, so the next call retries creation.
                throw new CacheException("Unable to create cache back-end", e);
            }
        }

        return this.cacheByPlatformIdAndDataType.get(key);
    }

    /**
     * Clears the cache.
     */
    public synchronized void clear() {

        // undo all structures for all platform IDs
        for (CompositeKey<Integer, DataType> key : this.cacheByPlatformIdAndDataType.keySet()) {
            int platformId = key.getFirst();
            this.cacheByPlatformIdAndDataType.get(key).clear();
            // The index maps exist for each key because getCache stores them before the back end;
            // a platform with several data types has its maps cleared more than once.
            this.measureIndexMapByPlatformId.get(platformId).clear();
            this.chipIndexMapByPlatformId.get(platformId).clear();
        }
        this.cacheByPlatformIdAndDataType.clear();
        this.measureIndexMapByPlatformId.clear();
        this.chipIndexMapByPlatformId.clear();
        this.requestDateByPlatformId.clear();
    }

    /**
     * Provides the mapping of platform IDs to the date of the cached measure/chip metadata.
     * The returned mapping is a snapshot of the cache state at the time of the query.
     *
     * @return the mapping of platform IDs to the date of the cached measure/chip metadata
     */
    public synchronized Map<Integer, Date> getRequestDateByPlatformId() {
        // Returns a copy so callers never see later changes and cannot change the cache's own map;
        // the Date objects themselves are shared.
        return new HashMap<>(this.requestDateByPlatformId);
    }
}
