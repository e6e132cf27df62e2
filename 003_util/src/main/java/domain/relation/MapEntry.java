/*
 * Mutable key/value holder with a no-argument constructor and setters, so it can be filled field
 * by field, and with equality and hashing over both fields.
 */
package domain.relation;

import java.io.Serializable;
import java.util.Objects;

/**
 * A key / value pair, as read by MyBatis (columns key and value) or from JSON.
 */
public class MapEntry<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private K key;
	private V value;

	public MapEntry() {
	}

	public MapEntry(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public void setKey(K key) {
		this.key = key;
	}

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class must match, so an instance of a subclass never equals a plain MapEntry
		// with the same key and value.
		if (obj == null || getClass() != obj.getClass())
			return false;
		MapEntry<?, ?> other = (MapEntry<?, ?>) obj;
		return Objects.equals(key, other.key) && Objects.equals(value, other.value);
	}

	@Override
	public String toString() {
		// Null keys or values print as the text null, e.g. null=5.
		return key + "=" + value;
	}
}
