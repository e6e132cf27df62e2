/*
 * Turns lists of key-value entries into maps. createMap builds a one-value-per-key map, and
 * createMultiMap groups values into lists per key through MapUtils. The complete variants then
 * pass the result and an expected key collection on to MapUtils.
 */
package mybatis.util;

import domain.relation.MapEntry;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.MapUtils;

public class MybatisUtils {

    /**
     * Use {@link #createCompleteMap} if a key might not map to a value.
     */
    public static <K,V> Map<K,V> createMap(List<MapEntry<K,V>> entries) {
        Map<K,V> map = new HashMap<K, V>(entries.size());
        for (MapEntry<K,V> entry : entries) {
            V result = map.put(entry.getKey(), entry.getValue());
            // Keys must be unique: with assertions enabled a duplicate key fails here, and
            // otherwise the later entry silently replaces the earlier one.
            assert result == null;
        }
        return map;
    }
    
    public static <K,V> Map<K,List<V>> createMultiMap(List<MapEntry<K,V>> entries) {        
        Map<K,List<V>> map = new HashMap<K, List<V>>();
        for (MapEntry<K,V> entry : entries) {
            MapUtils.addMultiMapValue(map, entry.getKey(), entry.getValue());
        }
        return map;
    }
    
    public static <K,V> Map<K,V> createCompleteMap(List<MapEntry<K,V>> entries, Collection<K> keys) {
        Map<K,V> map = createMap(entries);
        MapUtils.completeMap(map, keys);
        return map;
    }
    
    public static <K,V> Map<K,List<V>> createCompleteMultiMap(List<MapEntry<K,V>> entries, Collection<K> keys) {        
        Map<K,List<V>> multiMap = createMultiMap(entries);
        MapUtils.completeMultiMap(multiMap, keys);
        return multiMap;
    }
}
