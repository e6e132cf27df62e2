/*
 * Computes per-element chip counts, and cell counts when a cell-count table is given, for list and
 * tree views of categories. It has an absolute form for one chip set and a comparison form for
 * separate treatment and control chip sets. The list overloads read each element's own chips. The
 * tree overloads walk the view leaf first, so each node can build on results already stored for
 * its children. Cell counts come from CellCountUtils and are skipped, left at zero or omitted,
 * whenever the chip-id-to-cell-count map is empty.
 */
package client.model.profile.cache;

import client.model.AbsoluteChipCount;
import client.model.ComparisonChipCount;

import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.category.tree.TreeViewNode;
import domain.experiment.Chip;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChipCountUtils
{
	/**
	 * Every element of the list view must have an entry in chipsByT, because the size of its set
	 * is read without a null check. The emptiness test on cellCountByChipId picks the constructor
	 * once for the whole loop: with entries, each count also carries the summed cells of its
	 * chips; without, only the chip count is set.
	 */
	public static <T> Map<T, AbsoluteChipCount> getChipCounts(ListView<T> listView, 
	        Map<T, Set<Chip>> chipsByT, Map<Integer, Integer> cellCountByChipId)
	{
		Map<T, AbsoluteChipCount> chipCountsByT = new HashMap<>();
		if (cellCountByChipId.size() > 0) {
			for (T t : listView.getElements()) {
				Set<Chip> chips = chipsByT.get(t);
				int chipCount = chips.size();
				int cellCount = CellCountUtils.computeCellCount(chips, cellCountByChipId);
				chipCountsByT.put(t, new AbsoluteChipCount(chipCount, cellCount));
			}
		}
		else {
			for (T t : listView.getElements()) {
				int chipCount = chipsByT.get(t).size();
				chipCountsByT.put(t, new AbsoluteChipCount(chipCount));
			}
		}
		return chipCountsByT;
	}
	
	/**
	 * Absolute counts for a tree are cumulative: a node gets its own chips plus the totals already
	 * stored for its children. These are plain sums, so a chip listed under both a child and its
	 * parent is counted twice. Example: leaves with 2 and 3 chips under a parent holding 1 chip
	 * give the parent 6.
	 */
	public static <T extends Node<T>> Map<T, AbsoluteChipCount> getChipCounts(
	        TreeView<T> treeView, Map<T, Set<Chip>> chipsByT, Map<Integer, Integer> cellCountByChipId)
	{
		Map<T, AbsoluteChipCount> chipCountsByNode = new HashMap<>();
		// The child lookups below depend on each child being yielded before its parent; a parent
		// reached first would find no stored count and throw on the null.
		Iterator<TreeViewNode<T>> leafFirstIterator = treeView.getLeafFirstIterator();
		while (leafFirstIterator.hasNext()) {
			TreeViewNode<T> treeViewNode = leafFirstIterator.next();
			
			// A node with no entry in chipsByT counts as zero chips and zero cells instead of
			// failing.
			int chipCount = getChipCount(chipsByT, treeViewNode);
			int cellCount = getCellCount(chipsByT, treeViewNode, cellCountByChipId);
            					
			if (! treeViewNode.isLeaf()) {
				List<TreeViewNode<T>> children = treeViewNode.getChildren();
				for (TreeViewNode<T> child : children) {
					chipCount += chipCountsByNode.get(child.getData()).getCount();
					cellCount += chipCountsByNode.get(child.getData()).getCellCount();
				}
			}
			
			chipCountsByNode.put(treeViewNode.getData(), new AbsoluteChipCount(chipCount, cellCount));						
		}
		return chipCountsByNode;
	}
	
	private static <T extends Node<T>> int getChipCount(Map<T, Set<Chip>> chipsByFactor, TreeViewNode<T> treeViewNode) 
	{
		int chipCount = 0;
		Set<Chip> chips = chipsByFactor.get(treeViewNode.getData());
		if (chips != null) {
			chipCount = chips.size();
		}
		return chipCount;
	}
	
	private static <T extends Node<T>> int getCellCount(Map<T, Set<Chip>> chipsByFactor, TreeViewNode<T> treeViewNode, 
	        Map<Integer, Integer> cellCountByChipId) 
	{
		int cellCount = 0;
		if (cellCountByChipId.size() > 0) {
			Set<Chip> chips = chipsByFactor.get(treeViewNode.getData());
			if (chips != null) {
				cellCount = CellCountUtils.computeCellCount(chips, cellCountByChipId);
			}
		}
		return cellCount;
	}	
	
    // for comparison
	public static <T> Map<T, ComparisonChipCount> getChipCounts(ListView<T> listView, 
	        Map<T, Set<Chip>> treatmentChipsByT, Map<T, Set<Chip>> controlChipsByT, 
	        Map<Integer, Integer> cellCountByChipId)
	{
		// Both the treatment and the control map need an entry for every list element; the two
		// sets are counted independently, with cell counts only when the table has entries.
		Map<T, ComparisonChipCount> chipCountsByT = new HashMap<>();
		if (cellCountByChipId.size() > 0) {
			for (T t : listView.getElements()) {
				Set<Chip> treatmentAggregates = treatmentChipsByT.get(t);
				Set<Chip> controlAggregates = controlChipsByT.get(t);
				int treatmentCellCount = CellCountUtils.computeCellCount(treatmentAggregates, cellCountByChipId);
				int controlCellCount = CellCountUtils.computeCellCount(controlAggregates, cellCountByChipId);
				chipCountsByT.put(t, new ComparisonChipCount(treatmentAggregates.size(),
				        controlAggregates.size(), treatmentCellCount, controlCellCount));		
			}						
		}
		else {
			for (T t : listView.getElements()) {
				Set<Chip> treatmentChips = treatmentChipsByT.get(t);
				Set<Chip> controlChips = controlChipsByT.get(t);
				chipCountsByT.put(t, new ComparisonChipCount(treatmentChips.size(), controlChips.size()));		
			}						
		}
		return chipCountsByT;
	}

	/**
	 * Unlike the absolute tree overload, counts for an inner node come from the union of the chips
	 * gathered below it, so shared chips count once. The inner node's own entries in the input
	 * maps are never read. Example: child sets {A, B} and {B, C} give the parent 3 chips. The two
	 * aggregated maps carry each visited node's set upward to its parent.
	 */
	public static <T extends Node<T>> Map<T, ComparisonChipCount> getChipCounts(
	        TreeView<T> treeView, Map<T, Set<Chip>> treatmentChipsByT, 
	        Map<T, Set<Chip>> controlChipsByT, Map<Integer, Integer> cellCountByChipId)
	{
		Map<T, ComparisonChipCount> chipCountsByNode = new HashMap<>();
		Map<T, Set<Chip>> aggregatedTreatmentChipsByT = new HashMap<>();
		Map<T, Set<Chip>> aggregatedControlChipsByT = new HashMap<>();
		Iterator<TreeViewNode<T>> leafFirstIterator = treeView.getLeafFirstIterator();
		while (leafFirstIterator.hasNext()) {
			TreeViewNode<T> treeViewNode = leafFirstIterator.next();
			ComparisonChipCount comparisonChipCount = null;
			if (treeViewNode.isLeaf()) {
				comparisonChipCount = getChipCountForLeaf(treeViewNode, treatmentChipsByT, 
						controlChipsByT, aggregatedTreatmentChipsByT, aggregatedControlChipsByT, cellCountByChipId);
			} 
			else {
				comparisonChipCount = getChipCountForInnerNode(treeViewNode, treatmentChipsByT, 
						controlChipsByT, aggregatedTreatmentChipsByT, aggregatedControlChipsByT, 
						cellCountByChipId);
			}
			chipCountsByNode.put(treeViewNode.getData(), comparisonChipCount);
		}
		return chipCountsByNode;
	}

	private static <T extends Node<T>> ComparisonChipCount getChipCountForLeaf(TreeViewNode<T> viewLeafNode, 
	        Map<T, Set<Chip>> treatmentChipsByT, Map<T, Set<Chip>> controlChipsByT, 
	        Map<T, Set<Chip>> aggregatedTreatmentChipsByT, Map<T, Set<Chip>> aggregatedControlChipsByT, 
	        Map<Integer, Integer> cellCountByChipId) 
	{
		T leafNode = viewLeafNode.getData();
		// Leaf entries must be present in both input maps, since size() is called on each set.
		Set<Chip> treatmentChips = treatmentChipsByT.get(leafNode);
		Set<Chip> controlChips = controlChipsByT.get(leafNode);
		// The caller's set is stored as is; the inner-node step only reads it through addAll, so
		// the input is not changed here.
		aggregatedTreatmentChipsByT.put(leafNode, treatmentChips);
		aggregatedControlChipsByT.put(leafNode, controlChips);	
		int treatmentCellCount = 0, controlCellCount = 0;
		if (cellCountByChipId.size() > 0) {
			treatmentCellCount = CellCountUtils.computeCellCount(treatmentChips, cellCountByChipId);
			controlCellCount = CellCountUtils.computeCellCount(controlChips, cellCountByChipId);
		}
		return new ComparisonChipCount(treatmentChips.size(), controlChips.size(),
		        treatmentCellCount, controlCellCount);
	}

	private static <T extends Node<T>> ComparisonChipCount getChipCountForInnerNode(TreeViewNode<T> viewInnerNode, 
	        Map<T, Set<Chip>> treatmentChipsByT, Map<T, Set<Chip>> controlChipsByT, 
	        Map<T, Set<Chip>> aggregatedTreatmentChipsByT, Map<T, Set<Chip>> aggregatedControlChipsByT, 
	        Map<Integer, Integer> cellCountByChipId) 
	{
		// Fresh sets collect the union so that child sets, which for leaves are the caller's own
		// sets, are left unaltered.
		Set<Chip> aggregatedTreatmentChips = new HashSet<>();
		Set<Chip> aggregatedControlChips = new HashSet<>();
		List<TreeViewNode<T>> children = viewInnerNode.getChildren();
		for (TreeViewNode<T> child : children) {
			T childNode = child.getData();
			aggregatedTreatmentChips.addAll(aggregatedTreatmentChipsByT.get(childNode));
			aggregatedControlChips.addAll(aggregatedControlChipsByT.get(childNode));
		}
		T innerNode = viewInnerNode.getData();
		aggregatedTreatmentChipsByT.put(innerNode, aggregatedTreatmentChips);
		aggregatedControlChipsByT.put(innerNode, aggregatedControlChips);
		int treatmentCellCount = 0, controlCellCount = 0;
		if (cellCountByChipId.size() > 0) {
			treatmentCellCount = CellCountUtils.computeCellCount(aggregatedTreatmentChips, cellCountByChipId);
			controlCellCount = CellCountUtils.computeCellCount(aggregatedControlChips, cellCountByChipId);
		}
		return new ComparisonChipCount(aggregatedTreatmentChips.size(), aggregatedControlChips.size(),
		        treatmentCellCount, controlCellCount);
	}

}
