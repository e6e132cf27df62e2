/*
 * Keeps elements at fixed slots and shrinks by merging: merge stores the new element in index1,
 * clears index2 and drops it from the live index set. Slots are never renumbered, so callers keep
 * original positions, and the set keeps ascending order.
 */
package algo.hc;

import java.util.LinkedHashSet;
import java.util.Set;

public class MergingVector<T> {

    /**
     * When false, checkIndex accepts any index and the checks in merge are skipped.
     */
    private static final boolean DEBUG = false;

    private T[] elements;
    private Set<Integer> indices;

    public MergingVector(T[] elements) {
        this.elements = elements;

        indices = new LinkedHashSet<>(elements.length);
        for (int index = 0; index < elements.length; index++) {
            indices.add(index);
        }
    }

    public int size() {
        return indices.size();
    }

    /**
     * Returns the live set itself, so later merges change what the caller holds.
     */
    public Set<Integer> getIndices() {
        return indices;
    }

    public T get(int index) {
        checkIndex(index);
        return elements[index];
    }

    public void merge(int index1, int index2, T newElement) {
        checkIndex(index1);
        checkIndex(index2);

        elements[index1] = newElement;
        elements[index2] = null;
        indices.remove(index2);
        if (DEBUG) {
            assert indices.contains(index1);
            assert !indices.contains(index2);
            assert elements[index1] == newElement;
            for (int i : indices) {
                assert elements[i] != null;
            }
            for (int i = 0; i < elements.length; i++) {
                if (!indices.contains(i)) {
                    assert elements[i] == null;
                }
            }
        }
    }

    private void checkIndex(int index) {
        if (DEBUG && !indices.contains(index)) {
            throw new IndexOutOfBoundsException("" + index);
        }
    }
}
