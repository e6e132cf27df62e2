/*
 * Checks that ChipNameRulesCompiler turns rule text, one rule per line, into ChipNameRules. The
 * comment line and the blank line are accepted. The chip is named by the first rule whose tokens
 * all have values for the chip's replica, and an unknown token is refused.
 */
package util.rules.chipname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import constant.OntologyClass;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.rules.Annotation;

public class ChipNameRulesCompilerTest {

	/**
	 * Only caption and short caption are set; the chip name below is built from the short caption.
	 */
	private static Factor factor(String caption, String shortCaption) {
		Factor factor = new Factor();
		factor.setCaption(caption);
		factor.setShortCaption(shortCaption);
		return factor;
	}

	@Test
	public void theFirstRuleWithAValueForEveryTokenNamesTheChip() {
		// The chip reaches organism 1 through replica, experiment and platform, and the same
		// organism is handed to the compiler.
		Organism organism = new Organism();
		organism.setId(1);
		Platform platform = new Platform();
		platform.setOrganism(organism);
		Experiment experiment = new Experiment();
		experiment.setPlatform(platform);
		Replica replica = new Replica();
		replica.setExperiment(experiment);
		Chip chip = new Chip();
		chip.setReplica(replica);

		// STIMULUS and ANATOMY both come with empty factor lists, while the Annotation gives the
		// replica only an ANATOMY factor and no STIMULUS factor.
		Map<OntologyClass, List<Factor>> factorsByOntologyClass = new HashMap<>();
		factorsByOntologyClass.put(OntologyClass.ANATOMY, Collections.emptyList());
		factorsByOntologyClass.put(OntologyClass.STIMULUS, Collections.emptyList());
		Map<OntologyClass, Map<Replica, List<Factor>>> factorsByReplicaByOntologyClass = new HashMap<>();
		factorsByReplicaByOntologyClass.put(OntologyClass.ANATOMY,
				Collections.singletonMap(replica, Arrays.asList(factor("rosette leaf", "leaf"))));
		Annotation annotation = new Annotation(factorsByReplicaByOntologyClass, Collections.emptyMap());

		ChipNameRules rules = new ChipNameRulesCompiler(organism, factorsByOntologyClass, Collections.emptyList())
				.compile("# stimulus first\nSTIMULUS ANATOMY\n\n\"at\" ANATOMY\n");
		assertEquals("at_leaf", rules.format(chip, annotation));

		ChipNameRules stimulusOnly = new ChipNameRulesCompiler(organism, factorsByOntologyClass, Collections.emptyList())
				.compile("STIMULUS");
		// When no rule can be filled, format returns null, while DefaultChipNameRule still names
		// the chip from the annotation.
		assertNull(stimulusOnly.format(chip, annotation));
		assertEquals("leaf", new ChipNameRules(organism, Arrays.asList(new DefaultChipNameRule())).format(chip, annotation));
	}

	/**
	 * compile throws IllegalArgumentException for a token it does not know, here CELL_TYPE with an
	 * empty factor map.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void unknownTokensAreRefused() {
		new ChipNameRulesCompiler(new Organism(), new HashMap<>(), Collections.emptyList()).compile("CELL_TYPE");
	}
}
