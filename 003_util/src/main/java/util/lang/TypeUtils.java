package util.lang;

import java.util.Set;

public class TypeUtils {

	private static final Set<Class<?>> WRAPPER_TYPES = Set.of(Boolean.class, Byte.class, Character.class,
			Short.class, Integer.class, Long.class, Float.class, Double.class, Void.class);

	private TypeUtils() {
	}

	/**
	 * @return true if the class is the wrapper of a primitive type (Integer, Double, Boolean...)
	 */
	public static boolean isWrapper(Class<?> clazz) {
		return WRAPPER_TYPES.contains(clazz);
	}
}
