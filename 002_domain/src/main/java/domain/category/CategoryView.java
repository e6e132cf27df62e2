package domain.category;

import java.util.List;

/**
 * A view on the categories (profile elements) shown by a tool, as a list or a tree.
 *
 * @param <T> the element type
 */
public interface CategoryView<T> {

	/**
	 * @return the elements of the view, in display order
	 */
	List<T> getElements();

	/**
	 * The number of elements in the view; zero for a view that shows none.
	 */
	int size();
}
