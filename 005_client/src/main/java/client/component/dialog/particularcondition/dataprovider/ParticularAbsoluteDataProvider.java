/*
 * Routes chip-map and tree requests to a per-profile factory chosen by the Profile argument. Seven
 * profiles are registered at construction: six use FactorDataFactory, each bound to its own
 * profile, and PROPERTY_NODE uses PropertyNodesDataFactory. All of them wrap the same
 * AbsoluteProfileDataProvider. Callers take the map from getChipsByElement and pass it to
 * getTreeView with the same profile and platform.
 */
package client.component.dialog.particularcondition.dataprovider;

import client.dsl.DataService;
import client.model.profile.cache.AbsoluteProfileDataProvider;

import domain.category.Profile;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParticularAbsoluteDataProvider {

	/**
	 * Filled only in the constructor; each value is a factory whose element type matches its
	 * profile key.
	 */
	private final Map<Profile, ParticularDataFactory<? extends Node<?>>> dataFactoryByProfile;

	public ParticularAbsoluteDataProvider(AbsoluteProfileDataProvider absoluteProfileDataProvider, DataService dataService) {

		this.dataFactoryByProfile = new HashMap<>();
		dataFactoryByProfile.put(Profile.ANATOMY, new FactorDataFactory(absoluteProfileDataProvider, Profile.ANATOMY));
		dataFactoryByProfile.put(Profile.CELL_TYPE, new FactorDataFactory(absoluteProfileDataProvider, Profile.CELL_TYPE));
		dataFactoryByProfile.put(Profile.MUTATION, new FactorDataFactory(absoluteProfileDataProvider, Profile.MUTATION));
		dataFactoryByProfile.put(Profile.CELL_LINE, new FactorDataFactory(absoluteProfileDataProvider, Profile.CELL_LINE));
		dataFactoryByProfile.put(Profile.NEOPLASM, new FactorDataFactory(absoluteProfileDataProvider, Profile.NEOPLASM));
		dataFactoryByProfile.put(Profile.ANATOMY_NEOPLASM_CELL_LINE, new FactorDataFactory(absoluteProfileDataProvider, Profile.ANATOMY_NEOPLASM_CELL_LINE));
		dataFactoryByProfile.put(Profile.PROPERTY_NODE, new PropertyNodesDataFactory(absoluteProfileDataProvider));

	}

	// The element type of the registered factory is determined by the profile
	@SuppressWarnings("unchecked")
	private <Y extends Node<Y>> ParticularDataFactory<Y> getDataFactory(Profile profile) {

		// A profile with no entry yields null here, so either public method below then throws
		// NullPointerException. The cast is unchecked, so a Y that does not match the factory
		// fails only later, with ClassCastException, where elements are used.
		return ((ParticularDataFactory<Y>) dataFactoryByProfile.get(profile));
	}



	public <Y extends Node<Y>> Map<Y, Set<Chip>> getChipsByElement(Profile profile, Platform platform, Set<Chip> chips) {

		ParticularDataFactory<Y> dataFactory = getDataFactory(profile);
		return dataFactory.getChipsByElement(platform, chips);
	}


	public <Y extends Node<Y>> TreeView<Y> getTreeView(Profile profile, Platform platform, Map<Y, Set<Chip>> chipsByElement) {

		ParticularDataFactory<Y> dataFactory = getDataFactory(profile);
		return dataFactory.getTreeView(platform, chipsByElement);

	}

}
