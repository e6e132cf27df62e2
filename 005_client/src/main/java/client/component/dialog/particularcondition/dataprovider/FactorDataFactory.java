/*
 * Supplies the chip map and tree for one Factor-based profile, fixed at construction, by
 * forwarding each request to the shared AbsoluteProfileDataProvider with that profile. The chip
 * map is fetched first and then handed back in to build the tree, whose roots come from the same
 * provider for the same platform.
 */
package client.component.dialog.particularcondition.dataprovider;

import client.model.profile.cache.AbsoluteProfileDataProvider;

import domain.category.Profile;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ListUtils;

public class FactorDataFactory implements ParticularDataFactory<Factor> {

	private AbsoluteProfileDataProvider absoluteProfileDataProvider;
	private Profile profile;


	public FactorDataFactory(AbsoluteProfileDataProvider absoluteProfileDataProvider, Profile profile){
		this.absoluteProfileDataProvider = absoluteProfileDataProvider;
		this.profile = profile;
	}


	@Override
	public Map<Factor, Set<Chip>> getChipsByElement(Platform platform, Set<Chip> chips) {

		// The full map for this profile and platform is fetched, then passed with the caller's
		// chips through ListUtils.retainAll, and the result of that call is returned.
		Map<Factor, Set<Chip>> chipsByElement = absoluteProfileDataProvider.getChipsByElement(profile, platform);
		chipsByElement = ListUtils.retainAll(chipsByElement, chips);

		return chipsByElement;
	}


	protected List<Factor> getRootElements(Platform platform) {
		return absoluteProfileDataProvider.getRootElements(profile,
				platform);
	}


	@Override
	public TreeView<Factor> getTreeView(Platform platform, Map<Factor, Set<Chip>> chipsByElement) {

		List<Factor> rootElements = getRootElements(platform);
		return absoluteProfileDataProvider.getTreeView(profile, Factor.class, chipsByElement, rootElements);
	}

}
