package domain.property;

import domain.Trait;

/**
 * A trait whose value is its property itself, a constant below the annotated property (e.g. "male" below "Sex").
 */
public class ConstantTrait extends Trait {
	private static final long serialVersionUID = 1L;
}
