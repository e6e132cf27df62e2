/*
 * Holds the clustering options the user chose: whether to cluster each axis, the distance measure
 * and the leaf ordering. Values are set once in the constructor and only read afterwards. toString
 * lists all four.
 */
package client.tool.clustering.hierarchical;

import algo.hc.distance.DistanceMeasure;

import client.tool.multiprofile.ToolSettings;

public class HierarchicalClusteringToolSettings extends ToolSettings {
	
	private static final long serialVersionUID = 1L; 
	
	/**
	 * These flags record the request only. The implementation's run still skips any axis with
	 * fewer than two elements.
	 */
	private boolean clusterMeasuresSelected;
	private boolean clusterProfileElementsSelected;
	private DistanceMeasure distanceMeasure;
	/**
	 * OPTIMAL doubles the memory estimate in mightOutOfMemoryOccur.
	 */
	private LeafOrdering leafOrdering;

	
	public HierarchicalClusteringToolSettings(boolean clusterMeasuresSelected,
			boolean clusterProfileElementsSelected, DistanceMeasure distanceMeasure, LeafOrdering leafOrdering) {
		
		this.clusterMeasuresSelected = clusterMeasuresSelected;
		this.clusterProfileElementsSelected = clusterProfileElementsSelected;
		this.distanceMeasure = distanceMeasure;
		this.leafOrdering = leafOrdering;
	}

	public boolean isClusterMeasuresSelected() {
		return clusterMeasuresSelected;
	}

	public boolean isClusterProfileElementsSelected() {
		return clusterProfileElementsSelected;
	}

	public DistanceMeasure getDistanceMeasure() {
		return distanceMeasure;
	}

	public LeafOrdering getLeafOrdering() {
		return leafOrdering;
	}
	
	@Override
	public String toString() {
		return "HierarchicalClusteringToolSettings [" +
				"clusterMeasuresSelected=" + clusterMeasuresSelected +
				", clusterProfileElementsSelected=" + clusterProfileElementsSelected +
				", distanceMeasure=" + distanceMeasure + ", leafOrdering=" + leafOrdering +
				"]";
	}
	
}
