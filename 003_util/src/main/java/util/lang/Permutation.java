package util.lang;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A reordering of n elements: position i of the result takes the element at index {@code get(i)}.
 */
public class Permutation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int[] indices;

	/**
	 * @param indices the source index for each target position
	 */
	public Permutation(int[] indices) {
		this.indices = indices;
	}

	public int size() {
		return indices.length;
	}

	/**
	 * @return the source index of target position i
	 */
	public int get(int i) {
		return indices[i];
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(indices);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return Arrays.equals(indices, ((Permutation) obj).indices);
	}

	@Override
	public String toString() {
		return Arrays.toString(indices);
	}
}
