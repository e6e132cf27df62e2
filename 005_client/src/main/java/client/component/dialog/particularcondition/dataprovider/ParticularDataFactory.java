/*
 * Contract for one profile's data: getChipsByElement yields the chips per tree element for a
 * platform, and getTreeView builds that platform's tree from such a map.
 */
package client.component.dialog.particularcondition.dataprovider;

import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.Map;
import java.util.Set;

public interface ParticularDataFactory<Y extends Node<Y>> {


	public TreeView<Y> getTreeView(Platform platform, Map<Y, Set<Chip>> chipsByElement);


	public Map<Y, Set<Chip>> getChipsByElement(Platform platform, Set<Chip> chips);

}
