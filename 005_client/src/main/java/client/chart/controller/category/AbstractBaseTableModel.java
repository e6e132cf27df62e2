package client.chart.controller.category;

import domain.category.tree.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The abstract table model that takes charge of every functionality a table model should
 * perform. Different types of tree controller could then extend this class to utilize its 
 * functionality without duplication.
 */
public abstract class AbstractBaseTableModel<T extends Node<T>> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Target categories are columns 0 to numCategories - 2; the base is always the last column,
	 * e.g. with 3 categories columns 0 and 1 are targets and 2 is the base.
	 */
	private int numCategories; // taking the base column into account.
	private int baseCategory;
	private boolean baseVisible;
	private Map<T, boolean[]> nodeSelectionMap; 
	private List<T> elements;
	/*
	 * The table model should only holds the nodes that are displayed in corresponding 
	 * tree view. 
	 */
	protected List<T> displayedNodes;
	
	private boolean propagateSelectionToParent;
	
	/**
	 * Constructs a table model
	 * @param numCategories the total number of base categories associating with each 
	 * node of the tree model, which would be displayed as the table model's columns 
	 * (including the base column), and the index of categories starts from the most left. 
	 * @param propagateSelectionToParent a flag determining whether a node's selection 
	 * state would be propagated to its parent node.
	 */
	public AbstractBaseTableModel(int numCategories, boolean propagateSelectionToParent){
		this.numCategories = numCategories;
		this.baseCategory = numCategories - 1;
		this.nodeSelectionMap = new HashMap<>();
		this.elements = new ArrayList<>();
		this.displayedNodes = new ArrayList<>();
		this.baseVisible = true;
		this.propagateSelectionToParent = propagateSelectionToParent;
	}
	
	/**
	 * Sets the collection of all the nodes that could be displayed in this table model.
	 * @param elements
	 */
	public void setElements(List<T> elements) {
		// Every node's flags start at false and no event is fired, so setDisplayedElements must
		// follow before the table shows the new state.
		this.elements = elements;
		nodeSelectionMap.clear();
		for (T element : elements)
			nodeSelectionMap.put(element, new boolean[numCategories]);
	}
	
	/**
	 * Sets the nodes that should be displayed in this table model. Note that 
	 * both this and the method {@link #setElements(List)} have to be called in order
	 * to add change to take effect.
	 * @param displayedElements a list of nodes that both this model and the tree
	 * view control should display.
	 */
	public void setDisplayedElements(List<T> displayedElements) {
		this.displayedNodes = displayedElements;
		fireTableDataChanged();
	}
	
	public List<T> getDisplayedElements(){
		return displayedNodes;
	}
	
	@Override
	public int getRowCount() {
		return displayedNodes.size();
	}

	@Override
	public String getColumnName(int column) {
		return null;
	}

	@Override
	public int getColumnCount() {
		// Because the base is the last column, hiding it leaves the indices of the target columns
		// unchanged.
		return (baseVisible ? numCategories : numCategories - 1);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return Boolean.class;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		T element = displayedNodes.get(rowIndex);
		Object valueAt = null;
		if ( element != null ) {
			boolean[] selected = nodeSelectionMap.get(element);
			// Each displayed node must be among the elements given to setElements, or its flags
			// array is null here.
			valueAt = selected[columnIndex];
		}
		return valueAt;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex){
		
		T node = displayedNodes.get(rowIndex); // can only edit the node cells being displayed
		Boolean value = (Boolean) aValue;
		
		int firstRow = rowIndex;
		// Node at row 4 with two children in the map: count[0] becomes 3 and lastRow 7. The range
		// assumes the subtree's rows follow the node directly, as in a depth-first listing.
		int[] count = new int[1]; // 'count' is passed as an argument in the 
		// 'setValue' method call so that it is updated corresponding to the 
		// number of nodes visited, which gives: lastRow = firstRow + count[0];
		setValue(node, columnIndex, value, count);
		
		int lastRow = firstRow + count[0];
		if ( propagateSelectionToParent ) {
			// propagate this selection change to its parent, and the upper levels.
			T parent = node.getParent();
			// Walks up while a parent's flag still differs; deselecting a parent's base also
			// clears its targets. Stops at the first parent already deselected.
			if (!value) { // there is no harm to deselect parents even if the current categoryIndex is the base.
				while (parent != null) {
					boolean[] selected = nodeSelectionMap.get(parent);
					if (selected[columnIndex] != value) {
						selected[columnIndex] = value;
						if (columnIndex == baseCategory)
							deselectTargetCategories(selected);
						parent = parent.getParent();
					} else
						break; // no propagation will be needed once hit a parent whose selection wouldn't be affected.
				}
			} else { // value == true
				/*
				 * A parent is selected once all of its children are selected.
				 */
				boolean allSelected = true;
				// The first loop exits with 'parent' at the first ancestor that is not fully
				// selected, or null.
				while (parent != null && allSelected) {
					
					// check if all the children of 'parent' is selected.
					for (T sibling : parent.getChildren()) {
						boolean[] selected = nodeSelectionMap.get(sibling);
						// Children without flags are ignored when deciding whether all children
						// are selected.
						if (selected != null && !selected[columnIndex]) {
							allSelected = false;
							break;
						}
					}
					
					// continue to propagate if the parents are fully selected by the children.
					if (allSelected) {
						boolean[] selected = nodeSelectionMap.get(parent);
						selected[columnIndex] = true;
						if (columnIndex != baseCategory) {
							// A fully selected target makes the parent's base selected and clears
							// its other targets, the same rule setValue applies to a single node.
							selected[baseCategory] = true;
							clearOtherTargets(selected, columnIndex);
						}
						parent = parent.getParent();
					}
				}
				// the other target categories of the upper levels are no longer fully selected.
				while (parent != null && columnIndex != baseCategory
						&& clearOtherTargets(nodeSelectionMap.get(parent), columnIndex))
					parent = parent.getParent();
			}
			if (parent != null){
				// Repaints from the ancestor where propagation stopped down to the end of the
				// edited subtree.
				firstRow = displayedNodes.indexOf(parent);
			} else{
				// when parent is null, it could be the case that all the sibling nodes who shared 
				// the same parent were selected.
				firstRow = 0;
			}
		}
		
		if (firstRow <= lastRow)
			fireTableRowsUpdated(firstRow, lastRow);
	}
	
	/**
	 * A method that takes care of setting boolean flags for tree nodes or 'itself' by calling
	 * this method recursively. This method should be considered as a private method which
	 * won't be called elsewhere.
	 * @param node a node whose boolean array, corresponding to the base categories to which 
	 * it belongs, would be updated.
	 * @param categoryIndex a index for the category (column) to which the node selection would
	 * apply.
	 * @param value a boolean determining the selection state to be applied.
	 * @param count an int array that could fetch the total number of nodes visited.
	 */
	private void setValue(T node, int categoryIndex, boolean value, int[] count) {
		
		boolean[] selected = nodeSelectionMap.get(node);
		if ( selected != null ) {
			
			// Counted before the change check, so every visited node in the subtree widens the
			// repaint range.
			count[0]++;
			
			// Recursion only continues through nodes whose flag changes; a subtree whose root
			// already holds 'value' is not descended, and its children keep their own states.
			if ( selected[categoryIndex] != value ) {
				
				selected[categoryIndex] = value;
				
				if (categoryIndex != baseCategory) {
					// Targets are mutually exclusive per node, and a selected target implies a
					// selected base.
					if (value) { // only update the base categories when adding a new target category.
						/*
						 * 1. target is selected, then the base of the node should be selected automatically.
						 * 2. target is selected, then the other target categories should be deselected automatically.
						 */ 
						selected[baseCategory] = true;
						for (int i = 0; i < baseCategory; i++) {
							if ( i != categoryIndex )
								selected[i] = false;
						}
					}
				} else { // base column being selected or deselected.
					/* 
					 * 1. base is deselected, then all its target categories should be deselected automatically.
					 * 2. base is selected, nothing should happen.
					 */ 
					for (int i = 0; i < baseCategory; i++) {
						// Selecting a base leaves the targets as they were; deselecting it clears
						// them all.
						if (!value)
							selected[i] = false;
					}
				}
				
				// Apply recursively to all the children.
				for ( T child : node.getChildren() ) {
					setValue(child, categoryIndex, value, count);
				}
			}
		}
	}
	
	public void reset() {
		for (T element : nodeSelectionMap.keySet()) {
			boolean[] selected = nodeSelectionMap.get(element);
			// Resets every node, displayed or not: no targets, all bases.
			deselectTargetCategories(selected);
			selected[baseCategory] = true; // select all bases
		}
		fireTableDataChanged();
	}
	
	/**
	 * Deselects all the target conditions in the boolean array passed in.
	 * @param selected a boolean array representing the selection state for
	 * all the columns/base categories of a node.
	 */
	private void deselectTargetCategories(boolean[] selected) {
		for (int i = 0; i < baseCategory; i++)
			selected[i] = false;
	}
	
	/**
	 * Deselects the target categories other than the given one.
	 * @return whether any selection state was changed.
	 */
	private boolean clearOtherTargets(boolean[] selected, int categoryIndex) {
		boolean changed = false;
		for (int i = 0; i < baseCategory; i++) {
			if (i != categoryIndex && selected[i]) {
				selected[i] = false;
				changed = true;
			}
		}
		return changed;
	}
	
	/**
	 * Returns the nodes that have been selected corresponding to the column/base category
	 * that is passed in through the categoryIndex.
	 * @param categoryIndex a categoryIndex for a base category.
	 * @return a list of nodes that have been selected under the given base category.
	 */
	public List<T> getSelected(int categoryIndex) {
		List<T> result = new ArrayList<>();
		// Results follow the order of the list given to setElements; null entries are skipped.
		for (T element : elements) {
			if ( element != null ) {
				boolean[] selected = nodeSelectionMap.get(element);
				if (selected[categoryIndex]) {
					result.add(element);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the total number of nodes that could be displayed on the associated
	 * table view.
	 */
	public int getElementCount() {
		return elements.size();
	}
	
	/**
	 * Makes the selection for the nodes, which is followed by firing the change event.
	 * @param categoryIndex the index of category which the node selection applies to.
	 * @param elements the nodes whose selection state would be updated.
	 * @param value the selection state
	 */
	public void setSelected(int categoryIndex, List<T> elements, boolean value) {
		// Unlike setValueAt, this does not reach children or parents, and selecting a target here
		// neither sets the base nor clears other targets. Every element must have been passed to
		// setElements.
		if (elements == null)
			return;
		for (T e : elements) {
			boolean[] selected = nodeSelectionMap.get(e);
			selected[categoryIndex] = value;
			if (categoryIndex == baseCategory) {
				if (!value) {
					deselectTargetCategories(selected);
				}
			}
		}
		fireTableDataChanged();
	}
	
	/**
	 * Returns a boolean value denoting whether all the nodes are selected in accordance 
	 * with the base category.
	 * @param categoryIndex the index of base category to which all the nodes would be 
	 * checked in terms of the selection state.
	 * @param elements the nodes that have been chosen to be checked for their selection
	 * state.
	 * @return this value
	 */
	public boolean areAllSelected(int categoryIndex, List<T> elements) {
		// An empty list counts as not all selected; a list holding only nulls counts as all
		// selected.
		boolean allSelected = elements.size() > 0;
		for (T e : elements) {
			if ( e == null ) continue;
			boolean[] selected = nodeSelectionMap.get(e);
			if ( !selected[categoryIndex] ) {
				allSelected = false;
				break;
			}
		}
		return allSelected;
	}
	
	/**
	 * Returns the total number of nodes that are selected as per the base category.
	 * @param categoryIndex the index of base category to which all the nodes would 
	 * be checked in terms of the selection state.
	 * @param elements the nodes that have been chosen to be checked for their selection
	 * state.
	 * @return this number
	 */
	public int numSelected(int categoryIndex, List<T> elements) {
		int selectedCount = 0;
		for (T e : elements) {
			if ( e != null ) {
				boolean[] selected = nodeSelectionMap.get(e);
				if (selected[categoryIndex])
					selectedCount++;
			}
		}
		return selectedCount;
	}
	
	/**
	 * Makes all the nodes to be selected or deselected corresponding to the column/base
	 * category, which is followed by firing the change event.
	 * @param categoryIndex the index of base category to which the selection
	 * should apply.
	 * @param value this boolean value denotes whether the nodes are selected or not.
	 */
	public void setAllSelected(int categoryIndex, boolean value) {
		// Covers every node, including ones not displayed, with the same rules as setSelected.
		for (T e : nodeSelectionMap.keySet()) {
			if ( e != null ) {
				boolean[] selected = nodeSelectionMap.get(e);
				selected[categoryIndex] = value;
				if (categoryIndex == baseCategory) {
					if (!value) {
						deselectTargetCategories(selected);
					}
				}
			}
		}
		fireTableDataChanged();
	}
	
	/**
	 * Returns a boolean value denoting whether all the nodes are selected in accordance 
	 * with the base category.
	 * @param categoryIndex the index of base category to which all the nodes would be 
	 * checked in terms of the selection state.
	 * @return this value
	 */
	public boolean areAllSelected(int categoryIndex) {
		// Unlike the list overload, no nodes at all yields true.
		boolean allSelected = true;
		for (T e : nodeSelectionMap.keySet()) {
			if (e == null) {
				continue;
			}
			boolean[] selected = nodeSelectionMap.get(e);
			if ( !selected[categoryIndex] ) {
				allSelected = false;
				break;
			}
		}
		return allSelected;
	}
	
	/**
	 * Allows to hide the base column.
	 * @param visible the flag to denote whether the base column would be displayed.
	 */
	public void setBaseVisible(boolean visible) {
		this.baseVisible = visible;
		// The column count changes, so a structure event is fired rather than a data event.
		fireTableStructureChanged();
	}
	
	/**
	 * An easy check for whether the base column is visible.
	 * @return a boolean flag denoting whether the base column is visible on the view.
	 */
	public boolean isBaseVisible() {
		return baseVisible;
	}
}
