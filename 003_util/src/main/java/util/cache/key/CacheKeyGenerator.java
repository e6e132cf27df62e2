package util.cache.key;

/** 
 * Cache key generator.
 */
public interface CacheKeyGenerator {
   /**
    * Get key for given object.
    * @param obj object
    * @return cache key for object
    */
   String getKey(Object obj);
}
