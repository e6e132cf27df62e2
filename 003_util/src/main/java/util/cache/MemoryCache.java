package util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In memory cache with a maximum number of entries; the least recently used entry is evicted first.
 * @param <K> key type
 * @param <V> value type
 */
public class MemoryCache<K, V> implements Cache<K, V> {
   /** Maximum number of entries. */
   private final int maxEntries;
   /** Internal map in access order. */
   private final Map<K, V> map;

   /**
    * Constructor.
    * @param maxEntries maximum number of entries
    */
   public MemoryCache(final int maxEntries) {
      this.maxEntries = maxEntries;
      map = new LinkedHashMap<K, V>(16, 0.75f, true) {
         private static final long serialVersionUID = 1L;

         @Override
         protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
            return size() > MemoryCache.this.maxEntries;
         }
      };
   }

   @Override
   public V get(final K key) {
      return map.get(key);
   }

   @Override
   public void put(final K key, final V value) {
      map.put(key, value);
   }

   @Override
   public boolean containsKey(final K key) {
      return map.containsKey(key);
   }

   @Override
   public void clear() {
      map.clear();
   }

   @Override
   public int getMaxEntries() {
      return maxEntries;
   }

   @Override
   public int getNumEntries() {
      return map.size();
   }
}
