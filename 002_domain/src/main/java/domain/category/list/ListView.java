package domain.category.list;

import domain.category.CategoryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A flat view on the elements that satisfy a predicate, in their original or sorted order.
 *
 * @param <T> the element type
 */
public class ListView<T> implements CategoryView<T> {

	private final List<T> elements = new ArrayList<>();

	public ListView(Predicate<T> predicate, Collection<T> elements) {
		for (T element : elements) {
			if (predicate.test(element)) {
				this.elements.add(element);
			}
		}
	}

	public void sort(Comparator<? super T> comparator) {
		elements.sort(comparator);
	}

	@Override
	public List<T> getElements() {
		return new ArrayList<>(elements);
	}

	@Override
	public int size() {
		return elements.size();
	}

	/**
	 * @return the row index of each element
	 */
	public Map<T, Integer> getRowByElement() {
		Map<T, Integer> rowByElement = new HashMap<>(elements.size());
		for (int row = 0; row < elements.size(); row++) {
			rowByElement.put(elements.get(row), row);
		}
		return rowByElement;
	}
}
