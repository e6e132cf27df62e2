package client.dsl.cache.nonsignal;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import util.cache.key.CacheKeyGenerator;
import util.cache.key.CacheUtils;
import util.cache.key.DefaultCacheKeyGenerator;

/**
 * Cache for value types that should not be partialized.
 *
 * @param <T> the response type
 */
public class CollectiveCache<T> {

    // the cache map
    private final Map<String, T> cache = new HashMap<>();

    // the cache key generator to use
    private final CacheKeyGenerator cacheKeyGenerator = new DefaultCacheKeyGenerator();

    /**
     * Adds a value to the cache.
     *
     * @param method the method for which to cache the value
     * @param args the arguments used to generate the key for the value
     * @param response the response data to cache
     */
    public void put(Method method, Object[] args, Object response) {
        // The key is built from the method and every argument, so calls that differ in any
        // argument get separate entries.
        String cacheKey = CacheUtils.getKey(method, args, cacheKeyGenerator);
        // The cast is unchecked, so a response of another type is stored without complaint and
        // only fails where a caller uses the value from get as T.
        T value = (T) response;
        // putIfAbsent keeps the first value stored for a key; a later put for the same method and
        // arguments does not replace it until clear() is called.
        cache.putIfAbsent(cacheKey, value);
    }

    /**
     * Retrieves data from the cache.
     *
     * @param method the method for which to retrieve the data
     * @param args the arguments for which to retrieve the data
     * @return the value associated with the respective arguments in the cache, if there is one
     */
    public T get(Method method, Object[] args) {
        String cacheKey = CacheUtils.getKey(method, args, cacheKeyGenerator);
        // A null result can mean no entry or an entry holding null; containsValueFor tells the two
        // apart.
        return cache.get(cacheKey);
    }

    /**
     * Indicates whether there is a cache entry for the provided method and argument set.
     *
     * @param method the method for which to check the cache entries
     * @param args the arguments for which to check the cache entries
     * @return {@code true}, if there is a cache entry for the respective query, otherwise {@code false}
     */
    public boolean containsValueFor(Method method, Object[] args) {
        String cacheKey = CacheUtils.getKey(method, args, cacheKeyGenerator);
        return cache.containsKey(cacheKey);
    }

    /**
     * Clears the cache.
     */
    public void clear() {
        cache.clear();
    }
}
