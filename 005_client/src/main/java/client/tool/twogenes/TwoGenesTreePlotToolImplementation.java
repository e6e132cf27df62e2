/*
 * Tool implementation for tree-structured profiles that keeps its data provider typed as a
 * TreeToolDataProvider, so it can supply both a tree view and a flat element list for the tool's
 * current chip selection.
 */
package client.tool.twogenes;

import client.base.Genevestigator;
import client.data.provider.TreeToolDataProvider;
import client.model.ChipCount;

import constant.UsageDataKey;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.category.tree.TreeView;

import java.util.List;
import java.util.function.Function;

import util.math.statistics.Statistics;

public class TwoGenesTreePlotToolImplementation<Y extends ProfileElement & Node<Y>, T extends Statistics, CC extends ChipCount>
extends TwoGenesPlotToolImplementation<Y, T, CC> {
	
	/**
	 * The same provider object given to the superclass, kept here with its tree-specific type.
	 */
	private TreeToolDataProvider<Y, T, CC> treeToolDataProvider;
	
	
	public TwoGenesTreePlotToolImplementation(
			TwoGenesPlotTool tool, 
			String name,
			UsageDataKey usageDataKey, 
			Genevestigator genevestigator, 
			TreeToolDataProvider<Y, T, CC> toolDataProvider, 
			Function<T, Float> floatExtractor)
	{
		super(tool, name, usageDataKey, genevestigator, toolDataProvider, floatExtractor);
		treeToolDataProvider = toolDataProvider;
		
	}

	
	public TreeView<Y> getTreeView(){
		return treeToolDataProvider.getTreeView(tool.getChipSelection());
	}
	
	
	/**
	 * The elements come from the provider's list view and are queried again on every call, so they
	 * follow the current chip selection.
	 */
	@Override
	public List<Y> getProfileElements(){
		return treeToolDataProvider.getListView(tool.getChipSelection()).getElements();		
	}
	


}
