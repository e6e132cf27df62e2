package util.concurrent;

import java.util.concurrent.locks.Lock;

/**
 * Acquires a lock on creation and releases it on close, for use in try-with-resources.
 */
public class AutoCloseableLock implements AutoCloseable {

	private final Lock lock;

	public AutoCloseableLock(Lock lock) {
		this.lock = lock;
		lock.lock();
	}

	@Override
	public void close() {
		lock.unlock();
	}
}
