package client.dsl.cache.nonsignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Partial cache for list response types.
 *
 * @param <T> the concrete item type
 */
public class DiscriminatingListCache<T> extends DiscriminatingCache<T, List<T>> {

    @Override
    protected void putResponse(Map<Integer, T> cacheEntry, List<Integer> discriminatorValues, Object response) {
        
        // for lists, just add each object in order
        List<T> list = (List<T>) response;
        // Items are matched to discriminator values by position, so [4, 9] with response [a, b]
        // stores 4 to a and 9 to b; without assertions a shorter list fails in the loop and extra
        // items are ignored.
        assert list.size() == discriminatorValues.size(); // do not cache incomplete results
        for (int i = 0; i < discriminatorValues.size(); i++) {
            cacheEntry.put(discriminatorValues.get(i), list.get(i));
        }
    }

    @Override
    protected List<T> getResult(Map<Integer, T> cacheEntry, List<Integer> discriminatorValues) {

        // not all discriminator values may have a value in the cache entry,
        // the entries corresponding to the missing values are filled with a null reference
        List<T> list = new ArrayList<>(discriminatorValues.size());
        for (Integer discriminatorValue : discriminatorValues) {
            // The result keeps the length and order of the request; a missing value and a cached
            // null both appear as null.
            list.add(cacheEntry.get(discriminatorValue));
        }

        return list;
    }
}
