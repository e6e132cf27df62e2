/*
 * Single-method contract that maps a value of type T to its search text.
 */
package client.component.search.indexableText;

@FunctionalInterface
public interface IndexableText<T> {
    String getText(T t);
}
