package transformer;

import domain.Identifiable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a relation between IDs (one value ID per key ID) into a relation between references.
 * Entries with an unknown key or value are left out.
 */
public class OneToOneRelationTransformer<K extends Identifiable, V extends Identifiable> {
	private final IdentifiableTransformer<K> keyTransformer;
	private final IdentifiableTransformer<V> valueTransformer;

	public OneToOneRelationTransformer(IdentifiableTransformer<K> keyTransformer,
			IdentifiableTransformer<V> valueTransformer) {
		this.keyTransformer = keyTransformer;
		this.valueTransformer = valueTransformer;
	}

	public Map<K, V> transform(Map<Integer, Integer> valueIdByKeyId) {
		Map<K, V> valueByKey = new LinkedHashMap<>(valueIdByKeyId.size());
		for (Map.Entry<Integer, Integer> entry : valueIdByKeyId.entrySet()) {
			K key = keyTransformer.transform(entry.getKey());
			V value = valueTransformer.transform(entry.getValue());
			if (key != null && value != null) {
				valueByKey.put(key, value);
			}
		}
		return valueByKey;
	}
}
