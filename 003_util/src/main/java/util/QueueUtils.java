/*
 * Pulls the first elements of a PriorityQueue into a typed array in the queue's priority order,
 * working on a copy so the original queue is left intact.
 */
package util;

import java.lang.reflect.Array;
import java.util.PriorityQueue;

public class QueueUtils {
    
    private QueueUtils() {
    }

    public static <T> T[] toArray(PriorityQueue<T> queue, Class<T> clazz) {
        return toArray(queue, clazz, queue.size());
    }

    public static <T> T[] toArray(PriorityQueue<T> queue, Class<T> clazz, int maxElements) {
        assert maxElements >= 0;
        // Asking for more elements than the queue holds gives a shorter array: maxElements 10 on a
        // 3-element queue yields length 3.
        maxElements = Math.min(maxElements, queue.size());
        PriorityQueue<T> q2 = new PriorityQueue<T>(queue); // copy
        @SuppressWarnings("unchecked")
        T[] array = (T[]) Array.newInstance(clazz, maxElements);
        for (int i = 0; i < maxElements; ++i) {
            array[i] = q2.poll(); // elements are taken in the queue's ordering, head first
        }
        return array;
    }

}
