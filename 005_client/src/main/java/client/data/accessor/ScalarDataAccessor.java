/*
 * Looks up a value of type T for one key of type U.
 */
package client.data.accessor;

public interface ScalarDataAccessor<T, U> {
	T get(U u);
}
