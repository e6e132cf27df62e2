package util.cache;

import exception.InitializationException;

/**
 * Two level cache implementation, stores objects in a memory cache
 * and uses a file cache as backup.
 */
public class TwoLevelCache<K, V> implements Cache<K, V> {
   /** Memory cache. */
   private final MemoryCache<K, V> memoryCache;
   /** File cache, used as backup for the in memory cache. */
   private final FileCache<K, V> fileCache;
   /** Statistics counters. */
   private int nGetRequests, nGetMemoryHits, nGetFileHits, nContainsRequests, nContainsHits;

   /**
    * Constructor.
    * @param maxEntriesMemory maximum number of cache entries in memory
    * @param maxEntriesFile maximum number of file cache entries
    * @param tmpFilePrefix temporary file prefix
    * @throws InitializationException if creating temporary files fails
    */
   public TwoLevelCache(final int maxEntriesMemory,
                        final int maxEntriesFile,
                        final String tmpFilePrefix) throws InitializationException {
      memoryCache = new MemoryCache<K, V>(maxEntriesMemory);
      // If creating the file cache throws, the constructor fails and the memory cache is discarded
      // with it.
      fileCache = new FileCache<K, V>(maxEntriesFile, tmpFilePrefix);
   }

   @Override
   public V get(final K key) throws CacheException {
      V value = null;
      nGetRequests++;

      // Memory is checked first; a file hit is copied into memory so the next get is served there.
      if (memoryCache.containsKey(key)) {
         value = memoryCache.get(key);
         nGetMemoryHits++;
      } else if (fileCache.containsKey(key)) {
         // The file cache returns a freshly deserialized object, so this value is a copy of what
         // was put.
         value = fileCache.get(key);
         nGetFileHits++;
         memoryCache.put(key, value);
      }

      return value;
   }

   @Override
   public void put(final K key, final V value) throws CacheException {
      // Writes go to both levels, so the file cache keeps an entry after the memory cache drops
      // it, within its own limit. Memory is written first, so it still holds the value if the file
      // write throws.
      memoryCache.put(key, value);
      fileCache.put(key, value);
   }

   @Override
   public boolean containsKey(final K key) {
      nContainsRequests++;
      // Evaluation stops at the memory cache when it has the key.
      final boolean hit = memoryCache.containsKey(key) || fileCache.containsKey(key);

      if (hit) {
         nContainsHits++;
      }

      return hit;
   }

   @Override
   public void clear() throws CacheException {
      memoryCache.clear();
      fileCache.clear();
   }

   @Override
   public int getMaxEntries() {
      // Entries are stored in both levels, so the larger level bounds the count rather than the
      // sum.
      return Math.max(memoryCache.getMaxEntries(), fileCache.getMaxEntries());
   }

   @Override
   public int getNumEntries() {
      return Math.max(memoryCache.getNumEntries(), fileCache.getNumEntries());
   }

   /**
    * Gets cache statistics.
    * @return statistics,
    *    <ul>
    *      <li>1 - number of get requests</li>
    *      <li>2 - number of get requests that retrieved value from memory cache</li>
    *      <li>3 - number of get requests that retrieved value from backup file cache</li>
    *      <li>4 - number of containsKey requests</li>
    *      <li>5 - number of containsKey requests that found the key</li>
    *    </ul>
    */
   public int[] getStatistics() {
      // The array order matches the list above: index 0 is get requests, index 4 is containsKey
      // hits.
      return new int[] {
         nGetRequests,
         nGetMemoryHits,
         nGetFileHits,
         nContainsRequests,
         nContainsHits
      };
   }

   /**
    * Resets statistics counters.
    */
   public void resetStatistics() {
      nGetRequests = 0;
      nGetMemoryHits = 0;
      nGetFileHits = 0;
      nContainsRequests = 0;
      nContainsHits = 0;
   }

   /**
    * Gets temporary file path.
    * @return temporary file path
    */
   public String getTmpFilePath() {
      return fileCache.getTmpFilePath();
   }
}
