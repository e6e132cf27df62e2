/*
 * Orders elements by their position in a given collection, earliest first.
 */
package util.comparator;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class RankComparator<T> implements Comparator<T> {

    private Map<T, Integer> rankByT;

    public RankComparator(Collection<T> orderedTs) {
        rankByT = new HashMap<>();

        int rank = 0;
        for (T t : orderedTs) {
            rankByT.put(t, rank++);
        }
    }

    @Override
    public int compare(T t1, T t2) {
        // Both elements must be in that collection; an unknown one gives null and fails on
        // unboxing. A repeated element keeps its last position.
        int rank1 = rankByT.get(t1);
        int rank2 = rankByT.get(t2);

        return rank1 - rank2;
    }

}
