package domain.key;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.ReflectionUtils;

/**
 * IdentityMap implementation using the KeyExtractor K-type key. Serves as a cache and replacement for
 * known instances. Methods must be called in a top-down direction root node first and non-nested collections and maps first,
 * nested collections and maps last. Cycles do not lead to infinite recursion. Call <code>clear()</code> in
 * between two subsequent actions.
 */
public class IdentityMap<K, V> {
  /**
   * One map per class name, so subclasses get separate maps and lookups must use the exact runtime
   * class.
   */
  private final Map<String, Map<K, V>> typeMap;

  private final KeyExtractor<K, V> keyExtractor;

  public IdentityMap(KeyExtractor<K, V> keyExtractor) { // NOSONAR CQS simple constructor
    this.keyExtractor = keyExtractor;
    typeMap = new HashMap<>(); // NOSONAR CQS simple constructor
  }

  public KeyExtractor<K, V> getKeyExtractor() {
    return keyExtractor;
  }

  /**
   * Gets the object with the given id.
   * 
   * @return the object with the id or null if no such object exists.
   */
  public <T extends V> T get(Class<T> clazz, K id) {
    Map<K, V> objectMap = typeMap.get(clazz.getName());
    if (objectMap == null) {
      return null;
    }
    return (T) objectMap.get(id);
  }

  /**
   * Gets all objects that are registered for <code>clazz</code>.
   * 
   * @return A modifiable List of objects.
   */
  public <T extends V> List<T> getAll(Class<T> clazz) {
    Map<K, V> objectMap = typeMap.get(clazz.getName());
    List<T> result = new ArrayList<>();
    if (objectMap == null) {
      return result;
    }
    // Order follows insertion, since each per-class map is a LinkedHashMap; the values are copied,
    // so changing the list leaves the cache alone.
    Collection<T> values = (Collection<T>) objectMap.values();
    result.addAll(values);
    return result;
  }

  public <T extends V> boolean containsKey(Class<T> clazz, K id) {
    Map<K, V> objectMap = typeMap.get(clazz.getName());
    if (objectMap == null) {
      return false;
    }
    return objectMap.containsKey(id);
  }

  public <T extends V> boolean containsClass(Class<T> clazz) {
    Map<K, V> objectMap = typeMap.get(clazz.getName());
    return objectMap != null;
  }

  public <T extends V> boolean contains(T object) {
    // Uses the runtime class, so the object is found only among instances of exactly its class.
    Class<T> objectClass = (Class<T>) object.getClass();
    return get(objectClass, keyExtractor.getId(object)) != null;
  }

  /**
   * Adds objects to the IdentityMap.
   */
  public void add(Object object) {
    if (object == null) {
      return;
    }
    Class<V> objectClass = keyExtractor.getAcceptedObjectClass();
    // Accepted objects are checked first; an accepted type that is also a Collection or Map is
    // cached, not traversed as a container.
    if (objectClass.isAssignableFrom(object.getClass())) {
      addObject((V) object);
    } else if (object instanceof Collection) {
      addCollection((Collection) object);
    } else if (object instanceof Map) {
      // Any other type is ignored.
      addMap((Map) object);
    }
  }

  private void addObject(V object) {
    // Fields are walked only for a newly added object; a known id stops the walk, which keeps
    // cycles from recursing forever.
    if (putInMap(object)) {
      Field[] fields = ReflectionUtils.getAllFields(object.getClass());
      for (Field field : fields) {
        try {
          // Needed to read private fields; a reflective failure is rethrown unchecked, and entries
          // added so far stay in the map.
          field.setAccessible(true);
          Object fieldValue = field.get(object);
          add(fieldValue);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }
  }

  private void addCollection(Collection<V> collection) {
    for (V object : collection) {
      add(object);
    }
  }

  private void addMap(Map<?, ?> map) {
    for (Object key : map.keySet()) {
      // Both keys and values are scanned for accepted objects.
      add(key);
      add(map.get(key));
    }
  }

  private boolean putInMap(V object) {
    boolean added = false;
    String typeName = object.getClass().getName();
    if (!typeMap.containsKey(typeName)) {
      typeMap.put(typeName, new LinkedHashMap<>());
    }
    Map<K, V> objectMap = typeMap.get(typeName);
    K id = keyExtractor.getId(object);
    if (objectMap.containsKey(id)) {
      // An equal object under a known id is skipped and the first instance stays cached; an
      // unequal one is rejected.
      if (!objectMap.get(id).equals(object)) {
        throw new IllegalStateException("Inequal objects may not have the same identifier: " + id);
      }
    } else {
      objectMap.put(id, object);
      added = true;
    }
    return added;
  }

  /**
   * Replaces objects, maps and collections by their instance previously cached by IdentityMap.add. Instances that are
   * not known by IdentityMap are used as-is. Primitive types are returned as-is. Collections and maps that cannot be
   * instantiated or modified will throw an exception.
   * 
   * @param object an instance of already known objects, maps or collections.
   * @return the instance known by IdentityMap or object for unknown instances.
   * @throws RuntimeException for collections and maps which IdentityMap cannot recreate.
   */
  public Object replace(Object object) {
    if (object == null) {
      return null;
    }
    Class<V> objectClass = keyExtractor.getAcceptedObjectClass();
    // Unlike add, this does not recurse into the fields of an accepted object; only the object
    // itself is swapped.
    if (objectClass.isAssignableFrom(object.getClass())) {
      return replaceObject((V) object);
    } else if (object instanceof Collection) {
      return replaceCollection((Collection) object);
    } else if (object instanceof Map) {
      return replaceMap((Map) object);
    } else { // Primitive
      // Every other type is returned unchanged, not only primitives.
      return object;
    }
  }

  private <T extends V> V replaceObject(V object) {
    if (contains(object)) {
      Class<T> objectClass = (Class<T>) object.getClass();
      return get(objectClass, keyExtractor.getId(object));
    } else {
      return object;
    }
  }

  private Collection<V> replaceCollection(Collection<V> collection) {
    // Empty containers are returned as they are, so they need no no-argument constructor.
    if (collection.isEmpty()) {
      return collection;
    }
    try {
      Class<?> clazz = collection.getClass();
      // Needs an accessible no-argument constructor; the list from Arrays.asList has none and
      // fails here. A TreeSet built with a comparator comes back with natural ordering.
      Collection<V> newCollection = (Collection<V>) clazz.getDeclaredConstructor().newInstance();
      for (V object : collection) {
        newCollection.add((V) replace(object));
      }
      return newCollection;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private <T, U> Map<T, U> replaceMap(Map<T, U> map) {
    if (map.isEmpty()) {
      return map;
    }
    try {
      Class<?> clazz = map.getClass();
      Map<T, U> newMap = (Map<T, U>) clazz.getDeclaredConstructor().newInstance();
      for (T key : map.keySet()) {
        T newKey = (T) replace(key);
        // If two keys are replaced by equal instances, they collapse into one entry and the later
        // value wins.
        U newValue = (U) replace(map.get(key));
        newMap.put(newKey, newValue);
      }
      return newMap;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Clears the IdentityMap. Call in between two operation when you want to add or replace objects different from those
   * used for the last operation.
   */
  public void clear() {
    // Without this, a later add of an unequal object under an old id throws.
    typeMap.clear();
  }
}
