package util.cache;

/**
 * Cache interface definition.
 * @param <K> key type
 * @param <V> value type
 */
public interface Cache<K, V> {
    /**
     * Gets an entry from the cache.
     * @param key entry key
     * @return cache entry
     * @throws CacheException on error
     */
    V get(K key) throws CacheException;

    /**
     * Puts an entry into the cache.
     * @param key entry key
     * @param value entry value
     * @throws CacheException on error
     */
    void put(K key, V value) throws CacheException;

    /**
     * Tests if the cache contains an entry with the given key.
     * @param key entry key
     * @return true if cache contains entry with the given key
     * @throws CacheException on error
     */
    boolean containsKey(K key) throws CacheException;

    /**
     * Clears the cache.
     * @throws CacheException on error
     */
    void clear() throws CacheException;

    /**
     * Gets cache maximum capacity.
     * @return cache capacity
     */
    int getMaxEntries();

    /**
     * Gets number of cache entries.
     * @return cache size
     */
    int getNumEntries();
}
