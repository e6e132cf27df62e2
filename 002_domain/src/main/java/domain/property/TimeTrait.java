package domain.property;

import domain.NumberTrait;

/**
 * A time trait; the value is in hours and shown in the time format of the property.
 */
public class TimeTrait extends NumberTrait<Float> {
	private static final long serialVersionUID = 1L;
}
