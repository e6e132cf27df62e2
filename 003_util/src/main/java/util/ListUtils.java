/*
 * Static helpers that build new lists from existing ones (concatenation, filtering, index lookup,
 * repeated elements) and answer membership questions about pairs of lists. Most methods return a
 * fresh ArrayList and leave their arguments alone; removeAll and move change the list passed in.
 * Several methods first copy an argument into a HashSet or LinkedHashSet, so equals and hashCode
 * decide the result and duplicates collapse.
 */
package util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Predicate;

import util.lang.IntPair;

public class ListUtils {

	private ListUtils() {			
	}

	public static <T> List<T> concat(List<T> list1, List<T> list2) {
		List<T> result = new ArrayList<>(list1.size() + list2.size());
		result.addAll(list1);
		result.addAll(list2);
		return result;
	}

	@SafeVarargs
	public static <T> List<T> concat(List<T> list, T... elements) {
		List<T> result = new ArrayList<>(list.size() + elements.length);
		result.addAll(list);
		for (T element: elements) {
			result.add(element);
		}
		return result;
	}
	
	/**
	 * Finds each list1 element's position in list2 through a map built over list2, so an element
	 * that appears twice in list2 gets its later position: list1 [b, a] against list2 [a, b, a]
	 * gives [1, 2]. A list1 element absent from list2 raises IllegalArgumentException.
	 */
	public static <T> List<Integer> getSubListIndices(List<T> list1, List<T> list2) {
		int n1 = list1.size();
		List<Integer> subListIndices = new ArrayList<>(n1);
		int n2 = list2.size();
		Map<T, Integer> index2ByT = new HashMap<>(n2);
		for (int i2 = 0; i2 < n2; ++i2) {
			index2ByT.put(list2.get(i2), i2);
		}		
		for (int i1 = 0; i1 < n1; ++i1) {
			Integer i2 = index2ByT.get(list1.get(i1));
			if (i2 == null) {
				throw new IllegalArgumentException("list1 is not a sub-list of list2");
			}
			subListIndices.add(i2);
		}
		return subListIndices;
	}
	
	public static <T> int[] getSubListIndices(List<T> subList, T[] array) {
		return ArrayUtils.toIntArray(getSubListIndices(subList, Arrays.asList(array)));
	}

	/**
	 * The LinkedHashSet keeps first-occurrence order and drops duplicates: [c, a, c, b] with {a,
	 * c} gives [c, a].
	 */
	public static <T> List<T> retainAll(List<T> list, Set<T> set) {
		if (set.isEmpty()) {
			return new ArrayList<T>(0);
		}
		Set<T> set1 = new LinkedHashSet<T>(list);
		set1.retainAll(set);
		return new ArrayList<T>(set1);
	}
	
	/**
	 * Value sets are copied before filtering, so the input is untouched, and a key keeps its entry
	 * even when nothing survives.
	 */
	public static <K, V> Map<K, Set<V>> retainAll(Map<K, Set<V>> multiMap, Set<V> values) {
		Map<K, Set<V>> map = new HashMap<>(multiMap.size());
		for (K key: multiMap.keySet()) {
			Set<V> list = new LinkedHashSet<V>(multiMap.get(key));
			list.retainAll(values);
			map.put(key, list);
		}
		return map;
	}
	
	public static <T> boolean containsAll(List<T> list1, List<T> list2) {
		Set<T> set = new HashSet<T>(list1);
		return set.containsAll(list2);
	}
	

	public static <T> boolean containsAny(List<T> list1, List<T> list2) {
		Set<T> set = new HashSet<T>(list1);
		for (T element: list2) {
			if (set.contains(element)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes from list1 every occurrence of any list2 element and returns true if anything was
	 * removed.
	 */
	public static <T> boolean removeAll(List<T> list1, List<T> list2) {
		Set<T> set = new HashSet<T>(list2);
		return list1.removeAll(set);
	}
	
	public static <T> T first(Collection<T> list) {
		if (list.size() == 0) {
			throw new NoSuchElementException();
		}
		return list.iterator().next();
	}
	
	public static <T> T last(List<T> list) {
		if (list.size() == 0) {
			throw new NoSuchElementException();
		}
		return list.get(list.size() - 1);
	}
	
	/**
	 * Moves the elements at indices, which must be ascending and non-empty, into one block
	 * starting at position to. Copies are inserted first. The originals are then removed from the
	 * highest index down, so one removal does not shift the next. Any original at or after to has
	 * been pushed indices.length places right by the insertion. Example: [a,b,c,d,e] with indices
	 * [0,1] and to 4 becomes [a,b,c,d,a,b,e], then [c,d,a,b,e].
	 */
	public static <T> IntPair move(List<T> list, int[] indices, int to) {
		List<T> copy = new ArrayList<>(list);
		int toIndex = to;
		for (int index = 0; index < indices.length; ++index) {
			list.add(toIndex++, copy.get(indices[index]));
		}
		for (int index = indices.length - 1; index >= 0; --index) {
			if (indices[index] >= to) {
				list.remove(indices[index] + indices.length);
			}
			else {
				list.remove(indices[index]);
			}
		}
		return new IntPair(Math.min(indices[0], to), Math.max(indices[indices.length-1], to + indices.length));
	}
	
	/**
	 * Every slot holds the same element reference.
	 */
	public static <T> List<T> create(int size, T element) {
		List<T> list = new ArrayList<T>(size);
		for (int i = 0; i < size; ++i) {
			list.add(element);
		}
		return list;
	}

	public static <T> List<Integer> getIndicesOf(List<T> elements, Predicate<T> predicate) {
		int index = 0;
		List<Integer> indices = new ArrayList<Integer>();
		for (T element : elements) {
			if (predicate.test(element)) {
				indices.add(index);
			}
			index++;
		}
		return indices;
	}

	public static <T> List<T> getElements(List<T> newElements, List<Integer> indices) {
		List<T> result = new ArrayList<T>(indices.size());
		for (int index : indices) {
			result.add(newElements.get(index));
		}
		return result;
	}
}
