package util;

import java.util.BitSet;
import java.util.Iterator;

/**
 * An iterable over all subsets of {1, 2, 3, .., n}, each encoded as a bit set.
 * In the encoded representation two subsets are mutually exclusive
 * iff their bitwise AND operation results in a zero sequence.
 *
 * The encoding of the empty set is 0.
 */
public class SubsetIterable implements Iterable<BitSet> {

  private int n;


  public SubsetIterable(int n) {
    // Holds the subset count 2^n, not n. For example, n = 3 gives 8 masks, 0 through 7. The int
    // shift keeps this positive only for n up to 30.
    this.n = 1 << n;
  }


  public class SubsetIterator implements Iterator<BitSet> {

    private int i = 0;

    @Override
    public boolean hasNext() {
      return i < n;
    }

    @Override
    public BitSet next() {
      // The counter itself is the mask: bit k of i is bit k of the set. Each call returns a new
      // BitSet.
      BitSet result = BitSet.valueOf(new long[]{i});
      i++;
      return result;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }

  }


  @Override
  public Iterator<BitSet> iterator() {
    return new SubsetIterator();
  }

}
