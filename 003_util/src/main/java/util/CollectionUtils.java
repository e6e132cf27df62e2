package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import util.lang.Pair;

public class CollectionUtils {
  /**
   * Returns an arbitrary element from the collection, e.g. for non-empty collections of one
   * element.
   *
   * @param collection the collection to take an element from.
   * @return the element, type T.
   */
  public static <T> T getArbitraryElement(Collection<T> collection) {
    // Without -ea an empty collection is not caught here, and iterator.next() throws
    // NoSuchElementException.
    assert collection.size() >= 1;
    Iterator<T> iterator = collection.iterator();
    return iterator.next();
  }
  
  /**
   * Creates a new (array) list using the elements of a collection, preserving order,
   * maintaining uniqueness.
   *
   * @param collection the collection to provide the list.
   * @return a (array) list containing all elements of the list, no duplicates
   */
  public static <T> List<T> unique(Collection<T> collection) {
    // The LinkedHashSet keeps the first occurrence of each element, by equals/hashCode, in
    // encounter order.
    return new ArrayList<>(new LinkedHashSet<T>(collection));
  }

  public static <T> List<T> filter(Collection<T> collection, Predicate<T> predicate) {
    return collection.stream().filter(predicate).collect(Collectors.toList());
  }
  
  public static <T> Pair<List<T>, List<T>> separate(Collection<T> collection, Predicate<T> predicate) {
    Map<Boolean, List<T>> partition = collection.stream().collect(Collectors.partitioningBy(predicate));
    // partitioningBy always supplies both keys, so neither list is null, even for an empty
    // collection. The first list holds the matches.
    return new Pair<>(partition.get(true), partition.get(false));
  }
}
