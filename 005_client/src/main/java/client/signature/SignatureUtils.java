/*
 * Helpers for maps from an element to its set of float values. One detects any element with more
 * than one value, and the other collapses each set to a single value.
 */
package client.signature;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SignatureUtils {

  public static <T> boolean hasElementWithMultipleValues(Map<T, Set<Float>> valuesByElement) {
    for (T element : valuesByElement.keySet()) {
      Set<Float> values = valuesByElement.get(element);
      // An empty set counts as single-valued here.
      if (values.size() > 1) {
        return true;
      }
    }
    return false;
  }

  public static <T> Map<T, Float> getFirstValueByElement(Map<T, Set<Float>> valuesByElement) {
    Map<T, Float> valueByElement = new LinkedHashMap<>();
    for (T element : valuesByElement.keySet()) {
      Set<Float> values = valuesByElement.get(element);
      // Each element maps to a single value, so the first one is used
      Float value = values.iterator().next();
      valueByElement.put(element, value);
    }
    return valueByElement;
  }

}
