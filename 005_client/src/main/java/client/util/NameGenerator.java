/*
 * Builds a chip name by applying the chip's organism's naming rules to annotation fetched from the
 * data service for the chip's platform. Rules are compiled from the organism's rule text on first
 * use and cached for all later calls. When the service has no rule text, a rule set holding only
 * the default rule is used instead.
 */
package client.util;

import client.dsl.DataServiceInterface;

import constant.OntologyClass;

import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.rules.Annotation;
import util.rules.chipname.ChipNameRule;
import util.rules.chipname.ChipNameRules;
import util.rules.chipname.ChipNameRulesCompiler;
import util.rules.chipname.DefaultChipNameRule;

public class NameGenerator {
	private final DataServiceInterface dataService;
	private final ChipNameRule defaultRule;
	/**
	 * Filled lazily by getRules; once an organism has an entry, its rules are reused and never
	 * recompiled.
	 */
	private final Map<Organism, ChipNameRules> rulesByOrganism;
	
	public NameGenerator(DataServiceInterface dataService) {
		this.dataService=dataService;
		this.defaultRule = new DefaultChipNameRule();
		this.rulesByOrganism = new HashMap<>();
	}
	
	public String createChipName(Chip chip) {
		Platform platform = chip.getReplica().getExperiment().getPlatform();
		Organism organism = platform.getOrganism();
		
		dataService.getProperties(platform.getOrganism());
		
		// Factors per replica and traits per chip are fetched for the whole platform on every
		// call, then wrapped in one Annotation for the rules to read.
		Map<OntologyClass, Map<Replica, List<Factor>>> replicaFactorsByOntologyClass = dataService.getFactorsByReplicaByOntologyClass(platform);
		Map<Chip, List<Trait>> traitsByChip = dataService.getTraitsByChip(platform);
		Annotation annotation = new Annotation(replicaFactorsByOntologyClass, traitsByChip);
		
		ChipNameRules rules = getRules(organism);
		return rules.format(chip, annotation);
	}
	
	
	private ChipNameRules getRules(Organism organism) {
		
		// Checking the key, not the value, means an organism is looked up and compiled at most
		// once.
		if (!rulesByOrganism.containsKey(organism)) {
			// import/compile the rules
			String rulesString = dataService.getChipNameRules(organism);
			ChipNameRules rules = null;
			if (rulesString != null) {					
				ChipNameRulesCompiler compiler = new ChipNameRulesCompiler(organism, dataService.getFactorsByOntologyClass(organism), dataService.getProperties(organism));
				rules = compiler.compile(rulesString);
			} else {
				rules = new ChipNameRules(organism, Arrays.asList(defaultRule));
			}
			rulesByOrganism.put(organism, rules);
		}
		
		return rulesByOrganism.get(organism);
	}
}
