package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.comparator.OntologyElementPositionComparator;

/**
 * Cell line comparison profile creation.
 * 
 */
public class CellLineProfileFactory extends FactorProfileFactory {

    /**
     * 
     * @param dataService {@link DataService}
     *
     * Creates {@link FactorProfileFactory} with {@link Profile#CELL_LINE}
     */
	public CellLineProfileFactory(DataService dataService) {
		// Profile and ontology class must match: the class selects the factors loaded, the profile
		// labels them.
		super(dataService, new OntologyElementPositionComparator(), Profile.CELL_LINE, OntologyClass.CELL_LINE);
	}

}
