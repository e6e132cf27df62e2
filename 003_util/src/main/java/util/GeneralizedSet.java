package util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

/**
 * Elements count as the same when keyGenerator gives them equal keys. The first element added for
 * a key is kept.
 */
public class GeneralizedSet<G, E> extends AbstractSet<E> implements Serializable {
  private final Function<E, G>     keyGenerator;
  private Map<G, E>                objectByGeneratedKey;
  
  public GeneralizedSet(final Function<E, G> keyGenerator) {
    this(keyGenerator, new HashMap<G, E>());
  }
  
  public GeneralizedSet(final Function<E, G> keyGenerator, final Map<G, E> backEnd) {
    this.keyGenerator = keyGenerator;
    objectByGeneratedKey = backEnd;
  }
  
  public GeneralizedSet(final Collection<? extends E> c, final Function<E, G> keyGenerator) {
    this(c, keyGenerator, new HashMap<G, E>(getInitialCapacity(c)));
  }
  
  public GeneralizedSet(final Collection<? extends E> c, final Function<E, G> keyGenerator, final Map<G, E> backEnd) {
    this.keyGenerator = keyGenerator;
    objectByGeneratedKey = backEnd;
    // addAll goes through add, so later elements whose generated key is already present are
    // dropped.
    addAll(c);
  }
  
  protected static int getInitialCapacity(final Collection<?> c) {
    // Sized so c fits under the default 0.75 load factor without resizing, at least 16: 30
    // elements give 30/0.75+1 = 41.
    return Math.max((int) (c.size()/.75f) + 1, 16);
  }
  
  private G getGeneratedKey(final Object o) {
    // Unchecked cast: an object of another type reaches keyGenerator as is.
    return keyGenerator.apply((E) o);
  }

  @Override
  public Iterator<E> iterator() {
    // Iterator.remove removes the element from the back end.
    return objectByGeneratedKey.values().iterator();
  }

  @Override
  public int size() {
    return objectByGeneratedKey.size();
  }
  
  @Override
  public boolean add(E e) {
    final G generatedKey = getGeneratedKey(e);
    // An existing element is never replaced; the new one is rejected.
    if (!objectByGeneratedKey.containsKey(generatedKey)) {
      objectByGeneratedKey.put(generatedKey, e);
      return true;
    } else {
      return false;
    }
  }
  
  @Override
  public boolean contains(final Object o) {
    final G generatedKey = getGeneratedKey(o);
    return objectByGeneratedKey.containsKey(generatedKey);
  }
  
  @Override
  public boolean remove(final Object o) {
    final G generatedKey = getGeneratedKey(o);
    if (objectByGeneratedKey.containsKey(generatedKey)) {
      objectByGeneratedKey.remove(generatedKey);
      return true;
    } else {
      return false;
    }
  }
  
  @Override
  public void clear() {
    objectByGeneratedKey.clear();
  }
  
  /**
   * Compares the specified object with this set for equality.  Returns
   * {@code true} if the given object is also a {@code GeneralizedSet}
   * whose objects by generated key equal those of this set.
   *
   * @param o object to be compared for equality with this set
   * @return {@code true} if the specified object is equal to this set
   *
   * @see Object#equals(Object)
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    
    if (!(o instanceof GeneralizedSet<?, ?>)) {
      return false;
    }
    
    final GeneralizedSet<?, ?> other = (GeneralizedSet<?, ?>) o;
    // Only another GeneralizedSet can be equal, compared by its generated-key-to-element map, so
    // the stored elements must also be equal.
    return objectByGeneratedKey.equals(other.objectByGeneratedKey);
  }
  
  /**
   * Returns the hash code value for this set, defined as the sum of the
   * hash codes of the generated keys of its elements, where the hash code
   * of a {@code null} key is defined to be zero.
   *
   * @return the hash code value for this set
   * @see Object#equals(Object)
   */
  @Override
  public int hashCode() {
    int h = 0;
    final Iterator<G> i = objectByGeneratedKey.keySet().iterator();
    while (i.hasNext()) {
      final G obj = i.next();
      if (obj != null) {
        h += obj.hashCode();
      }
    }
    return h;
  }
}
