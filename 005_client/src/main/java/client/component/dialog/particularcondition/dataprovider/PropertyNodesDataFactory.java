/*
 * Does for the PROPERTY_NODE profile what the Factor factories do for theirs, with the profile
 * fixed in code rather than passed in, and delegates every lookup to the shared
 * AbsoluteProfileDataProvider.
 */
package client.component.dialog.particularcondition.dataprovider;

import client.model.profile.cache.AbsoluteProfileDataProvider;

import domain.category.Profile;
import domain.category.tree.PropertyNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ListUtils;

public class PropertyNodesDataFactory implements ParticularDataFactory<PropertyNode> {

	private AbsoluteProfileDataProvider absoluteProfileDataProvider;




	public PropertyNodesDataFactory(AbsoluteProfileDataProvider absoluteProfileDataProvider) {

		this.absoluteProfileDataProvider = absoluteProfileDataProvider;
	}



	@Override
	public Map<PropertyNode, Set<Chip>> getChipsByElement(Platform platform, Set<Chip> chips) {

		// Fetched for PROPERTY_NODE and this platform, then passed with the caller's chips through
		// ListUtils.retainAll, whose result is returned.
		Map<PropertyNode, Set<Chip>> chipsByElement = absoluteProfileDataProvider.getChipsByElement(Profile.PROPERTY_NODE, platform);
		chipsByElement = ListUtils.retainAll(chipsByElement, chips);

		return chipsByElement;
	}


	@Override
	public TreeView<PropertyNode> getTreeView(Platform platform, Map<PropertyNode, Set<Chip>> chipsByElement) {

		// Roots are requested for the same profile and platform as the tree, and
		// PropertyNode.class is passed as the element type.
		List<PropertyNode> rootElements = absoluteProfileDataProvider.getRootElements(Profile.PROPERTY_NODE, platform);
		return absoluteProfileDataProvider.getTreeView(Profile.PROPERTY_NODE, PropertyNode.class, chipsByElement, rootElements);
	}

}
