package algo.shared;

import java.util.BitSet;

/**
 * Vector of bits of a fixed size that can grow by appending other vectors.
 */
public class BitVector {

	private final BitSet bits;
	private int size;

	/**
	 * @param size number of bits, all initially false
	 */
	public BitVector(int size) {
		this.bits = new BitSet(size);
		this.size = size;
	}

	public int size() {
		return size;
	}

	public boolean get(int index) {
		return bits.get(index);
	}

	public void append(BitVector other) {
		for (int i = other.bits.nextSetBit(0); i >= 0; i = other.bits.nextSetBit(i + 1))
			bits.set(size + i);
		size += other.size;
	}

	/**
	 * @return a new vector with all bits inverted
	 */
	public BitVector negate() {
		BitVector result = new BitVector(size);
		result.bits.or(bits);
		result.bits.flip(0, size);
		return result;
	}
}
