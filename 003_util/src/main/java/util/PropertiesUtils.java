package util;

import java.util.Properties;

public class PropertiesUtils {

	private PropertiesUtils() {
	}

	/**
	 * @return the property converted to the class, or null if the property is not set
	 */
	public static <T> T getValue(Properties properties, String name, Class<T> clazz) {
		return getValue(properties, name, clazz, null);
	}

	/**
	 * @return the property converted to the class, or the default value if the property is not set
	 */
	public static <T> T getValue(Properties properties, String name, Class<T> clazz, T defaultValue) {
		String value = properties.getProperty(name);
		return value == null ? defaultValue : convert(value, clazz);
	}

	/**
	 * Converts a string to String, Integer, Long, Float, Double or Boolean.
	 * 
	 * @throws IllegalArgumentException if the value cannot be converted
	 */
	@SuppressWarnings("unchecked")
	public static <T> T convert(String value, Class<T> clazz) {
		String trimmed = value.trim();
		Object result;
		if (clazz == String.class) {
			result = value;
		} else if (clazz == Integer.class) {
			result = Integer.valueOf(trimmed);
		} else if (clazz == Long.class) {
			result = Long.valueOf(trimmed);
		} else if (clazz == Float.class) {
			result = Float.valueOf(trimmed);
		} else if (clazz == Double.class) {
			result = Double.valueOf(trimmed);
		} else if (clazz == Boolean.class) {
			result = Boolean.valueOf(trimmed);
		} else {
			throw new IllegalArgumentException("Unsupported property type: " + clazz.getName());
		}
		return (T) result;
	}
}
