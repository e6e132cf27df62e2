/*
 * Checks how BucketMaster sorts number traits into property ranges. With default ranges, the
 * bounds cut the number line into ranges, the outer ones open-ended. Without them, each value
 * forms its own point range that carries the property's precision.
 */
package domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import constant.PropertyType;

import domain.property.FloatTrait;
import domain.property.IntegerTrait;
import domain.property.Property;

import java.util.Arrays;

import org.junit.Test;

public class BucketMasterTest {

	private static Property property(PropertyType type, String defaultRanges) {
		Property property = new Property();
		property.setId(1);
		property.setType(type);
		property.setDefaultRanges(defaultRanges);
		property.setDefaultUnit("mg");
		return property;
	}

	private static IntegerTrait integerTrait(int value) {
		IntegerTrait trait = new IntegerTrait();
		trait.setValue(value);
		return trait;
	}

	@Test
	public void valuesFallIntoTheRangesBetweenTheDefaultBounds() {
		// The bounds are given out of order and with uneven spaces; the assertions show they end
		// up ordered as 0, 10, 20.
		BucketMaster<Integer> bucketMaster = new BucketMaster<>(property(PropertyType.INTEGER, "10, 0,20"));

		PropertyRange high = bucketMaster.getBucketFor(integerTrait(25));
		// 10 falls into the range from 10 to 20, so a lower bound belongs to its range.
		PropertyRange middle = bucketMaster.getBucketFor(integerTrait(10));
		// A value below every bound gets a range without a lower bound.
		PropertyRange low = bucketMaster.getBucketFor(integerTrait(-3));

		assertEquals(20f, high.getLowerBound(), 0f);
		assertNull(high.getUpperBound());
		assertEquals(10f, middle.getLowerBound(), 0f);
		assertEquals(20f, middle.getUpperBound(), 0f);
		assertNull(low.getLowerBound());
		assertEquals(0f, low.getUpperBound(), 0f);
		// The traits set no unit, so the range takes the property's default unit.
		assertEquals("mg", middle.getLowerUnit());
		assertSame(middle, bucketMaster.getBucketFor(integerTrait(19)));
		// The ranges come back lowest first, as the same objects returned above.
		assertEquals(Arrays.asList(low, middle, high), bucketMaster.getBuckets());
	}

	@Test
	public void withoutDefaultRangesEachValueIsARange() {
		Property property = property(PropertyType.FLOAT, null);
		property.setFloatPrecision(2);
		BucketMaster<Float> bucketMaster = new BucketMaster<>(property);
		FloatTrait trait = new FloatTrait();
		trait.setValue(1.5f);

		PropertyRange range = bucketMaster.getBucketFor(trait);

		assertEquals(1.5f, range.getLowerBound(), 0f);
		assertEquals(1.5f, range.getUpperBound(), 0f);
		// The precision is taken from the property's float precision.
		assertEquals(Integer.valueOf(2), range.getPrecision());
	}
}
