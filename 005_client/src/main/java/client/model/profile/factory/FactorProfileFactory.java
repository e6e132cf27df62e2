package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.tree.TreeUtils;
import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Comparator;
import java.util.List;

/**
 * Factory for {@link Factor} based Profile.
 * 
 * 
 */
public class FactorProfileFactory extends  AbsoluteFactorProfileFactory  {
	/**
	 * Selects which factors getElements loads for an organism.
	 */
	private final OntologyClass ontologyClass;

        /**
         *
         * @param dataService {@link DataService}
         * @param comparator {@link Comparator}
         * @param profile {@link Profile}
         * @param ontologyClass {@link OntologyClass}
         */
	public FactorProfileFactory(DataService dataService, Comparator<Factor> comparator,
			Profile profile, OntologyClass ontologyClass) {
		super(dataService, comparator, profile);
		this.ontologyClass = ontologyClass;
	}
	
        /**
         *
         * @param platform {@link domain.organism.Platform}
         *
         * @return {@link List} of {@link Factor}.
         */
	@Override
	public List<Factor> getElements(Platform platform) {
		// Only the organism of the platform is used, so platforms of one organism get the same
		// factors.
		Organism organism = platform.getOrganism();
		List<Factor> factors = dataService.getFactors(organism, ontologyClass);
		return factors;
	} 

        /**
         *
         * @param factors {@link List} of {@link Factor}
         *
         * @return {@link List} of root {@link Factor}s.
         */
	@Override
	public List<Factor> getRootElements(List<Factor> factors) {
		// Roots are worked out from the given factors alone; MultiFactorProfileFactory makes the
		// same call for each ontology.
		return TreeUtils.getRoots(factors, null);
	}

}
