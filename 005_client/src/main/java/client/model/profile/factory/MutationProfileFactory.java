package client.model.profile.factory;

import client.dsl.DataService;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.comparator.OntologyElementPositionComparator;

/**
 * Mutation comparison profile creation.
 * 
 */
public class MutationProfileFactory extends FactorProfileFactory {

	/**
     * @param dataService {@link DataService}
     *
     * Creates {@link FactorProfileFactory} with {@link Profile#MUTATION}
     */
	public MutationProfileFactory(DataService dataService) {
		super(dataService, new OntologyElementPositionComparator(), Profile.MUTATION, OntologyClass.MUTATION);
	}

}
