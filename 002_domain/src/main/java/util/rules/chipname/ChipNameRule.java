package util.rules.chipname;

import domain.experiment.Chip;

import util.rules.Annotation;

/**
 * Names chips from their annotation.
 */
public interface ChipNameRule {

	/**
	 * @return the name of the chip, or null if the rule does not apply to the chip
	 */
	String format(Chip chip, Annotation annotation);
}
