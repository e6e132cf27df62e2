package client.dsl.cache.nonsignal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Partial cache for map response types.
 *
 * @param <T> the concrete type of the map value
 */
public class DiscriminatingMapCache<T> extends DiscriminatingCache<T, Map<Integer, T>> {

    @Override
    protected void putResponse(Map<Integer, T> cacheEntry, List<Integer> discriminatorValues, Object response) {
        
        // for maps select the keys from the results
        Map<Integer, T> map = (Map<Integer, T>) response;
        // Duplicate requested values make the list longer than the response map, which trips this
        // assertion when assertions are enabled.
        assert map.size() == discriminatorValues.size() : "Input lists of ids for cached methods returning IntegerIdentifiable must contain each id only once.";
        for (int i = 0; i < discriminatorValues.size(); i++) {
            Integer discriminatorValue = discriminatorValues.get(i);
            // A requested value missing from the response is stored as a key with a null value, so
            // getDeltaQueryArgs treats it as cached from then on.
            cacheEntry.put(discriminatorValue, map.get(discriminatorValue));
        }
    }

    @Override
    protected Map<Integer, T> getResult(Map<Integer, T> cacheEntry, List<Integer> discriminatorValues) {

        // for maps, just sort out the values with the requested keys, keys without an entry map to null
        Map<Integer, T> map = new HashMap<>(discriminatorValues.size());
        for (Integer discriminatorValue : discriminatorValues) {
            T value = cacheEntry.get(discriminatorValue);
            // Every requested value becomes a key in the result, even when the slot has no value
            // for it.
            map.put(discriminatorValue, value);
        }

        return map;
    }

}
