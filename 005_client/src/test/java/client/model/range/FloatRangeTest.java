/*
 * Exercises FloatRange's static helpers around NEUTRAL_RANGE, the empty range. union returns the
 * other operand itself. restrictLower raises bounds to the limit and returns the neutral range or
 * an untouched range as the same instance. replaceNeutral turns only the neutral range into a
 * point. PlotRange.union must ignore the neutral range as well.
 */
package client.model.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FloatRangeTest {

	@Test
	public void neutralRangeIsTheNeutralElementOfUnion() {
		FloatRange range = new FloatRange(2f, 5f);
		assertSame(range, FloatRange.union(FloatRange.NEUTRAL_RANGE, range));
		assertSame(range, FloatRange.union(range, FloatRange.NEUTRAL_RANGE));
		// The union takes the smaller minimum and the larger maximum: [2,5] with [-1,3] gives
		// [-1,5].
		assertEquals(new FloatRange(-1f, 5f), FloatRange.union(range, new FloatRange(-1f, 3f)));
		// PlotRange's union reads the bounds directly: the empty range must not widen it
		PlotRange plotRange = PlotRange.union(new PlotRange(0f, 1f), FloatRange.NEUTRAL_RANGE);
		assertEquals(0f, plotRange.getMin(), 0f);
		assertEquals(1f, plotRange.getMax(), 0f);
	}

	@Test
	public void restrictLowerRaisesBoundsAndKeepsTheNeutralRange() {
		assertSame(FloatRange.NEUTRAL_RANGE, FloatRange.restrictLower(FloatRange.NEUTRAL_RANGE, 0));
		assertEquals(new FloatRange(0f, 3f), FloatRange.restrictLower(new FloatRange(-2f, 3f), 0));
		// A range wholly below the limit collapses to the point [0,0] instead of ending up
		// inverted.
		assertEquals(new FloatRange(0f, 0f), FloatRange.restrictLower(new FloatRange(-2f, -1f), 0));
		FloatRange above = new FloatRange(1f, 3f);
		// A range already above the limit comes back as the same instance, not a copy.
		assertSame(above, FloatRange.restrictLower(above, 0));
	}

	@Test
	public void replaceNeutralGivesAPointRange() {
		assertEquals(new FloatRange(7f, 7f), FloatRange.replaceNeutral(FloatRange.NEUTRAL_RANGE, 7f));
		FloatRange range = new FloatRange(1f, 2f);
		assertSame(range, FloatRange.replaceNeutral(range, 7f));
	}
}
