package util;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Two keys address the same entry when keyGenerator maps them to equal values. Each entry also
 * stores the original key, so entrySet and keySet report the key last put.
 */
public class GeneralizedMap<G, K, V> extends AbstractMap<K, V> implements Serializable {
  private final Function<K, G> keyGenerator;
  private final Map<G, Entry<K, V>> entryByGeneratedKey;
  
  public GeneralizedMap(Function<K, G> keyGenerator) {
    this(keyGenerator, new HashMap<G, Entry<K, V>>());
  }
  
  /**
   * backEnd is used as given, not copied. Its ordering and null-key rules become those of this
   * map.
   */
  public GeneralizedMap(Function<K, G> keyGenerator, Map<G, Entry<K, V>> backEnd) {
    this.keyGenerator = keyGenerator;
    entryByGeneratedKey = backEnd;
  }
  
  private G getGeneratedKey(Object key) {
    // Unchecked cast: a key of another type reaches keyGenerator as is.
    return keyGenerator.apply((K) key);
  }

  @Override
  public int size() {
    return entryByGeneratedKey.size();
  }
  
  @Override
  public boolean containsKey(Object key) {
    return entryByGeneratedKey.containsKey(getGeneratedKey(key));
  }
  
  @Override
  public boolean containsValue(Object value) {
    Collection<Entry<K, V>> entries = entryByGeneratedKey.values();
    for(Entry<K, V> entry : entries) {
      // Linear scan over all entries. A null value matches only a stored null.
      if ((value == null) && (entry.getValue() == null)) {
        return true;
      }
      if (value != null && (value.equals(entry.getValue()))) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the value to which this map maps the specified key.  Returns
   * {@code null} if the map contains no mapping for this key.  A return
   * value of {@code null} does not <i>necessarily</i> indicate that the
   * map contains no mapping for the key; it's also possible that the map
   * explicitly maps the key to {@code null}.  The {@link #containsKey
   * containsKey} operation may be used to distinguish these two cases.
   *
   * <p>Keys are matched by the key generated from them.
   *
   * @param key the key whose associated value is to be returned
   * @return the value to which the specified key is mapped, or
   *         {@code null} if this map contains no mapping for the key
   */
  @Override
  public V get(Object key) {
    Entry<K, V> entry = entryByGeneratedKey.get(getGeneratedKey(key));
    return (entry != null) ? entry.getValue() : null;
  }
  
  /**
   * Associates the specified value with the specified key in this map.
   * If the map previously contained a mapping for the key, the old
   * value is replaced.
   *
   * @param key key with which the specified value is to be associated
   * @param value value to be associated with the specified key
   * @return the previous value associated with {@code key}, or
   *         {@code null} if there was no mapping for {@code key}.
   *         (A {@code null} return can also indicate that the map
   *         previously associated {@code null} with {@code key}.)
   */
  @Override
  public V put(K key, V value) {
    // The whole entry is replaced, so the stored key becomes the new key even when an entry for
    // the generated key already existed.
    Entry<K, V> previous = entryByGeneratedKey.put(getGeneratedKey(key), new SimpleEntry<>(key, value));
    return (previous != null) ? previous.getValue() : null;
  }
  
  /**
   * Removes the mapping for a key from this map if it is present.
   *
   * @param key key whose mapping is to be removed from the map
   * @return the previous value associated with {@code key}, or
   *         {@code null} if there was no mapping for {@code key}.
   *         (A {@code null} return can also indicate that the map
   *         previously associated {@code null} with {@code key}.)
   */
  @Override
  public V remove(Object key) {
    Entry<K, V> previous = entryByGeneratedKey.remove(getGeneratedKey(key));
    return previous != null ? previous.getValue() : null;
  }
  
  @Override
  public void clear() {
    entryByGeneratedKey.clear();
  }
  
  /**
   * Returns a {@link Set} view of the mappings contained in this map.
   * The set is backed by the map, so changes to the map are
   * reflected in the set, and vice-versa.  The set supports element
   * removal via the {@code Iterator.remove}, {@code Set.remove} and
   * {@code clear} operations, and adding entries via {@code add}.
   *
   * @return a set view of the mappings contained in this map
   * @see Entry
   */
  @Override
  public Set<Entry<K, V>> entrySet() {
    return new AbstractSet<Entry<K, V>>() {
      @Override
      public Iterator<Entry<K, V>> iterator() {
        return new Iterator<Entry<K, V>>() {
          // Iterates the stored SimpleEntry objects, so setValue on a returned entry changes the
          // value held by the map.
          private Iterator<Entry<K, V>> i = entryByGeneratedKey.values().iterator();
          
          @Override
          public boolean hasNext() {
            return i.hasNext();
          }

          @Override
          public Entry<K, V> next() {
            return i.next();
          }

          @Override
          public void remove() {
            // Removes the mapping from the back end.
            i.remove();
          }
        };
      }

      @Override
      public boolean contains(Object o) {
        if (!(o instanceof Entry<?, ?>)) {
          return false;
        }
        // Matches by entry equality (key and value via equals), not by generated key. An entry
        // whose key only generates the same key is not contained.
        return entryByGeneratedKey.containsValue((Entry<?, ?>) o);
      }

      @Override
      public boolean add(Entry<K, V> entry) {
        // Returns false when an equal entry was already present. Otherwise put replaces any entry
        // with the same generated key.
        boolean contained = this.contains(entry);
        GeneralizedMap.this.put(entry.getKey(), entry.getValue());
        return !contained;
      }

      @Override
      public boolean remove(Object o) {
        if (!(o instanceof Entry<?, ?>)) {
          return false;
        }
        // Like contains, removal needs an entry equal in key and value.
        return entryByGeneratedKey.values().remove(o);
      }

      @Override
      public int size() {
        return GeneralizedMap.this.size();
      }

      @Override
      public void clear() {
        GeneralizedMap.this.clear();
      }
    };
  }
  
  /**
   * Compares the specified object with this map for equality.  Returns
   * {@code true} if the given object is also a {@code GeneralizedMap}
   * whose entries by generated key equal those of this map.
   *
   * @param o object to be compared for equality with this map
   * @return {@code true} if the specified object is equal to this map
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof GeneralizedMap<?, ?, ?>)) {
      return false;
    }
    GeneralizedMap<?, ?, ?> other = (GeneralizedMap<?, ?, ?>) o;
    // Only another GeneralizedMap can be equal, compared by its generated-key-to-entry map. A
    // plain Map with the same mappings is not equal. hashCode follows the same rule.
    return entryByGeneratedKey.equals(other.entryByGeneratedKey);
  }

  @Override
  public int hashCode() {
    return entryByGeneratedKey.hashCode();
  }
}
