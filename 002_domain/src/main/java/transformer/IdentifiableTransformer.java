package transformer;

import domain.Identifiable;
import domain.key.IdentityMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns IDs into the references of one class held by the identity map.
 * IDs without a reference in the identity map (not loaded on the client) are left out of lists and maps.
 */
public class IdentifiableTransformer<T extends Identifiable> {
	private final Class<T> clazz;
	private final IdentityMap<Object, Identifiable> identityMap;

	public IdentifiableTransformer(Class<T> clazz, IdentityMap<Object, Identifiable> identityMap) {
		this.clazz = clazz;
		this.identityMap = identityMap;
	}

	/**
	 * @return the reference with the given ID, or null if unknown
	 */
	public T transform(Object id) {
		return identityMap.get(clazz, id);
	}

	public List<T> transformList(List<Integer> ids) {
		List<T> references = new ArrayList<>(ids.size());
		for (Integer id : ids) {
			T reference = transform(id);
			if (reference != null) {
				references.add(reference);
			}
		}
		return references;
	}

	/**
	 * @return the map with its ID keys replaced by references, in the same order
	 */
	public <V> Map<T, V> transformMapKeys(Map<Integer, V> valueById) {
		Map<T, V> valueByReference = new LinkedHashMap<>(valueById.size());
		for (Map.Entry<Integer, V> entry : valueById.entrySet()) {
			T reference = transform(entry.getKey());
			if (reference != null) {
				valueByReference.put(reference, entry.getValue());
			}
		}
		return valueByReference;
	}

	public <V> Map<T, List<V>> transformMultiMapKeys(Map<Integer, List<V>> valuesById) {
		return transformMapKeys(valuesById);
	}
}
