package domain.category.tree;

import java.util.List;

/**
 * An element of a tree that knows its parent and its children.
 *
 * @param <T> the node type
 */
public interface Node<T> {

	T getParent();

	void setParent(T parent);

	List<T> getChildren();
}
