/*
 * A numeric trait whose NumberTrait value type is Integer.
 */
package domain.property;

import domain.NumberTrait;

public class IntegerTrait extends NumberTrait<Integer> {
	private static final long serialVersionUID = 1L;
}
