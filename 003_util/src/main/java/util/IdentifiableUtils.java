/*
 * Converts collections of objects that carry an integer id or a string natural key into lists,
 * arrays, lookup maps, sorted copies and groups. The group helpers send each object's id through a
 * supplied map to a group key, after first requiring every id to be present. createGroupsList
 * turns those groups into a list sorted by key. Lists and arrays follow the iteration order of the
 * given collection.
 */
package util;

import domain.IntegerIdentifiable;
import domain.NaturalKeyIdentifiable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IdentifiableUtils {
  public static <T extends IntegerIdentifiable> List<Integer> extractIdList(Collection<T> identifiables) {
    List<Integer> result = new ArrayList<Integer>(identifiables.size());
    for (IntegerIdentifiable identifiable : identifiables) {
      result.add(identifiable.getId());
    }
    return result;
  }
  
  public static <T extends IntegerIdentifiable> int[] extractIdArray(Collection<T> identifiables) {
    int[] result = new int[identifiables.size()];
    int i = 0;
    for (IntegerIdentifiable identifiable : identifiables) {
      result[i++] = identifiable.getId();
    }
    return result;
  }
  
  public static <T extends IntegerIdentifiable> Map<Integer, T> createIdMap(Collection<T> identifiables) {
    Map<Integer, T> map = new HashMap<>(identifiables.size());
    for (T identifiable : identifiables) {
      // When two objects share an id, the later one in iteration order replaces the earlier.
      map.put(identifiable.getId(), identifiable);
    }
    return map;
  }
  
  /**
   * Orders a collection of IntegerIdentifiables by a provided list of ids.
   */
  public static <T extends IntegerIdentifiable> List<T> orderById(Collection<T> identifiables, List<Integer> ids) {
    // Builds an id lookup, then lets MapUtils adjust it for the requested ids and read values back
    // in the order of ids. What appears for ids with no matching object depends on
    // MapUtils.completeMap.
    Map<Integer, T> tById = createIdMap(identifiables);
    MapUtils.completeMap(tById, ids);
    return MapUtils.getMapValues(tById, ids);
  }
  
  public static <T extends IntegerIdentifiable> List<T> sortById(Collection<T> identifiables) {
    List<T> list = new ArrayList<>(identifiables);
    // Sorts a copy into ascending id order; the input collection is left unchanged.
    list.sort((i1, i2) -> i1.getId() - i2.getId());
    return list;
  }
  
  /**
   * Extracts a map of ids from a map of identifiable objects.
   */
  public static <K extends IntegerIdentifiable, V extends IntegerIdentifiable> Map<Integer, Integer> extractIdMap(
      Map<K, V> identifiableMap) {
    Map<Integer, Integer> result = new HashMap<>(identifiableMap.size());
    for (Map.Entry<K, V> entry : identifiableMap.entrySet()) {
      // Keys and values are both replaced by their ids, so two keys with the same id collapse into
      // one entry, the last one iterated.
      result.put(entry.getKey().getId(), entry.getValue().getId());
    }
    return result;
  }
  
  public static <T extends IntegerIdentifiable, K> Map<K, List<T>> createGroupsMap(
      Collection<T> identifiables, Map<Integer, K> objById) {
    Map<K, List<T>> result = new HashMap<>();
    
    List<Integer> idList = extractIdList(identifiables);
    // Every id must be a key of objById before grouping starts, so a missing id throws and no
    // partial result is built.
    if (!objById.keySet().containsAll(idList)) {
      throw new IllegalArgumentException("one or more ids from collection are not contained in map");
    }
    
    for (T t : identifiables) {
      K key = objById.get(t.getId());
      // Each object joins the group of its mapped key via MapUtils.addMultiMapValue, e.g. ids 1,
      // 2, 3 mapped to A, B, A give two groups, with 1 and 3 under A.
      MapUtils.addMultiMapValue(result, key, t);
    }
    
    return result;
  }
  
  public static <T extends IntegerIdentifiable, K> Set<K> groupsKeySet(Collection<T> identifiables,
      Map<Integer, K> objById) {
    Set<K> result = new HashSet<>();
    
    List<Integer> idList = extractIdList(identifiables);
    if (!objById.keySet().containsAll(idList)) {
      throw new IllegalArgumentException("one or more ids from collection are not contained in map");
    }
    
    for (T t : identifiables) {
      // Repeated group keys collapse, so the result holds each distinct key once; ids are checked
      // first, as in createGroupsMap.
      result.add(objById.get(t.getId()));
    }
    
    return result;
  }
  
  public static <T extends IntegerIdentifiable, K> List<List<T>> createGroupsList(
      Collection<T> identifiables, Map<Integer, K> map) {
    List<List<T>> result = new ArrayList<>();
    
    if (map != null) {
      // With a map, objects are grouped by key, and the groups are added in key order.
      Map<K, List<T>> groupsMap = createGroupsMap(identifiables, map);
      List<K> sortedKeys = new ArrayList<>(groupsMap.keySet());
      // keys are sorted by their natural ordering
      sortedKeys.sort(null);
      for (K key : sortedKeys) {
        result.add(groupsMap.get(key));
      }
    } else {
      // Without a map, every object forms its own group of one, in collection order; Arrays.asList
      // makes these fixed-size lists.
      for (T t : identifiables) {
        result.add(Arrays.asList(t));
      }
    }
    
    return result;
  }
  
  public static <T extends NaturalKeyIdentifiable> List<String> extractNaturalKeyList(Collection<T> identifiables) {
    List<String> result = new ArrayList<String>(identifiables.size());
    for (NaturalKeyIdentifiable identifiable : identifiables) {
      result.add(identifiable.getNaturalKey());
    }
    return result;
  }
  
  public static <T extends NaturalKeyIdentifiable> String[] extractNaturalKeyArray(Collection<T> identifiables) {
    String[] result = new String[identifiables.size()];
    int i = 0;
    for (NaturalKeyIdentifiable identifiable : identifiables) {
      result[i++] = identifiable.getNaturalKey();
    }
    return result;
  }
  
  public static <T extends NaturalKeyIdentifiable> Map<String, T> createNaturalKeyMap(
      Collection<T> identifiables) {
    // A later object with the same natural key replaces the earlier one.
    Map<String, T> map = new HashMap<>();
    for (T identifiable : identifiables) {
      map.put(identifiable.getNaturalKey(), identifiable);
    }
    return map;
  }
  
  public static <T extends NaturalKeyIdentifiable> T filterByNaturalKey(List<T> objects, String naturalKey) {
    for (T object : objects) {
      // Returns the first match in list order, or null below when none matches; a null naturalKey
      // throws NullPointerException here unless objects is empty.
      if (naturalKey.equals(object.getNaturalKey())) {
        return object;
      }
    }
    return null;
  }
  
  public static <T extends NaturalKeyIdentifiable> String getNullSafeNaturalKey(T object, String nullString) {
    return object != null ? object.getNaturalKey() : nullString;
  }
  
  public static <T extends NaturalKeyIdentifiable> List<T> sortByNaturalKey(Collection<T> identifiables) {
    List<T> list = new ArrayList<>(identifiables);
    // String.compareTo orders keys by char values, so uppercase letters sort before lowercase.
    list.sort((i1, i2) -> i1.getNaturalKey().compareTo(i2.getNaturalKey()));
    return list;
  }
  
  public static <T extends IntegerIdentifiable & NaturalKeyIdentifiable> Map<String, Integer> createIdByNaturalKeyMap(
      Collection<T> identifiables) {
    Map<String, Integer> map = new HashMap<>();
    for (T identifiable : identifiables) {
      // A repeated natural key keeps the id of the last object iterated.
      map.put(identifiable.getNaturalKey(), identifiable.getId());
    }
    return map;
  }
}
