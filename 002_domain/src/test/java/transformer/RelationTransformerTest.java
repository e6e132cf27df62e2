/*
 * Checks that OneToManyRelationTransformer turns key IDs mapped to lists of value IDs into the
 * loaded Key objects mapped to lists of the loaded Value objects. The objects are looked up in an
 * IdentityMap by class and ID. Key and Value share ID 1 to show that the lookup keeps the two
 * classes apart.
 */
package transformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import domain.Identifiable;
import domain.IntegerIdentifiable;
import domain.key.IdentifiableKeyExtractor;
import domain.key.IdentityMap;
import domain.key.KeyExtractor;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RelationTransformerTest {
	/**
	 * Key overrides neither equals nor hashCode, so the list assertions below pass only for the
	 * very instances added to the identity map.
	 */
	public static class Key implements IntegerIdentifiable {
		private final Integer id;

		Key(Integer id) {
			this.id = id;
		}

		@Override
		public Integer getId() {
			return id;
		}
	}

	/**
	 * Value extends Key, so two objects carry ID 1; the test expects key ID 1 to resolve to key1,
	 * not value1.
	 */
	public static class Value extends Key {
		Value(Integer id) {
			super(id);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Test
	public void idsBecomeTheLoadedReferencesAndUnknownIdsAreLeftOut() {
		// The raw KeyExtractor cast, with its warnings suppressed above, fits the extractor to the
		// map's type parameters.
		IdentityMap<Object, Identifiable> identityMap = new IdentityMap<>((KeyExtractor) new IdentifiableKeyExtractor());
		Key key1 = new Key(1);
		Key key2 = new Key(2);
		Value value1 = new Value(1);
		Value value3 = new Value(3);
		identityMap.add(Arrays.asList(key1, key2, value1, value3));

		Map<Integer, List<Integer>> valueIdsByKeyId = new LinkedHashMap<>();
		// Value 4 and key 9 are never loaded, so the result drops both; key 2 keeps value3 then
		// value1 in input order, and key 1 keeps an empty list.
		valueIdsByKeyId.put(2, Arrays.asList(3, 4, 1));
		valueIdsByKeyId.put(9, Arrays.asList(1));
		valueIdsByKeyId.put(1, Arrays.asList());
		Map<Key, List<Value>> valuesByKey = new OneToManyRelationTransformer<>(identityMap, Key.class, Value.class)
				.transform(valueIdsByKeyId);

		// The LinkedHashMap iterates keys as 2, 9, 1, and the result keeps that order once key 9
		// is left out.
		assertEquals(Arrays.asList(key2, key1), Arrays.asList(valuesByKey.keySet().toArray()));
		assertEquals(Arrays.asList(value3, value1), valuesByKey.get(key2));
		assertSame(value3, valuesByKey.get(key2).get(0));
		assertEquals(Arrays.asList(), valuesByKey.get(key1));
	}
}
