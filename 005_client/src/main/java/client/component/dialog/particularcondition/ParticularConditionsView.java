package client.component.dialog.particularcondition;

import client.component.ActiveState;
import client.component.dialog.particularcondition.filter.ElementHavingMinChipsPredicate;
import client.component.nodeselection.AbstractNodeSelection;
import client.component.nodeselection.DefaultNodeSelection;
import client.formatter.Formatter;
import client.model.filter.AggregatesHavingMinCellsPredicate;

import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.event.ChangeListener;

/**
 * Conditions view encapsulating the node selection tree controller and the associated data model.
 * 
 * @param <T> The type of the node
 */
public class ParticularConditionsView<T extends Node<T>> {

	/** The class of the node */
	private final Class<T> clazz;

	/** The tree view */
	private final TreeView<T> treeView;

	/** Maps the cell counts by chip id. */
	private final Map<Integer, Integer> cellCountsByChipId;

	/** The node formatter. */
	private final Formatter<T> formatter;

	/** The node selection tree controller. */
	private final NodeSelectionTreeController<T, Chip> treeController;

	/** Whether the tree was filtered. */
	private boolean filtered;

	/**
	 * Creates a new conditions view.
	 * 
	 * @param clazz The class of the node
	 * 
	 * @param treeView The tree view
	 * 
	 * @param chipsByElement Maps the chips by element
	 * 
	 * @param cellCountsByChipId Maps the cell counts by chip id
	 * 
	 * @param formatter The node formatter
	 */
	public ParticularConditionsView(final Class<T> clazz, final TreeView<T> treeView, final Map<T, Set<Chip>> chipsByElement,
			final Map<Integer, Integer> cellCountsByChipId, final Formatter<T> formatter) {
		this.clazz = clazz;
		this.treeView = treeView;
		this.cellCountsByChipId = cellCountsByChipId;
		this.formatter = formatter;
		filtered = false;

		// create node selection
		final AbstractNodeSelection<T, Chip> nodeSelection = createNodeSelection(treeView, chipsByElement);

		// create and setup the node selection tree controller
		treeController = new NodeSelectionTreeController<>(nodeSelection, formatter);
		// Large-model mode is set before the root is loaded, and the tree starts fully collapsed.
		treeController.setLargeModel(true);
		treeController.updateModel(treeView.getRoot());
		treeController.collapseAll();

	}

	/**
	 * Creates the node selection.
	 * 
	 * @param treeView The tree view
	 * 
	 * @param chipsByElement Maps the chips by element
	 * 
	 * @return the newly created node selection
	 */
	protected AbstractNodeSelection<T, Chip> createNodeSelection(final TreeView<T> treeView, final Map<T, Set<Chip>> chipsByElement) {
		return new DefaultNodeSelection<>(treeView.getRoot(), chipsByElement);
	}

	/**
	 * Returns the node formatter.
	 * 
	 * @return The node formatter
	 */
	protected Formatter<T> getFormatter() {
		return formatter;
	}

	/**
	 * Returns the category filter predicate.
	 * 
	 * @param minChipsPerCategory The minimum number of chips supposed to be contained in a category
	 * 
	 * @return The category filter predicate
	 */
	protected Predicate<T> getCategoryFilter(final int minChipsPerCategory) {
		// This counts against the controller's current items, so a chip filter applied beforehand
		// lowers the counts.
		return new ElementHavingMinChipsPredicate<T>(treeController.getItemsByNode(), minChipsPerCategory);
	}

	/**
	 * Returns the chip filter predicate.
	 * 
	 * @param minCellCount The minimum cell count (NGS technology only)
	 * 
	 * @return The chip filter predicate
	 */
	protected Predicate<Chip> getChipFilter(final int minCellCount) {
		// Null means no chip filtering. With minCellCount 0, or no cell counts at all, every chip
		// is kept.
		return minCellCount > 0 && cellCountsByChipId.size() > 0 ? new AggregatesHavingMinCellsPredicate(minCellCount, cellCountsByChipId)
				: null;
	}

	/**
	 * Update this view. This should be called as soon as the filter status of the tree view has changed.
	 * 
	 * @param treeView The tree view
	 */
	protected void updateModel(final TreeView<T> treeView) {
		treeController.updateModel(treeView.getRoot());
	}

	/**
	 * Returns the node selection tree controller.
	 * 
	 * @return The controller
	 */
	public NodeSelectionTreeController<T, Chip> getTreeController() {
		return treeController;
	}

	/**
	 * Sets the active state for the specified chips.
	 * 
	 * @param chips The chips
	 * 
	 * @param activeState The active state
	 */
	public void setActiveState(final Set<Chip> chips, final ActiveState activeState) {
		treeController.setActiveState(chips, activeState);
	}

	/**
	 * Returns all selected chips.
	 * 
	 * @return The selected chips
	 */
	public List<Chip> getSelectedChips() {
		return treeController.getSelectedItems();
	}

	/**
	 * Returns the selected chips by node.
	 * 
	 * @return The selected chips
	 */
	public Map<T, Set<Chip>> getSelectedChipsByNode() {
		return treeController.getSelectedItemsByNode();
	}

	/**
	 * Returns the number of selected chips.
	 * 
	 * @return The number of selected chips
	 */
	public int getNumberOfSelectedChips() {
		return treeController.getNumberOfSelectedItems();
	}

	/**
	 * Adds a change listener to the node selection tree controller.
	 * 
	 * @param listener The change listener
	 */
	public void addChangeListener(final ChangeListener listener) {
		treeController.addNodeSelectionChangeListener(listener);
	}

	/**
	 * Removes a change listener from the node selection tree controller.
	 * 
	 * @param listener The change listener
	 */
	public void removeChangeListener(final ChangeListener listener) {
		treeController.removeNodeSelectionChangeListener(listener);
	}

	/**
	 * Applies the filter.
	 * 
	 * @param minChipsPerCategory The minimum number of chips supposed to be contained in a category
	 * 
	 * @param minCellCount The minimum cell count (applicable for NGS technology only)
	 */
	public void applyFilter(final int minChipsPerCategory, final int minCellCount) {
		// The chip filter runs first so the category filter counts only the chips that remain.
		applyChipFilter(minCellCount);
		applyCategoryFilter(minChipsPerCategory);
		fireNodeSelectionChanged();
		filtered = true;
	}

	/**
	 * Applies the chip filter.
	 * 
	 * @param minCellCount The minimum cell count (applicable for NGS technology only)
	 * 
	 * @return Whether the filter has changed
	 */
	protected boolean applyChipFilter(final int minCellCount) {
		final Predicate<Chip> chipFilter = getChipFilter(minCellCount);
		return treeController.applyItemFilter(chipFilter);
	}

	/**
	 * Applies the category filter.
	 * 
	 * @param minChipsPerCategory The minimum number of chips contained in a category
	 */
	protected void applyCategoryFilter(final int minChipsPerCategory) {
		final Predicate<T> categoryFilter = getCategoryFilter(minChipsPerCategory);
		// Each filtered view wraps the unfiltered original, so repeated filters replace each other
		// instead of stacking.
		final TreeView<T> filteredTreeView = new TreeView<>(clazz, categoryFilter, treeView);
		updateModel(filteredTreeView);
	}

	/**
	 * Clears the filter.
	 */
	public void clearFilter() {
		// Without a prior applyFilter there is nothing to undo, so no model rebuild and no event
		// occur.
		if (filtered) {
			// A null item filter lets every chip through again.
			treeController.applyItemFilter(null);
			updateModel(treeView);
			fireNodeSelectionChanged();
			filtered = false;
		}
	}

	/**
	 * Fires a node selection changed event.
	 */
	private void fireNodeSelectionChanged() {
		treeController.fireNodeSelectionChanged();
	}
}
