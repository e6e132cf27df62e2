package transformer;

import domain.Identifiable;
import domain.key.IdentityMap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a relation between IDs (a list of value IDs per key ID) into a relation between references.
 * Unknown keys and values are left out.
 */
public class OneToManyRelationTransformer<K extends Identifiable, V extends Identifiable> {
	private final IdentifiableTransformer<K> keyTransformer;
	private final IdentifiableTransformer<V> valueTransformer;

	public OneToManyRelationTransformer(IdentityMap<Object, Identifiable> identityMap, Class<K> keyClass,
			Class<V> valueClass) {
		this.keyTransformer = new IdentifiableTransformer<>(keyClass, identityMap);
		this.valueTransformer = new IdentifiableTransformer<>(valueClass, identityMap);
	}

	public Map<K, List<V>> transform(Map<Integer, List<Integer>> valueIdsByKeyId) {
		Map<K, List<V>> valuesByKey = new LinkedHashMap<>(valueIdsByKeyId.size());
		for (Map.Entry<Integer, List<Integer>> entry : valueIdsByKeyId.entrySet()) {
			K key = keyTransformer.transform(entry.getKey());
			if (key != null) {
				valuesByKey.put(key, valueTransformer.transformList(entry.getValue()));
			}
		}
		return valuesByKey;
	}
}
