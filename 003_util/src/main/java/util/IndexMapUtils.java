/*
 * Builds Trove int-to-int maps from each id to its position in a list, optionally shifted by an
 * offset, and uses such a map to turn id lists into index lists. The value -1 marks a missing
 * entry, so getIndices throws IllegalArgumentException for any id that has no index.
 */
package util;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;
import gnu.trove.map.TIntIntMap;
import gnu.trove.map.hash.TIntIntHashMap;

public class IndexMapUtils {
  private static final int NO_ENTRY_VALUE = -1;
  
  private IndexMapUtils() { }
  
  public static TIntIntMap createEmptyIndexMap() {
    return createIndexMap(new TIntArrayList(), 0);
  }
  
  public static TIntIntMap createIndexMap(TIntList ids) {
    return createIndexMap(ids, 0);
  }
  
  public static TIntIntMap createIndexMap(TIntList ids, int offset) {
    // Using -1 as the no-entry value makes get return -1 for unknown ids; a real index of -1, from
    // a negative offset, would therefore look missing to validateIndex.
    TIntIntHashMap map = new TIntIntHashMap(ids.size(), 0.5f, NO_ENTRY_VALUE, NO_ENTRY_VALUE);
    for (int i = 0; i < ids.size(); ++i) {
      // Position i becomes offset + i, e.g. ids {7, 3, 9} with offset 10 map 7 to 10, 3 to 11 and
      // 9 to 12; a repeated id keeps its last position.
      map.put(ids.get(i), offset + i);
    }
    return map;
  }
  
  /**
   * Creates an IndexMap for ids with indices beginning with 0.
   */
  public static TIntIntMap createIndexMap(int[] ids) {
    return createIndexMap(ids, 0);
  }
  
  public static TIntIntMap createIndexMap(int[] ids, int offset) {
    return createIndexMap(TIntArrayList.wrap(ids), offset);
  }
  
  public static TIntList getIndices(TIntIntMap indexMap, TIntList ids) throws IllegalArgumentException {
    TIntList indices = new TIntArrayList(ids.size());
    for (int i = 0; i < ids.size(); ++i) {
      int index = indexMap.get(ids.get(i));
      validateIndex(ids.get(i), index);
      indices.add(index);
    }
    return indices;
  }
  
  public static int[] getIndices(TIntIntMap indexMap, int[] ids) {
    int[] indices = new int[ids.length];
    for (int i = 0; i < ids.length; ++i) {
      int index = indexMap.get(ids[i]);
      validateIndex(ids[i], index);
      indices[i] = index;
    }
    return indices;
  }
  
  private static void validateIndex(int id, int index) {
    if (index == NO_ENTRY_VALUE) {
      throw new IllegalArgumentException("IndexMap does not contain mapping for id=" + id);
    }
  }
}
