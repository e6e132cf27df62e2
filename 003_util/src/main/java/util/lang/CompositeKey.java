package util.lang;

/**
 * A map key made of two values, compared by value.
 */
public class CompositeKey<A, B> extends Pair<A, B> {

	private static final long serialVersionUID = 1L;

	public CompositeKey(A first, B second) {
		super(first, second);
	}
}
