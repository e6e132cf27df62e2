/*
 * Static helpers for three map shapes: plain maps, multimaps (key to List) and maps of sets (key
 * to LinkedHashSet). They build these maps from collections, lists and pairs. They also add
 * values, fill in missing keys, extract sub-maps, merge, invert and sort. The add helpers
 * (addMultiMapValue, addMapOfSetValue) are the shared building block for the inversion and
 * pair-conversion methods, and they need the existing value collections to be mutable. Most
 * methods return new maps; the add and complete methods change the map passed in.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import util.lang.Pair;

public class MapUtils {

	private MapUtils() {
	}

	/**
	 * Keys come from keyFunction. A second value that yields an existing key raises
	 * IllegalArgumentException instead of replacing the first value.
	 */
	public static <K, V> Map<K, V> createMap(Collection<V> collection, Function<? super V, ? extends K> keyFunction) {
		Map<K, V> map = new HashMap<K, V>(collection.size());
		for (V value: collection) {
			K key = keyFunction.apply(value);
			if (map.containsKey(key)) {
				throw new IllegalArgumentException("KeyFunction " + keyFunction + " is not unique; duplicate key: " + key);
			}
			map.put(key, value);
		}
		return map;
	}
	
	public static <T, K, V> Map<K, V> createMap(Collection<T> collection, Function<? super T, ? extends K> keyFunction, Function<? super T, ? extends V> valueFunction) {
		Map<K, V> map = new HashMap<K, V>(collection.size());
		for (T t: collection) {
			K key = keyFunction.apply(t);
			V value = valueFunction.apply(t);
			if (map.containsKey(key)) {
				throw new IllegalArgumentException("KeyFunction " + keyFunction + " is not unique; duplicate key: " + key);
			}
			map.put(key, value);
		}
		return map;
	}
	
	public static <K, T> Map<K, List<T>> createMultiMap(Collection<T> collection, Function<? super T, ? extends K> keyFunction) {
		return collection.stream().collect(Collectors.groupingBy(keyFunction));
	}

	/**
	 * Maps each position to its element, for example [x, y] gives {0=x, 1=y}.
	 */
	public static <V> Map<Integer, V> createInverseIndexMap(List<V> values)  {
		int size = values.size();
		Map<Integer, V> map = new HashMap<>(size);
		int i = 0;
		for (V v: values) {
			map.put(i, v);
			++i;
		}
		return map;
	}
	
	/**
	 * If a value appears more than once, the later put wins, so [x, y, x] maps x to 2.
	 */
	public static <V> Map<V, Integer> createIndexMap(List<V> values)  {
		int size = values.size();
		Map<V, Integer> map = new HashMap<>(size);
		int i = 0;
		for (V v: values) {
			map.put(v, i);
			++i;
		}
		return map;
	}
	
	/**
	 * A new key starts a one-element ArrayList. An existing key's list is appended to in place, so
	 * that list must be mutable; lists placed by completeMultiMap without a supplier are
	 * Collections.emptyList() and reject additions.
	 */
	public static <K, V> void addMultiMapValue(Map<K, List<V>> map, K key, V value) {
		if (map.containsKey(key)) {
			map.get(key).add(value);
		}
		else {
			List<V> lst = new ArrayList<V>(1);
			lst.add(value);
			map.put(key, lst);
		}
	}
	
	public static <K, V> void addMultiMapValues(Map<K, List<V>> map, K key, List<V> values) {
		if (map.containsKey(key)) {
			map.get(key).addAll(values);
		}
		else {
			// The caller's list is stored itself, not copied, so later additions for this key
			// change that list.
			map.put(key, values);
		}
	}

	public static <K, V> void addMapOfSetValue(Map<K, Set<V>> mapOfSet, K key, V value) {
		if (mapOfSet.containsKey(key)) {
			mapOfSet.get(key).add(value);
		}
		else {
			Set<V> lst = new LinkedHashSet<V>(1);
			lst.add(value);
			mapOfSet.put(key, lst);
		}
	}

	public static <K, V> void addMapOfSetValues(Map<K, Set<V>> mapOfSet, K key, Collection<V> values) {
		if (mapOfSet.containsKey(key)) {
			mapOfSet.get(key).addAll(values);
		}
		else {
			// Unlike addMultiMapValues, the values are copied into a new LinkedHashSet.
			mapOfSet.put(key, new LinkedHashSet<V>(values));
		}
	}

	/**
	 * Only absent keys are filled, and valueSupplier is called once for each of them. A key that
	 * is present with a null value is left as it is.
	 */
	public static <K, V> void completeMap(Map<K, V> map, Collection<K> keys, Supplier<V> valueSupplier) {
		for (K key: keys) {
			if (! map.containsKey(key)) {
				map.put(key, valueSupplier.get());
			}
		}
	}
	
	public static <K, V> void completeMap(Map<K, V> map, Collection<K> keys) {
		completeMap(map, keys, () -> null);
	}

	public static <K, V> void completeMultiMap(Map<K, List<V>> multiMap, Collection<K> keys, Supplier<List<V>> valueSupplier) {
		completeMap(multiMap, keys, valueSupplier);
	}
	
	public static <K, V> void completeMultiMap(Map<K, List<V>> multiMap, Collection<K> keys) {
		completeMap(multiMap, keys, () -> Collections.emptyList());
	}

	public static <K, V> void completeMapOfSet(Map<K, Set<V>> mapOfSet, Collection<K> keys) {
		completeMap(mapOfSet, keys, () -> Collections.emptySet());
	}
	
	public static <K, V, W> void completeMapOfMap(Map<K, Map<V, W>> mapOfSet, Collection<K> keys) {
		completeMap(mapOfSet, keys, () -> Collections.emptyMap());
	}

	/**
	 * Requested keys missing from map end up mapped to null through completeMap. Present keys
	 * share the source value object.
	 */
	public static <K, V> Map<K, V> getMap(Map<K, V> map, Collection<K> keys) {
		Map<K, V> subMap = new HashMap<>();
		for (K key: keys) {
			if (map.containsKey(key)) {
				subMap.put(key, map.get(key));
			}
		}
		completeMap(subMap, keys);
		return subMap;
	}

	/**
	 * Present keys share the source list; absent keys each get their own new empty ArrayList.
	 */
	public static <K, V> Map<K, List<V>> getMultiMap(Map<K, List<V>> multiMap, Collection<K> keys) {
		Map<K, List<V>> subMap = new HashMap<>();
		for (K key: keys) {
			if (multiMap.containsKey(key)) {
				subMap.put(key, multiMap.get(key));
			}
		}
		completeMap(subMap, keys, () -> new ArrayList<V>(0));
		return subMap;
	}
	
	public static <K, V> Map<K, Set<V>> getMapOfSet(Map<K, Set<V>> mapOfSet, Collection<K> keys) {
		Map<K, Set<V>> subMap = new HashMap<>();
		for (K key: keys) {
			if (mapOfSet.containsKey(key)) {
				subMap.put(key, mapOfSet.get(key));
			}
		}
		completeMap(subMap, keys, () -> new LinkedHashSet<V>(0));
		return subMap;
	}
	
	/**
	 * Returns one entry per key, in key order and including duplicates, with null for any key not
	 * in the map.
	 */
	public static <K, V> List<V> getMapValues(Map<K, V> map, Collection<K> keys) {
		List<V> values = new ArrayList<>();
		for (K key: keys) {
			V v = map.get(key);
			values.add(v);
		}
		return values;
	}
	
	/**
	 * Concatenates the lists of the given keys in key order; keys with no entry add nothing.
	 */
	public static <K, V> List<V> getMultiMapValues(Map<K, List<V>> multiMap, Collection<K> keys) {
		List<V> values = new ArrayList<>();
		for (K key: keys) {
			List<V> valuesForKey = multiMap.get(key);
			if (valuesForKey != null) {
				values.addAll(valuesForKey);
			}
		}
		return values;
	}


	public static <K, V> List<V> getMultiMapValues(Map<K, List<V>> multiMap) {
		return getMultiMapValues(multiMap, multiMap.keySet());
	}

	public static <K, V> List<V> getMapOfSetValues(Map<K, Set<V>> mapOfSet, Collection<K> keys) {
		List<V> values = new ArrayList<>();
		for (K key: keys) {
			Set<V> valuesForKey = mapOfSet.get(key);
			if (valuesForKey != null) {
				values.addAll(valuesForKey);
			}
		}
		return values;
	}
	
	public static <K, V> List<V> getMapOfSetValues(Map<K, Set<V>> mapOfSet) {
		return getMapOfSetValues(mapOfSet, mapOfSet.keySet());
	}

	public static <K, V> Map<K, List<V>> mergeMultiMaps(Map<K, List<V>> multiMap1, Map<K, List<V>> multiMap2) {		
		return mergeMultiMaps(HashMap::new, multiMap1, multiMap2);
	}
	
	/**
	 * Keys present in both maps are merged twice, and the second put simply replaces the first
	 * with an equal list. Every result list is new, with multiMap1 values first: {a=[1]} and
	 * {a=[2], b=[3]} give {a=[1,2], b=[3]}.
	 */
	public static <K, V> Map<K, List<V>> mergeMultiMaps(Supplier<Map<K, List<V>>> supplier, Map<K, List<V>> multiMap1, Map<K, List<V>> multiMap2) {
		Map<K, List<V>> mergedMultiMap = supplier.get();
		for (K key: multiMap1.keySet()) {
			List<V> multiMap1Values = multiMap1.get(key);
			List<V> multiMap2Values = multiMap2.get(key);
			mergedMultiMap.put(key, mergeLists(multiMap1Values, multiMap2Values));
		}
		for (K key: multiMap2.keySet()) {
			List<V> multiMap1Values = multiMap1.get(key);
			List<V> multiMap2Values = multiMap2.get(key);
			mergedMultiMap.put(key, mergeLists(multiMap1Values, multiMap2Values));
		}
		return mergedMultiMap;
	}
	
	/**
	 * A null list counts as empty, which lets callers pass the result of get for a key only one
	 * map holds.
	 */
	private static <T> List<T> mergeLists(List<T> list1, List<T> list2) {
		int size = 0;
		size += list1 != null ? list1.size() : 0;
		size += list2 != null ? list2.size() : 0;
		List<T> mergedList = new ArrayList<T>(size);
		if (list1 != null) {
			mergedList.addAll(list1);
		}
		if (list2 != null) {
			mergedList.addAll(list2);
		}
		return mergedList;
	}
	
	public static <K, V> Map<K, Set<V>> mergeMapOfSets(Map<K, Set<V>> mapOfSet1, Map<K, Set<V>> mapOfSet2) {		
		Map<K, Set<V>> mergedMapOfSet = new HashMap<>();
		for (K key: mapOfSet1.keySet()) {
			Set<V> mapOfSet1Values = mapOfSet1.get(key);
			Set<V> mapOfSet2Values = mapOfSet2.get(key);
			mergedMapOfSet.put(key, mergeSets(mapOfSet1Values, mapOfSet2Values));
		}
		for (K key: mapOfSet2.keySet()) {
			Set<V> mapOfSet1Values = mapOfSet1.get(key);
			Set<V> multiMap2Values = mapOfSet2.get(key);
			mergedMapOfSet.put(key, mergeSets(mapOfSet1Values, multiMap2Values));
		}
		return mergedMapOfSet;
	}
	
	/**
	 * Like mergeLists, but the LinkedHashSet drops values present in both sets while keeping
	 * set1's order first.
	 */
	private static <V> Set<V> mergeSets(Set<V> set1, Set<V> set2) {
		int size = 0;
		size += set1 != null ? set1.size() : 0;
		size += set2 != null ? set2.size() : 0;
		Set<V> merged = new LinkedHashSet<V>(size);
		if (set1 != null) {
			merged.addAll(set1);
		}
		if (set2 != null) {
			merged.addAll(set2);
		}
		return merged;
	}
	
	/**
	 * When several keys share a value, whichever key is iterated last becomes that value's key, so
	 * the result depends on the map's iteration order.
	 */
	public static <K,V> Map<V,K> getInverseMap(Map<K,V> map) {
		Map<V,K> inverse = new HashMap<>();
		for (K key: map.keySet()) {
			inverse.put(map.get(key), key);
		}
		return inverse;
	}
	
	/**
	 * Groups the keys by their value, so {a=1, b=1} gives {1=[a, b]} with keys in iteration order.
	 */
	public static <K,V> Map<V,List<K>> getMultiInverseMap(Map<K,V> map) {
		Map<V,List<K>> inverse = new HashMap<V,List<K>>();
		for (K key: map.keySet()) {
			V value = map.get(key); 
			addMultiMapValue(inverse, value, key);
		}
		return inverse;
	}

	public static <K,V> Map<V,List<K>> getInverseMultiMap(Map<K,List<V>> multiMap) {
		Map<V,List<K>> inverse = new HashMap<V,List<K>>();
		for (K key: multiMap.keySet()) {
			for (V value: multiMap.get(key)) {
				addMultiMapValue(inverse, value, key);
			}
		}
		return inverse;
	}
	
	public static <K,V> Map<V,Set<K>> getInverseMapOfSet(Map<K,Set<V>> mapOfSet) {
		Map<V,Set<K>> inverse = new HashMap<V,Set<K>>();
		for (K key: mapOfSet.keySet()) {
			for (V value: mapOfSet.get(key)) {
				addMapOfSetValue(inverse, value, key);
			}
		}
		return inverse;
	}
	
	/**
	 * The LinkedHashMap keeps the keys in the order set by the comparator.
	 */
	public static <K,V> Map<K,V> getSortedMap(Map<K,V> map, Comparator<K> comparator) {
		Map<K,V> sortedMap = new LinkedHashMap<K,V>(map.size());
		List<K> keys = new ArrayList<K>(map.keySet());
		keys.sort(comparator);
		for (K key: keys) {
			sortedMap.put(key, map.get(key));
		}
		return sortedMap;
	}

	public static <K,V> Map<K,List<V>> getSortedMultiMap(Map<K,List<V>> map, Comparator<K> keyComparator, Comparator<V> valueComparator) {
		Map<K,List<V>> sortedMultiMap = new LinkedHashMap<>(map.size());
		List<K> keys = new ArrayList<K>(map.keySet());
		keys.sort(keyComparator);
		for (K key: keys) {
			// The list is sorted as a copy, so the input map's lists keep their order.
			List<V> values = new ArrayList<V>(map.get(key));
			values.sort(valueComparator);
			sortedMultiMap.put(key, values);
		}
		return sortedMultiMap;
	}

	/**
	 * Returns true for a map with no keys and also for one whose lists are all empty.
	 */
	public static <K,V> boolean isEmpty(Map<K,List<V>> multiMap) {
		for (K key: multiMap.keySet()) {
			if (! multiMap.get(key).isEmpty()) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * The assert only runs when assertions are enabled. Otherwise an empty map makes next() throw
	 * NoSuchElementException, and a larger map yields its first key in iteration order.
	 */
	public static <K, V> K getSingleKey(Map<K, V> map) {
		assert map.size() == 1;
		Iterator<K> iterator = map.keySet().iterator();
		return iterator.next();
	}
	
	public static <K, V> V getSingleValue(Map<K, V> map) {
		assert map.size() == 1;
		Iterator<V> iterator = map.values().iterator();
		return iterator.next();
	}

	public static <K, V> Map<K, List<V>> convertToMultiMap(Map<K, V> map) {
		Map<K, List<V>> multiMap = new LinkedHashMap<K, List<V>>();
		for (K key : map.keySet()) {
			V value = map.get(key);
			// A null value becomes an empty list, not a one-element list holding null; both kinds
			// of list are immutable.
			List<V> values = value != null ? List.of(value) : Collections.emptyList();
			multiMap.put(key, values);
		}
		return multiMap;
	}

	/**
	 * Groups each pair's first part with the value that map gives for its second part, so a
	 * missing or null mapping raises IllegalArgumentException.
	 */
	public static <K, V, T> Map<K, List<V>> keyValuePairsToMultiMap(List<Pair<K, T>> pairs, Map<T, V> map) {
		Map<K, List<V>> multiMap = new LinkedHashMap<>();
		for (Pair<K, T> pair : pairs) {
			V value = map.get(pair.getSecond());
			if (value == null) {
				throw new IllegalArgumentException("Value mapping is missing for " + pair.getSecond().toString());
			}
			addMultiMapValue(multiMap, pair.getFirst(), value);
		}
		return multiMap;
	}

	/**
	 * Mirror of keyValuePairsToMultiMap: the pair's first part is looked up in map and the second
	 * part is the grouping key.
	 */
	public static <K, V, T> Map<K, List<V>> valueKeyPairsToMultiMap(List<Pair<T, K>> pairs, Map<T, V> map) {
		Map<K, List<V>> multiMap = new LinkedHashMap<K, List<V>>();
		for (Pair<T, K> pair : pairs) {
			V value = map.get(pair.getFirst());
			if (value == null) {
				throw new IllegalArgumentException("Value mapping is missing for " + pair.getFirst().toString());
			}
			addMultiMapValue(multiMap, pair.getSecond(), value);
		}
		return multiMap;
	}

	/**
	 * Both mappers run on every pair, and repeated values under one key collapse in its
	 * LinkedHashSet.
	 */
	public static <I, J, K, V> Map<K, Set<V>> pairsToMapOfSet(List<Pair<I, J>> pairs,
			Function<I, K> keyMapper, Function<J, V> valueMapper) {
		Map<K, Set<V>> mapOfSet = new LinkedHashMap<K, Set<V>>();
		for (Pair<I, J> pair : pairs) {
			addMapOfSetValue(mapOfSet, keyMapper.apply(pair.getFirst()), valueMapper.apply(pair.getSecond()));
		}
		return mapOfSet;
	}

	public static <K, V, T> Map<K, List<V>> convertToMultiMap(List<Pair<K, T>> pairs, Function<T, V> mapper) {
		Map<K, List<V>> multiMap = new LinkedHashMap<K, List<V>>();
		for (Pair<K, T> pair : pairs) {
			addMultiMapValue(multiMap, pair.getFirst(), mapper.apply(pair.getSecond()));
		}
		return multiMap;
	}
}
