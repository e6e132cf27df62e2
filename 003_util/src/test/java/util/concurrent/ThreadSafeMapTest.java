/*
 * Iterates the key, value and entry views of a ThreadSafeMap while a second thread puts one new
 * key per item, and checks that iteration finishes with exact counts.
 */
package util.concurrent;

import static org.junit.Assert.assertEquals;

import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class ThreadSafeMapTest {

	@Test
	public void keysValuesAndEntriesAreIteratedWhileAnotherThreadPuts() throws InterruptedException {
		ThreadSafeMap<String, Integer> map = new ThreadSafeMap<>();
		map.put("a", 1);
		map.put("b", 2);
		int iterated = 0;
		for (Collection<?> view : List.of(map.keySet(), map.values(), map.entrySet())) {
			for (Object item : view) {
				Thread writer = new Thread(() -> map.put(item + "+", 0));
				writer.start();
				// Joining before the next item makes each put complete while the iteration is
				// still open.
				writer.join();
				iterated++;
			}
		}
		// Six items means each view yielded only the two entries present when the views were
		// obtained; eight entries are those two plus six added keys.
		assertEquals(6, iterated);
		assertEquals(8, map.size());
	}
}
