/*
 * Wraps a Probe whose getter always throws in the cache built by getInvalidatableCache, calls it
 * through the cached provider, and checks that the caller receives the very same exception
 * instance.
 */
package client.model.profile.cache;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A profile data provider behind its cache, as Genevestigator builds the absolute and relative ones.
 */
public class InvalidatableCacheHandlerTest {

	public interface Probe extends DataProvider<Probe> {
		/**
		 * The single cached getter lists no invalidation event types.
		 */
		@Cached(invalidationEventTypes = {})
		String get();
	}

	@Test
	public void aFailureOfTheProviderReachesTheCallerAsThrown() {
		IllegalStateException failure = new IllegalStateException("server down");
		Probe provider = new Probe() {
			@Override
			public void setHandler(Probe handler) {
			}

			@Override
			public String get() {
				throw failure;
			}
		};
		Probe cached = InvalidatableCacheHandler.getInvalidatableCache(Probe.class, provider).getCachedDataProvider();
		try {
			// fail is reached only if the cached call returns normally.
			cached.get();
			fail();
		} catch (IllegalStateException e) {
			// assertSame rather than a type check rules out a wrapping exception around the
			// provider's failure.
			assertSame(failure, e);
		}
	}
}
