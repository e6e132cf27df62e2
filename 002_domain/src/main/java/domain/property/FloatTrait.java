/*
 * A numeric trait whose NumberTrait value type is Float.
 */
package domain.property;

import domain.NumberTrait;

public class FloatTrait extends NumberTrait<Float> {
	private static final long serialVersionUID = 1L;
}
