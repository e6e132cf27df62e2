package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.comparator.OntologyElementPositionComparator;

/**
 * Cell type comparison profile creation.
 * 
 */
public class CellTypeProfileFactory extends FactorProfileFactory {

	/**
     * 
     * @param dataService {@link DataService}
     *
     * Creates {@link FactorProfileFactory} with {@link Profile#CELL_TYPE}
     */
	public CellTypeProfileFactory(DataService dataService) {
		// Profile and ontology class must match: the class selects the factors loaded, the profile
		// labels them.
		super(dataService, new OntologyElementPositionComparator(), Profile.CELL_TYPE, OntologyClass.CELL_TYPE);
	}

}
