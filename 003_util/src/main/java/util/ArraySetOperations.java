/*
 * Answers set questions about int arrays by loading one array into a Trove int hash set, so each
 * membership test is a hash lookup rather than a scan.
 */
package util;

import gnu.trove.set.hash.TIntHashSet;

import java.util.Arrays;

public class ArraySetOperations {
  private ArraySetOperations() {}
  
  public static boolean containsAny(int[] array, int[] elements) {
    TIntHashSet set = new TIntHashSet(array);
    for (int element : elements) {
      if (set.contains(element)) {
        return true;
      }
    }
    return false;
  }
  
  public static boolean containsAll(int[] array, int[] elements) {
    TIntHashSet set = new TIntHashSet(array);
    return set.containsAll(elements);
  }

  /**
   * Keeps the entries of array that are not in elements, in order and with their duplicates, e.g.
   * {1,2,2,3} minus {2} gives {1,3}; the buffer is then trimmed to the count kept.
   */
  public static int[] removeElements(int[] array, int[] elements) {
    TIntHashSet set = new TIntHashSet(elements);
    
    int[] result = new int[array.length];
    int j = 0;
    for (int i = 0; i < array.length; i++) {
      if (!set.contains(array[i])) {
        result[j++] = array[i];
      }
    }
    
    return Arrays.copyOf(result, j);
  }
}
