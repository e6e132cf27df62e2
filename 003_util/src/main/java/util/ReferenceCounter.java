/*
 * Counts how often each element was added across collections, keeping one map entry per element
 * whose count is positive. Removals decrement the count and drop the entry when it would reach
 * zero, so the element queries see only elements still counted.
 */
package util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A data structure that allows to manage references to collections of elements.
 *
 * For each element it keeps track the number of times it was added.
 */
public class ReferenceCounter<T> {

  private Map<T, Integer> countByElement = new HashMap<>();


  public void clear() {
    countByElement.clear();
  }


  public void addElements(Collection<T> elements) {
    for (T element : elements) {
      if (!countByElement.containsKey(element)) {
        countByElement.put(element, 1);
      } else {
        countByElement.put(element, countByElement.get(element) + 1);
      }
    }
  }


  public void removeElements(Collection<T> elements) {
    for (T element : elements) {
      if (countByElement.containsKey(element)) {
        if (countByElement.get(element) > 1) {
          countByElement.put(element, countByElement.get(element) - 1);
        } else {
          // A count of 1 removes the key instead of storing 0. Elements that were never added are
          // skipped.
          countByElement.remove(element);
        }
      }
    }
  }


  public int getCountForElement(T element) {
    Integer countForElement = countByElement.get(element);
    // Elements that are absent report 0.
    return countForElement!=null ? countForElement : 0;
  }


  public int getNumberOfElements() {
    return countByElement.size();
  }


  public List<T> getElements() {
    // Returns a new list of the distinct elements in hash-map order, not insertion order.
    return new ArrayList<>(countByElement.keySet());
  }

}
