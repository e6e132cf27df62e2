package client.component.dialog.particularcondition;

import client.component.ActiveState;
import client.component.dialog.particularcondition.formatter.PropertyNodeChipCountFormatter;
import client.component.nodeselection.AbstractNodeSelection;
import client.component.nodeselection.PropertyNodeNodeSelection;

import domain.category.tree.PropertyNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The condition view for property items.
 */
public class PropertyNodeConditionsView extends ParticularConditionsView<PropertyNode> {

	/**
	 * Creates a new condition view for property nodes.
	 * 
	 * @param treeView The tree view
	 * 
	 * @param chipsByElement Maps the chips by element
	 * 
	 * @param cellCountsByChipId Maps the cell counts by chip id
	 * 
	 * @param baselinks Maps the baselinks by description
	 */
	public PropertyNodeConditionsView(final TreeView<PropertyNode> treeView, final Map<PropertyNode, Set<Chip>> chipsByElement,
			final Map<Integer, Integer> cellCountsByChipId, final Map<String, String> baselinks) {

		// The formatter starts with the unfiltered chips, and updateModel later replaces them with
		// the controller's current items.
		super(PropertyNode.class, treeView, chipsByElement, cellCountsByChipId,
				new PropertyNodeChipCountFormatter(chipsByElement, baselinks));

		final NodeSelectionTreeController<PropertyNode, Chip> treeController = getTreeController();

		/* extend the formatter according to the selection status */
		treeController.addNodeSelectionChangeListener(new ChangeListener() {
			// Keeps the formatter's selected-chip counts in step with every selection change.
			@Override
			public void stateChanged(final ChangeEvent e) {
				((PropertyNodeChipCountFormatter) getFormatter()).setSelectedChipsByElement(getSelectedChipsByNode());
			}
		});

		// Every chip under the root starts selected; the user deselects categories to exclude
		// them, which matches the panel's negative-filter hint.
		treeController.setActiveState(treeView.getRoot().getData(), ActiveState.SELECTED);
	}

	@Override
	protected AbstractNodeSelection<PropertyNode, Chip> createNodeSelection(final TreeView<PropertyNode> treeView,
			final Map<PropertyNode, Set<Chip>> chipsByElement) {
		return new PropertyNodeNodeSelection(treeView.getRoot(), chipsByElement);
	}

	@Override
	protected void updateModel(final TreeView<PropertyNode> treeView) {
		/* update the formatter to work with current chips by element in the controller */
		final NodeSelectionTreeController<PropertyNode, Chip> treeController = getTreeController();
		((PropertyNodeChipCountFormatter) getFormatter()).setChipsByElement(treeController.getItemsByNode());
		// The formatter gets the current chips before the model is rebuilt, so the nodes render
		// with the filtered counts.
		super.updateModel(treeView);
	}

}
