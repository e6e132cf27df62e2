/*
 * Wraps a HashMap so every Map operation runs under one ReentrantReadWriteLock. Queries take the
 * read lock, so many readers can run at once, while put, remove, putAll and clear take the
 * exclusive write lock. Each method opens an AutoCloseableLock over the chosen lock in a
 * try-with-resources block, so the lock is released however the delegate call ends. The collection
 * views return snapshots taken under the read lock. writeLock and writeUnlock let a caller hold
 * the write lock across several calls, so a compound update looks atomic to other threads.
 */
package util.concurrent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ThreadSafeMap <K,V> implements Map <K,V> {

	private final ReadWriteLock rwl = new ReentrantReadWriteLock();

	private final Lock r = rwl.readLock();
	private final Lock w = rwl.writeLock();

	private final Map <K,V> map = new HashMap<>();

	/**
	 * Pair each call with writeUnlock in the same thread, ideally in a finally block. Because the
	 * lock is reentrant, the holder can still call put, get and the other methods meanwhile
	 * without deadlocking.
	 */
	public void writeLock() {
		w.lock();
	}

	public void writeUnlock() {
		w.unlock();
	}

	@Override
	public int size() {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return map.size();
		}
	}

	@Override
	public boolean isEmpty() {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return map.isEmpty();
		}
	}

	@Override
	public boolean containsKey(Object key) {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return map.containsKey(key);
		}
	}

	@Override
	public boolean containsValue(Object value) {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return map.containsValue(value);
		}
	}

	@Override
	public V get(Object key) {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return map.get(key);
		}
	}

	@Override
	public V put(K key, V value) {
		try (AutoCloseableLock l = new AutoCloseableLock(w) ) {
			assert l != null;
			return map.put(key, value);
		}
	}

	@Override
	public V remove(Object key) {
		try (AutoCloseableLock l = new AutoCloseableLock(w) ) {
			assert l != null;
			return map.remove(key);
		}
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		try (AutoCloseableLock l = new AutoCloseableLock(w) ) {
			assert l != null;
			map.putAll(m);
		}
	}

	@Override
	public void clear() {
		try (AutoCloseableLock l = new AutoCloseableLock(w) ) {
			assert l != null;
			map.clear();
		}
	}

	/**
	 * Changes made to the returned set touch only the snapshot, never this map.
	 */
	@Override
	public Set<K> keySet() {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return new HashMap<>(map).keySet(); // a copy, so that iterating it needs no lock
		}
	}

	@Override
	public Collection<V> values() {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return new HashMap<>(map).values(); // a copy, so that iterating it needs no lock
		}
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		try (AutoCloseableLock l = new AutoCloseableLock(r) ) {
			assert l != null;
			return new HashMap<>(map).entrySet(); // a copy, so that iterating it needs no lock
		}
	}

}
