/*
 * Empty generic marker interface with no members to implement.
 */
package client.model.range;

public interface Range<T> {

}
