/*
 * Looks up a value of type T addressed by two keys, x and y.
 */
package client.data.accessor;

public interface MatrixDataAccessor<X, Y, T> {
	T get(X x, Y y);
}
