package client.dsl.cache.nonsignal;

import annotation.Discriminator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import util.ReflectionUtils;
import util.ValueHolder;
import util.cache.key.CacheKeyGenerator;
import util.cache.key.CacheUtils;
import util.cache.key.DefaultCacheKeyGenerator;

/**
 * Partial cache employing one method parameter as a discriminator.
 * There will be one cache slot/entry for each set of calls to the respective cached method which varies only in the argument passed for the respective
 * discriminator parameter.
 *
 * This cache realizes partial caching for methods employing a discriminating argument which is capable to be subset.
 * If a certain query (containing a value set X as to be partially cacheable discriminating argument) was already executed and some part X1 of X was cached,
 * the next execution of the same query with a (possibly modified) set X2 as discriminating argument will be split up into a delta query (executed only for
 * the delta X2 \ X1 and its results) and a delta response (the intersection of X2 and X1 with their results taken out of the cache).
 * This delta response and the results of the delta query can then be combined to form the response to the original query.
 *
 * @param <T> the concrete type of the value objects of the responses
 * @param <C> the concrete type of the response
 */
public abstract class DiscriminatingCache<T, C> {

    // the actual cache map
    // each entry maps discriminator values to their cached values
    protected final Map<String, Map<Integer, T>> cache = new HashMap<>();

    // the cache key generator to use
    protected final CacheKeyGenerator cacheKeyGenerator = new DefaultCacheKeyGenerator();

    /**
     * Adds response data to the cache.
     *
     * @param method the method for which to cache the response data
     * @param args the method arguments for which to cache the response data
     * @param response the response data to cache
     */
    public void put(Method method, Object[] args, Object response) {
        // The method must have a parameter annotated with Discriminator; getDiscriminatorValues
        // asserts a non-negative index, which is only checked when assertions are enabled.
        int discriminatorIndex = ReflectionUtils.getAnnotatedParameterIndex(method, Discriminator.class);
        List<Integer> discriminatorValues = getDiscriminatorValues(method, args, discriminatorIndex);
        int size = discriminatorValues.size();

        // insert the results, using the method and all arguments except the discriminator as key
        String cacheKey = CacheUtils.getKey(method, args, discriminatorIndex, cacheKeyGenerator);
        // putIfAbsent keeps an existing slot, so new values are merged into the slot built by
        // earlier calls with the same non-discriminator arguments; the size only sizes a new map.
        cache.putIfAbsent(cacheKey, new HashMap<>(size));
        // Read the slot back instead of keeping the new map, because putIfAbsent may have kept an
        // older one.
        Map<Integer, T> cacheEntry = cache.get(cacheKey);

        // How response items are matched to discriminator values is up to the subclass.
        putResponse(cacheEntry, discriminatorValues, response);
    }

    /**
     * Puts the provided response data in the provided cache entry.
     *
     * @param cacheEntry the cache entry in which to put the response
     * @param discriminatorValues the values used for the discriminator parameter
     * @param response the response data to put in the cache entry
     */
    protected abstract void putResponse(Map<Integer, T> cacheEntry, List<Integer> discriminatorValues, Object response);

    /**
     * Retrieves data from the cache.
     *
     * @param method the method for which to retrieve the result data
     * @param args the arguments for which to retrieve the results
     * @return the data associated with the respective arguments in the cache, if there is one,
     *         there is no guarantee that all results for the discriminator values passed in the query will be returned in the same type as the query
     */
    public C get(Method method, Object[] args) {
        int discriminatorIndex = ReflectionUtils.getAnnotatedParameterIndex(method, Discriminator.class);
        List<Integer> discriminatorValues = getDiscriminatorValues(method, args, discriminatorIndex);
        String cacheKey = CacheUtils.getKey(method, args, discriminatorIndex, cacheKeyGenerator);
        Map<Integer, T> cacheEntry = cache.get(cacheKey);
        // Null only when no slot exists for the non-discriminator arguments; an existing slot may
        // still lack some requested values.
        C result = cacheEntry != null ? getResult(cacheEntry, discriminatorValues) : null;
        return result;
    }

    /**
     * Returns the values for all providing discriminator values from the input cache entry.
     *
     * @param cacheEntry the cache entry from which to retrieve the results
     * @param discriminatorValues the discriminator values for which to get the results
     * @return the data from the cache entry, it is not guaranteed that the types of values in the cache entry and the returned data is the same,
     *         also, not all discriminator values might have a value in the cache
     */
    protected abstract C getResult(Map<Integer, T> cacheEntry, List<Integer> discriminatorValues);

    /**
     * Provides the discriminator values from the current method/argument set.
     *
     * @param method method for which to get the discriminator values
     * @param args arguments for which to get the discriminator values
     * @param discriminatorIndex index of the discriminator argument in the method signature
     * @return the list of discriminator values for the current method/argument set
     */
    protected static List<Integer> getDiscriminatorValues(Method method, Object[] args, int discriminatorIndex) {
        assert discriminatorIndex >= 0;
        // Unchecked cast: the discriminator argument must be a List of Integer; other element
        // types fail only when an element is read as Integer.
        return (List<Integer>) args[discriminatorIndex];
    }

    /**
     * Prepares the arguments of a query for the delta query.
     * If a response to a certain query asking for some set X of discriminating arguments was already cached we will take all entries in the cache
     * where the discriminator is in X and query those separately for whose discriminator values no entries were found in the cache.
     * The results of the latter (delta) query can then be combined with the result fetched from the cache to form the complete result.
     *
     * @param method the original query for which to retrieve the delta query arguments
     * @param args the arguments for which to retrieve the data and to adapt for the delta query
     * @param deltaEmpty holder for a return value indicating whether the created delta query is empty, i.e., there are no missing items
     * @return the arguments for the delta query
     */
    public Object[] getDeltaQueryArgs(Method method, Object[] args, ValueHolder<Boolean> deltaEmpty) {
        int discriminatorIndex = ReflectionUtils.getAnnotatedParameterIndex(method, Discriminator.class);
        List<Integer> discriminatorValues = getDiscriminatorValues(method, args, discriminatorIndex);
        String cacheKey = CacheUtils.getKey(method, args, discriminatorIndex, cacheKeyGenerator);
        Map<Integer, T> cacheEntry = cache.get(cacheKey);

        // Shallow copy, so replacing the discriminator argument leaves the caller's array
        // untouched while the other arguments are shared.
        Object[] deltaQueryArgs = Arrays.copyOf(args, args.length);
        // When no slot exists, the delta arguments equal the original ones and deltaEmpty stays
        // false, so the full query is run.
        deltaEmpty.value = false;

        if (cacheEntry != null) {
            // LinkedHashSet keeps the requested order and drops duplicates; for example, requested
            // [5, 3, 5, 7] with 3 cached gives the delta [5, 7].
            LinkedHashSet<Integer> missingDiscriminatorValues = new LinkedHashSet<>(discriminatorValues);
            missingDiscriminatorValues.removeAll(cacheEntry.keySet());
            deltaQueryArgs[discriminatorIndex] = new ArrayList<>(missingDiscriminatorValues);
            // True only when every requested value has a key in the slot, in which case the delta
            // discriminator list is empty.
            deltaEmpty.value = missingDiscriminatorValues.isEmpty();
        }

        return deltaQueryArgs;
    }

    /**
     * Clears the cache.
     */
    public void clear() {
        cache.clear();
    }

}
