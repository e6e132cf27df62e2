package util;

import domain.category.OntologyElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OntologyElementUtils {

	private static final String FROM_ROOT_SEPARATOR = " > ";
	private static final String TO_ROOT_SEPARATOR = " < ";

	private OntologyElementUtils() {
	}

	/**
	 * Groups elements by their parent; root elements are mapped to the null key.
	 *
	 * @param elements the elements, may be null
	 * @return the elements by parent, in the order of the elements
	 */
	public static <T extends OntologyElement<T>> Map<T, List<T>> getElementsByParent(Collection<T> elements) {
		Map<T, List<T>> elementsByParent = new LinkedHashMap<>();
		if (elements != null) {
			for (T element : elements) {
				elementsByParent.computeIfAbsent(element.getParent(), parent -> new ArrayList<>()).add(element);
			}
		}
		return elementsByParent;
	}

	/**
	 * @return the captions from the element up to its root, e.g. "leaf &lt; shoot &lt; plant";
	 * empty for a null element
	 */
	public static String getPathStringToRoot(OntologyElement<?> element) {
		return getPathStringToRoot(null, element);
	}

	/**
	 * @param prefix a text put before the path, e.g. the value of a trait, or null
	 */
	public static String getPathStringToRoot(String prefix, OntologyElement<?> element) {
		List<String> captions = getCaptionsFromRoot(element);
		if (prefix != null) {
			captions.add(prefix);
		}
		List<String> reversed = new ArrayList<>(captions.size());
		for (int i = captions.size() - 1; i >= 0; i--) {
			reversed.add(captions.get(i));
		}
		return String.join(TO_ROOT_SEPARATOR, reversed);
	}

	/**
	 * @return the captions from the root down to the element, e.g. "plant &gt; shoot &gt; leaf";
	 * empty for a null element
	 */
	public static String getPathStringFromRoot(OntologyElement<?> element) {
		return String.join(FROM_ROOT_SEPARATOR, getCaptionsFromRoot(element));
	}

	private static List<String> getCaptionsFromRoot(OntologyElement<?> element) {
		LinkedList<String> captions = new LinkedList<>();
		for (OntologyElement<?> e = element; e != null; e = e.getParent()) {
			captions.addFirst(e.getCaption());
		}
		return captions;
	}
}
