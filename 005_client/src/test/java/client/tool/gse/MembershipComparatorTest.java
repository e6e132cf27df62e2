/*
 * Checks the order the membership comparator gives genes in the membership column. Genes in more
 * sets come first, and among genes in equally many sets, the one whose sets start earlier comes
 * first.
 */
package client.tool.gse;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import org.junit.Test;

import util.lang.Pair;

public class MembershipComparatorTest {

	private static Pair<BitSet, Integer> membership(int... sets) {
		BitSet bitSet = new BitSet();
		for (int set : sets) {
			bitSet.set(set);
		}
		// The integer part is fixed at 3 for every membership, so only the bits decide the order.
		return new Pair<>(bitSet, 3);
	}

	@Test
	public void genesInMoreSetsComeFirstThenGenesOfEarlierSets() {
		Pair<BitSet, Integer> onlyLast = membership(2);
		Pair<BitSet, Integer> onlyFirst = membership(0);
		Pair<BitSet, Integer> all = membership(0, 1, 2);
		Pair<BitSet, Integer> lastTwo = membership(1, 2);
		Pair<BitSet, Integer> firstAndLast = membership(0, 2);
		List<Pair<BitSet, Integer>> memberships = new ArrayList<>(
				Arrays.asList(onlyLast, onlyFirst, all, lastTwo, firstAndLast));

		memberships.sort(new MembershipComparator());

		// {0,1,2} holds three sets and goes first. {0,2} and {1,2} both hold two, and {0,2} wins
		// on its lower first set. {0} then comes before {2}.
		assertEquals(Arrays.asList(all, firstAndLast, lastTwo, onlyFirst, onlyLast), memberships);
		// Equal memberships compare as 0.
		assertEquals(0, new MembershipComparator().compare(membership(1), membership(1)));
	}
}
