package client.tool.gse;

import java.util.BitSet;
import java.util.Comparator;

import util.lang.Pair;

/**
 * Orders memberships (sets containing a gene, number of sets): genes in more sets first, then genes in the earlier
 * sets first.
 */
public class MembershipComparator implements Comparator<Pair<BitSet, Integer>> {

	@Override
	public int compare(Pair<BitSet, Integer> o1, Pair<BitSet, Integer> o2) {
		BitSet b1 = o1.getFirst();
		BitSet b2 = o2.getFirst();
		int result = Integer.compare(b2.cardinality(), b1.cardinality());
		if (result != 0) {
			return result;
		}
		BitSet difference = (BitSet) b1.clone();
		difference.xor(b2);
		int first = difference.nextSetBit(0);
		if (first < 0) {
			return 0;
		}
		return b1.get(first) ? -1 : 1;
	}
}
