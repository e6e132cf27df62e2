/*
 * Adds writing into a caller's builder, so several values can share one string.
 */
package client.component.search.indexableText;

interface IndexableTextAppender<T> extends IndexableText<T> {
    void append(StringBuilder sb, T t);
}
