package util.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic map cache implementation.
 * @param <K> key type
 * @param <V> value type 
 */
public class MapCache<K, V> implements Cache<K, V> {
   /** Maximum capacity. */
   private static final int MAXIMUM_CAPACITY = 0x40000000;
   
   /** Internal map. */
   private final Map<K, V> map;

   /**
    * Constructor.
    * @param initialCapacity initial capacity
    */
   public MapCache(final int initialCapacity) {
      // Plain HashMap with no eviction; it grows with every new key.
      map = new HashMap<>(initialCapacity);
   }
   
   /**
    * Gets an entry from the cache.
    * @param key entry key
    * @return cache entry
    */
   public V get(final K key) throws CacheException {
      return map.get(key);
   }

   /**
    * Puts entry into cache.
    * @param key entry key
    * @param value entry value
    */
   public void put(final K key, final V value) throws CacheException {
      map.put(key, value);
   }
      
   /**
    * Tests if cache contains given key.
    * @param key entry key
    * @return <tt>true</tt> if cache contains specified key, <tt>false</tt> otherwise
    */
   public boolean containsKey(final K key) throws CacheException {
      return map.containsKey(key);
   }
   
   /**
    * Clears the cache.
    */
   @Override
   public void clear() throws CacheException {
      map.clear();
   }
   
   /**
    * Gets internal cache map.
    * @return internal map.
    */
   public Map<K, V> getMap() {
      // A read-only view, not a copy, so it reflects later puts and clears.
      return Collections.unmodifiableMap(map);
   }

   @Override
   public int getMaxEntries() {
      // A fixed 2^30 reported as capacity; put does not enforce it.
      return MAXIMUM_CAPACITY;
   }

   @Override
   public int getNumEntries() {
      return map.size();
   }
}
