package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.comparator.OntologyElementPositionComparator;

/**
 * Neoplasm comparison profile creation.
 * 
 */
public class NeoplasmProfileFactory extends FactorProfileFactory {

	/**
     * @param dataService {@link DataService}
     *
     * Creates {@link FactorProfileFactory} with {@link Profile#NEOPLASM}.
     */
	public NeoplasmProfileFactory(DataService dataService) {
		super(dataService, new OntologyElementPositionComparator(), Profile.NEOPLASM, OntologyClass.NEOPLASM);
	}

}
