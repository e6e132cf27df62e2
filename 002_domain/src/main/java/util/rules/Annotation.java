package util.rules;

import constant.OntologyClass;

import domain.Trait;
import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The annotation of the chips of a platform: the factors of their replicas by ontology class and
 * their traits.
 */
public class Annotation {

	private final Map<OntologyClass, Map<Replica, List<Factor>>> factorsByReplicaByOntologyClass;
	private final Map<Chip, List<Trait>> traitsByChip;

	public Annotation(Map<OntologyClass, Map<Replica, List<Factor>>> factorsByReplicaByOntologyClass,
			Map<Chip, List<Trait>> traitsByChip) {
		this.factorsByReplicaByOntologyClass = factorsByReplicaByOntologyClass;
		this.traitsByChip = traitsByChip;
	}

	/**
	 * @return the factors of the chip's replica in the ontology class, empty if there are none
	 */
	public List<Factor> getFactors(Chip chip, OntologyClass ontologyClass) {
		Map<Replica, List<Factor>> factorsByReplica = factorsByReplicaByOntologyClass.get(ontologyClass);
		List<Factor> factors = factorsByReplica != null ? factorsByReplica.get(chip.getReplica()) : null;
		return factors != null ? factors : Collections.emptyList();
	}

	/**
	 * @return the traits of the chip, empty if there are none
	 */
	public List<Trait> getTraits(Chip chip) {
		List<Trait> traits = traitsByChip.get(chip);
		return traits != null ? traits : Collections.emptyList();
	}
}
