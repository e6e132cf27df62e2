package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.comparator.OntologyElementPositionComparator;

/**
 * Anatomy comparison profile creation.
 * 
 */
public class AnatomyProfileFactory extends FactorProfileFactory {

    /**
     * @param dataService {@link DataService}
     *
     * Creates {@link FactorProfileFactory} with {@link Profile#ANATOMY}
     */
	public AnatomyProfileFactory(DataService dataService) {
		// Profile and ontology class must match: the class selects the factors loaded, the profile
		// labels them.
		super(dataService, new OntologyElementPositionComparator(), Profile.ANATOMY, OntologyClass.ANATOMY);
	}

}
