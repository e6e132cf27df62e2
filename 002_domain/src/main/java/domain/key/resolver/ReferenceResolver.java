package domain.key.resolver;

import domain.Identifiable;
import domain.key.IdentityMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Replaces the ids that objects hold for their references by the instances the identity map
 * knows, e.g. sets the platform of an experiment from its platform id.
 */
public class ReferenceResolver {

	private final IdentityMap<Object, Identifiable> identityMap;

	public ReferenceResolver(IdentityMap<Object, Identifiable> identityMap) {
		this.identityMap = identityMap;
	}

	/**
	 * Sets the reference of the object to the instance of the class with the id the object holds;
	 * objects without id are left alone.
	 */
	public <T, R extends Identifiable> void resolve(T object, Function<? super T, ?> idGetter, Class<R> clazz,
			BiConsumer<? super T, ? super R> setter) {
		Object id = idGetter.apply(object);
		if (id != null) {
			setter.accept(object, identityMap.get(clazz, id));
		}
	}

	public <T, R extends Identifiable> void resolve(Collection<T> objects, Function<? super T, ?> idGetter, Class<R> clazz,
			BiConsumer<? super T, ? super R> setter) {
		for (T object : objects) {
			resolve(object, idGetter, clazz, setter);
		}
	}

	public <K, T, R extends Identifiable> void resolveMultiMapValues(Map<K, List<T>> multiMap,
			Function<? super T, ?> idGetter, Class<R> clazz, BiConsumer<? super T, ? super R> setter) {
		for (List<T> objects : multiMap.values()) {
			resolve(objects, idGetter, clazz, setter);
		}
	}
}
