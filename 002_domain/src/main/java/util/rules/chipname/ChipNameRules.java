package util.rules.chipname;

import domain.experiment.Chip;
import domain.organism.Organism;

import java.util.List;

import util.rules.Annotation;

/**
 * The chip name rules of an organism, tried in order.
 */
public class ChipNameRules {

	private final Organism organism;
	private final List<ChipNameRule> rules;

	public ChipNameRules(Organism organism, List<ChipNameRule> rules) {
		this.organism = organism;
		this.rules = rules;
	}

	/**
	 * @return the name given by the first rule that applies to the chip, null if none applies or
	 * the chip is not of the rules' organism
	 */
	public String format(Chip chip, Annotation annotation) {
		if (!organism.equals(chip.getReplica().getExperiment().getPlatform().getOrganism())) {
			return null;
		}
		for (ChipNameRule rule : rules) {
			String name = rule.format(chip, annotation);
			if (name != null) {
				return name;
			}
		}
		return null;
	}
}
