package client.component.dialog.particularcondition;

import client.chart.controller.TreeController;
import client.chart.controller.TreeControllerModel;
import client.component.ActiveState;
import client.component.AllowedNodeCollapsingListener;
import client.component.nodeselection.AbstractNodeSelection;
import client.component.nodeselection.NodeSelectionChangedEvent;
import client.component.nodeselection.NodeSelectionEditor;
import client.component.nodeselection.NodeSelectionListener;
import client.component.nodeselection.NodeSelectionManager;
import client.component.nodeselection.NodeSelectionRenderer;
import client.formatter.Formatter;

import domain.category.tree.TreeViewNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller of a UI component for selecting hierarchical tree nodes with active state.
 */
public class NodeSelectionTreeController<T, U> extends TreeController<T>{

	private static final int ROW_HEIGHT = 18;

	private final NodeSelectionManager<T, U> nodeSelectionManager;
	private final List<ChangeListener> listeners;

	/**
	 * Construct a {@link NodeSelectionTreeController} with an {@link AbstractNodeSelection} to update the model and
	 * a {@link NodeSelectionEditor} .
	 *
	 */
	public NodeSelectionTreeController(AbstractNodeSelection<T, U> nodeSelection, Formatter<T> formatter){
		// Zero is the collapsed depth used when none is given.
		this(nodeSelection, formatter, 0);
	}

	/**
	 * Construct a {@link NodeSelectionTreeController} with an {@link AbstractNodeSelection} to update the model and
	 * a {@link NodeSelectionEditor} .
	 *
	 * @param nodeSelection an {@link AbstractNodeSelection}.
	 * @param formatter a formatter for the {@link NodeSelectionEditor} .
	 * @param collapsedDepth the collapsed depth passed to the {@link TreeController}.
	 */
	public NodeSelectionTreeController(AbstractNodeSelection<T, U> nodeSelection, Formatter<T> formatter,
									   int collapsedDepth) {

		super(collapsedDepth);

		// The editor and renderer share this one manager, so a state set through the editor is
		// what the renderer then draws.
		nodeSelectionManager = new NodeSelectionManager<T, U>(nodeSelection);
		NodeSelectionEditor<T> editor = new NodeSelectionEditor<T>(nodeSelectionManager, formatter);
		setTreeCellEditor(editor);

		NodeSelectionRenderer<T> renderer = new NodeSelectionRenderer<T>(nodeSelectionManager, formatter);
		setTreeCellRenderer(renderer);

		// configure the tree
		setEditable(true);
		setRootVisible(true);
		setShowsRootHandles(false);
		// An edit in progress ends when the tree loses focus and is stopped, keeping its value,
		// rather than cancelled, so a toggled state is not dropped.
		setTerminateEditOnFocusLost(true);
		setInvokesStopCellEditing(true);
		setRowHeight(ROW_HEIGHT);

		// control which nodes may be collapsed
		tree.addTreeWillExpandListener(new AllowedNodeCollapsingListener(2));

		// listen to events from the node selection manager
		listeners = new ArrayList<ChangeListener>();
		// Listeners are told first, then the model repaints only the nodes named in the event
		// rather than the whole tree.
		nodeSelectionManager.addNodeSelectionListener(new NodeSelectionListener<T>() {
			@Override
			public void nodeSelectionChanged(NodeSelectionChangedEvent<T> e) {

				// inform the listeners
				fireNodeSelectionChanged();

				// signal nodes change to the model
				TreeControllerModel<T> treeControllerModel = (TreeControllerModel<T>) tree.getModel();
				treeControllerModel.nodeChanged(e.getNodes());

			}
		});
	}

	/**
	 * Set the tree's largeModel property.
	 *
	 */
	public void setLargeModel(boolean newValue) {
		tree.setLargeModel(newValue);
	}

	/**
	 * Return the tree's largeModel property.
	 *
	 */
	public boolean isLargeModel() {
		return tree.isLargeModel();
	}

	/**
	 * Forwards an item filter to the node selection manager.
	 *
	 * @param itemFilter a {@link Predicate}.
	 * @return the result returned by the node selection manager.
	 */
	public boolean applyItemFilter(Predicate<U> itemFilter) {

		return nodeSelectionManager.applyItemFilter(itemFilter);
	}

	/**
	 * Update the model.
	 *
	 * @param root a {@link TreeViewNode} representing a new tree view.
	 */
	@Override
	public void updateModel(TreeViewNode<T> root) {

		// The manager must hold the new tree before the model is rebuilt, because the renderer and
		// editor read their state from it while the rows are drawn.
		nodeSelectionManager.updateModel(root);
		super.updateModel(root);
	}

	/**
	 * Update the model.
	 *
	 * @param root a {@link TreeViewNode} representing a new tree view.
	 * @param itemsByElement a {@link Map} associating with each tree node belonging to the new tree
	 * 			the items representing its leaves in the subtree starting from it.
	 */
	public void updateModel(TreeViewNode<T> root, Map<T, Set<U>> itemsByElement) {

		nodeSelectionManager.updateModel(root, itemsByElement);
		super.updateModel(root);
	}

	/**
	 * Add a listener for actions on the selection state.
	 *
	 * @param listener a {@link ChangeListener}.
	 */
	public void addNodeSelectionChangeListener(ChangeListener listener){

		// Duplicates are kept: a listener added twice is notified twice, and one remove call drops
		// only one of the entries.
		listeners.add(listener);
	}

	/**
	 * Remove a listener for actions on the selection state.
	 *
	 * @param listener a {@link ChangeListener}.
	 */
	public void removeNodeSelectionChangeListener(ChangeListener listener){

		listeners.remove(listener);
	}

	/**
	 * Get the tree nodes with a given selection state.
	 *
	 * @param activeState a {@link ActiveState}.
	 * @return a {@link List} of nodes.
	 */
	public List<T> getNodes(ActiveState activeState){

		return nodeSelectionManager.getSelection().getElements(activeState);
	}

	/**
	 * Set as {@link ActiveState#SELECTED} the rows in the tree corresponding to the
	 * given positions, and make the corresponding {@link TreePath}s expanded.
	 *
	 * @param positions a {@link List} of {@link Integer}s containing the position of the selected rows.
	 */
	public void setSelectedNodes(List<Integer> positions) {

		// Repeated positions collapse to one element here.
		Set<T> elements = new HashSet<T>(positions.size());

		for(Integer position: positions){

			// Each position is a row index in the current tree and must point to an existing row.
			T element = tree.getElement(position);
			elements.add(element);

			{
				DefaultMutableTreeNode node = tree.getNodeForElement(element);

				// A leaf has nothing to expand, so its parent is expanded instead, which makes the
				// leaf visible.
				DefaultMutableTreeNode expandableNode = node;
				if(node.isLeaf()){
					expandableNode = (DefaultMutableTreeNode)node.getParent();
				}

				// A root with no children has no parent, and nothing is expanded for it.
				if(expandableNode != null){
					TreeNode[] pathToRoot = expandableNode.getPath();
					TreePath path = new TreePath(pathToRoot);
					tree.expandPath(path);
				}
			}
		}

		// All elements are set in one call after the loop rather than once per position.
		nodeSelectionManager.setActiveStateMultipleNodes(elements, ActiveState.SELECTED);
	}

	/**
	 * Set the {@link ActiveState} of a set of drill items.
	 *
	 * @param items the set of drill items whose states are to be set.
	 * @param activeState a{@link ActiveState}.
	 */
	public void setActiveState(Set<U> items, ActiveState activeState){

		 nodeSelectionManager.setActiveState(items, activeState);
	}

	/**
	 * Set the {@link ActiveState} of a set of drill items underneath
	 * a tree node.
	 *
	 * @param node the node bearing the drill items whose states are to be set.
	 * @param activeState a{@link ActiveState}.
	 */
	public void setActiveState(T node, ActiveState activeState){

		nodeSelectionManager.setActiveState(node, activeState);
	}

	/**
	 * Set the {@link ActiveState} of a set of drill items underneath a set of tree nodes.
	 *
	 * @param nodes the set of tree nodes bearing the drill items whose states are to be set.
	 * @param activeState a{@link ActiveState}.
	 */
	public void setActiveStateMultipleNodes(Set<T> nodes, ActiveState activeState){

		nodeSelectionManager.setActiveStateMultipleNodes(nodes, activeState);
	}

	/**
	 * Get a list with all the drill items that have a 'selected' {@link ActiveState}.
	 *
	 * @return a {@link List} of drill items.
	 */
	public List<U> getSelectedItems(){

		return nodeSelectionManager.getSelection().getSelectedItems();
	}

	/**
	 * Get a map containing tree nodes as keys and sets of corresponding
	 * drill items that have a 'selected' {@link ActiveState}.
	 *
	 * @return a {@link Map}.
	 */
	public Map<T, Set<U>> getSelectedItemsByNode(){

		return nodeSelectionManager.getSelection().getSelectedItemsByElement();
	}

	/**
	 * Get the number of drill items that have a 'selected' {@link ActiveState}.
	 *
	 * @return the number of selected items.
	 */
	public int getNumberOfSelectedItems(){

		return nodeSelectionManager.getSelection().getNumberOfSelectedItems();
	}

	/**
	 * Get a map containing tree nodes as keys and sets of corresponding
	 * drill items.
	 *
	 * @return a {@link Map}.
	 */
	public Map<T, Set<U>> getItemsByNode(){

		return nodeSelectionManager.getSelection().getItemsByElement();
	}

	/**
	 * Reset to the initial tree configuration.
	 */
	public void reset(){

		nodeSelectionManager.reset();
		// After the reset, the view scrolls back to the root row.
		TreePath rootPath = tree.getRootPath();
		tree.scrollPathToVisible(rootPath);
	}

	/**
	 * Refresh the node view.
	 */
	public void refresh(){

		TreeControllerModel<T> treeControllerModel = (TreeControllerModel<T>)tree.getModel();
		treeControllerModel.refresh();
	}

	/**
	 * An event is generated and then sent to the listeners each
	 * time the selection state is updated.
	 */
	protected void fireNodeSelectionChanged(){

		// The controller is the event source. Adding or removing a listener from inside
		// stateChanged modifies the ArrayList during iteration and throws
		// ConcurrentModificationException.
		ChangeEvent event = new ChangeEvent(this);
		for(ChangeListener listener : listeners){
			listener.stateChanged(event);
		}
	}

}
