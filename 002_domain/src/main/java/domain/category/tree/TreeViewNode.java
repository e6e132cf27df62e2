package domain.category.tree;

import java.util.List;

/**
 * A node of a {@link TreeView}: wraps an element and holds the view's own parent and children,
 * which may differ from the element's (filtered, sorted).
 *
 * @param <T> the element type
 */
public class TreeViewNode<T> implements Node<TreeViewNode<T>> {

	private final T data;
	private TreeViewNode<T> parent;
	private List<TreeViewNode<T>> children;

	public TreeViewNode(T data, TreeViewNode<T> parent, List<TreeViewNode<T>> children) {
		this.data = data;
		this.parent = parent;
		this.children = children;
	}

	public T getData() {
		return data;
	}

	@Override
	public TreeViewNode<T> getParent() {
		return parent;
	}

	@Override
	public void setParent(TreeViewNode<T> parent) {
		this.parent = parent;
	}

	@Override
	public List<TreeViewNode<T>> getChildren() {
		return children;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
}
