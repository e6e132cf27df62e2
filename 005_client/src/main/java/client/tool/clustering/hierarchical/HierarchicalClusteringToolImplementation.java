/*
 * Clusters the selected measure items (the X axis) and the profile elements (the Y axis)
 * hierarchically and keeps the resulting trees and reordered lists. run clears the previous state
 * and builds the float matrix factory. It may ask the user to confirm if memory looks short, then
 * hands the work to a HierarchicalClusteringWorker. The post-processor stores both tree roots and
 * permutes each list into leaf order. The view later reports a selection through setSelected, and
 * the genel, chip and signature getters slice the clustered lists by those selected index ranges.
 */
package client.tool.clustering.hierarchical;

import algo.hc.ClusterNode;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.data.projector.FloatMatrixFactory;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.event.ContentChangeEventType;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.IntRange;
import client.model.selection.ChipSelection;
import client.model.selection.SignatureData;
import client.signature.AbstractSignatureDataProvider;
import client.tool.clustering.base.ClusteringToolImplementation;
import client.worker.PostProcessor;

import constant.UsageDataKey;

import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.ArrayUtils;
import util.MapUtils;
import util.StringUtils;
import util.lang.Pair;
import util.lang.Permutation;
import util.lang.Permutations;

public class HierarchicalClusteringToolImplementation<Y extends ProfileElement, T, CC extends ChipCount>
			extends ClusteringToolImplementation<
				HierarchicalClusteringTool, 
				HierarchicalClusteringToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>, 
				Y, T, CC> {

	
	private static Logger logger = LoggerFactory.getLogger(HierarchicalClusteringToolImplementation.class);
	
	private static final String TOO_LITTE_MEMORY_MESSAGE = 
			"The hierarchical clustering of this many elements may require more memory than is available to Java on "
			+ "your system. We recommend you cancel this operation and save your workspace before continuing!";
	
	
	/**
	 * Tree roots from the last completed run. Each is null before a run, after reset, or when that
	 * axis was not clustered.
	 */
	private ClusterNode clusterTreeRootX;
	private ClusterNode clusterTreeRootY;
	
	// User selected observation from the cluster tree in the display
	private ClusterNode selectedNodeX;
	private ClusterNode selectedNodeY;
	/**
	 * Inclusive index ranges into the clustered lists, which is why every slice below uses
	 * subList(min, max + 1). A range is null when nothing is selected on that axis.
	 */
	private IntRange selectedRangeX;
	private IntRange selectedRangeY;
	
	
	public HierarchicalClusteringToolImplementation(
			HierarchicalClusteringTool tool, String name,
			UsageDataKey usageDataKey, UsageDataKey runtimeDataKey,
			ToolDataProvider<Y, T, CC> dataProvider,
			FloatMatrixProjector<MeasureItem, Y, T> projector,
			AbstractSignatureDataProvider<Y, T> signatureDataProvider,
			Genevestigator genevestigator) {
		
		super(tool, name, usageDataKey, runtimeDataKey, dataProvider, 
				projector, signatureDataProvider, genevestigator);
	}

	
	public ClusterNode getClusterTreeRootX() {
		return clusterTreeRootX;
	}

	public ClusterNode getClusterTreeRootY() {
		return clusterTreeRootY;
	}

	
	@Override
	public void reset() {
		super.reset();
		
		clusterTreeRootX = null;
		clusterTreeRootY = null;
		selectedNodeX = null;
		selectedNodeY = null;
	    selectedRangeX = null;
        selectedRangeY = null;
	}
	
	
	/**
	 * Receives the worker's result pair. The first tree is treated as the measure-item tree and
	 * the second as the profile-element tree, and either may be null.
	 */
	private class HierarchicalClusteringPostProcessor implements PostProcessor<Pair<ClusterNode, ClusterNode>> {

        @Override
        public void run(Pair<ClusterNode, ClusterNode> result) {
            
            clusterTreeRootX = result.getFirst();
            clusterTreeRootY = result.getSecond();
            
            if (clusterTreeRootX != null) {
                List<MeasureItem> selectedMeasureItems = tool.getSelectedMeasureItems();
                // The leaf indices give the original list positions in tree order. Permuting the
                // selected measure items by them yields the order the view draws.
                Permutation permutation = new Permutation(ArrayUtils.toIntArray(clusterTreeRootX.getLeafIndices()));
                clusteredMeasureItems = Permutations.permute(permutation, selectedMeasureItems);
            }
            
            if (clusterTreeRootY != null) {
                List<Y> profileElements = getProfileElements();
                Permutation permutation = new Permutation(ArrayUtils.toIntArray(clusterTreeRootY.getLeafIndices()));
                clusteredProfileElements = Permutations.permute(permutation, profileElements);
                
                // By default, mirror the tree along the y axis, so that the end clusters can be found at the top.
                clusterTreeRootY.mirrorTree();
            }
            
            toolTracker.track((ChipSelection) genevestigator.getChipSelectionManager().getSelection());
            // startTime was set in run, so this measures the time from starting the run to
            // finishing post-processing.
            toolTracker.trackRuntime(System.currentTimeMillis() - startTime);
            
            tool.updateView();
            tool.done();
        }
    };
	    
	    
	@Override
	public void run() {
		logger.trace(getTaggedMessage("run called"));
		
		// Clears trees and selections from any earlier run, so stale ranges cannot index into the
		// new clustered lists.
		reset();
		startTime = System.currentTimeMillis();
		
		// An axis with fewer than two elements is never clustered, even if the user ticked it. For
		// example, a single selected measure item leaves clusterMeasures false.
		boolean clusterMeasures      = tool.isClusterMeasuresSelected() && tool.getSelectedMeasureItems().size() > 1;
		boolean clusterProfileElemts = tool.isClusterProfileElementsSelected() && getProfileElements().size() > 1;

		FloatMatrixFactory<Y, T> floatSubMatrixFactory = new FloatMatrixFactory<>(
		        tool.getSelectedMeasureItems(), getProfileElements(), getDataAccessor(), projector);
		
		// Measure items map to matrix columns and profile elements to rows, matching the flag
		// order passed here.
		if (mightOutOfMemoryOccur(floatSubMatrixFactory.getNumColumns(), floatSubMatrixFactory.getNumRows(),
				clusterMeasures, clusterProfileElemts, tool.getLeafOrdering())) {

			String message = StringUtils.getFixedWidthLineWrappingHTML(TOO_LITTE_MEMORY_MESSAGE, 320);
			int answer = JOptionPane.showConfirmDialog(genevestigator.getMainPanel(), message, "Too little memory", 
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			// Cancelling or closing the dialog stops here, after reset has already discarded the
			// previous results.
			if (answer != JOptionPane.OK_OPTION) return;
		}
		
		// The worker's result goes to HierarchicalClusteringPostProcessor rather than back to this
		// method.
		HierarchicalClusteringWorker worker = new HierarchicalClusteringWorker(
				genevestigator.getMainPanel(), new HierarchicalClusteringPostProcessor(), floatSubMatrixFactory,
				tool.getDistanceMeasure(), tool.getLeafOrdering(), clusterMeasures, clusterProfileElemts);
		
		worker.execute();
	}
	

	@Override
	public boolean hasResults() {
		// Clustering either axis is enough to count as having results.
		return clusteredMeasureItems != null || clusteredProfileElements != null;
	}

	
	@Override
	public Map<Organism, List<Genel>> getGenelsByOrganism() {
		Map<Organism, List<Genel>> genelsByOrganism = new LinkedHashMap<>();
		
		// Only the selected column range contributes genels. All of them are filed under the
		// organism of the first genel. For example, a range of 3..5 takes the clustered items at
		// indices 3, 4 and 5.
		if (selectedRangeX != null && clusteredMeasureItems != null) {
			List<MeasureItem> selectedMeasureItems = 
					clusteredMeasureItems.subList(selectedRangeX.getMin(), selectedRangeX.getMax() + 1);
			List<Genel> genels = MeasureItem.getGenels(selectedMeasureItems);
			Organism organism = genels.get(0).getOrganism();
			genelsByOrganism.put(organism, genels);
		}
		return genelsByOrganism;
	}
	
		
	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		Map<Platform, List<Chip>> chipsByPlatform = new LinkedHashMap<>();
		
		// Collects the chips behind each selected profile element and files them all under the
		// tool's single platform.
		if (selectedRangeY != null && clusteredProfileElements != null) {
		    List<Y> selectedProfileElements = 
		            clusteredProfileElements.subList(selectedRangeY.getMin(), selectedRangeY.getMax() + 1);
			Map<Y, Set<Chip>> chipsByProfileElement = 
			        dataProvider.getChipsByProfileElement(tool.getChipSelection());
			List<Chip> selectedChips = 
			        MapUtils.getMapOfSetValues(chipsByProfileElement, selectedProfileElements);
			chipsByPlatform.put(tool.getPlatform(), selectedChips);
		}
		return chipsByPlatform;
	}


    @Override
    public Map<Organism, SignatureData> getSignatureDataByOrganism() {
        Map<Organism, SignatureData> signatureDataByOrganism = Collections.emptyMap();
        
        // A signature needs a row selection. Without a column selection, every clustered measure
        // item is used.
        if (clusteredMeasureItems != null && selectedRangeY != null && clusteredProfileElements != null) {
            List<MeasureItem> selectedMeasureItems = selectedRangeX != null ? 
                    clusteredMeasureItems.subList(selectedRangeX.getMin(), selectedRangeX.getMax() + 1) :
                    clusteredMeasureItems;
            List<Y> selectedProfileElements = 
                    clusteredProfileElements.subList(selectedRangeY.getMin(), selectedRangeY.getMax() + 1);
            MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = dataProvider.getDataAccessor();
            Optional<SignatureData> optional = signatureDataProvider.createSignature(
                    selectedMeasureItems, selectedProfileElements, dataAccessor, true);
            if (optional.isPresent()) {
                SignatureData signatureData = optional.get();
                // The map stays empty when the provider returns no signature.
                signatureDataByOrganism = Collections.singletonMap(signatureData.getOrganism(), signatureData);
            }
        }
        return signatureDataByOrganism;
    }

	
	/**
	 * The view calls this with the node and index range chosen on each axis. Firing DONE lets
	 * listeners re-read the genel, chip and signature getters.
	 */
	public void setSelected(ClusterNode selectedNodeX, ClusterNode selectedNodeY, 
			IntRange selectedRangeX, IntRange selectedRangeY) {
		
		this.selectedNodeX = selectedNodeX;
		this.selectedNodeY = selectedNodeY;
		this.selectedRangeX = selectedRangeX;
		this.selectedRangeY = selectedRangeY;
		fireContentChanged(ContentChangeEventType.DONE);
	}

	public ClusterNode getSelectedNodeX() {
		return selectedNodeX;
	}

	public ClusterNode getSelectedNodeY() {
		return selectedNodeY;
	}


	/**
	 * Estimates the distance matrix of the largest axis being clustered as n*n/2 floats, doubled
	 * for optimal leaf ordering. It compares that against 80% of the heap still obtainable. For
	 * example, 20000 rows with OPTIMAL need 20000*20000*2*4/2 = 1.6e9 bytes, so a warning appears
	 * unless more than 2e9 bytes remain.
	 */
	private boolean mightOutOfMemoryOccur(int numColumns, int numRows, 
			boolean clusterColumns, boolean clusterRows, LeafOrdering leafOrdering) {
		
		long maxElementsToCluster = 0;
		if (clusterColumns) {
			maxElementsToCluster = Math.max(maxElementsToCluster, numColumns);
		}
		if (clusterRows) {
			maxElementsToCluster = Math.max(maxElementsToCluster, numRows);
		}
		
		long leafOrderingCost = 1;
		if (leafOrdering == LeafOrdering.OPTIMAL) {
			leafOrderingCost = 2;
		}
		
		// Float.SIZE / Byte.SIZE is 4 bytes per matrix entry.
		long bytesPerElement = Float.SIZE / Byte.SIZE;
		// All factors are long, so the product does not overflow int even for very large axes.
		long bytesRequired = maxElementsToCluster * maxElementsToCluster * leafOrderingCost * bytesPerElement / 2L;
		long bytesUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // Heap that may still be allocated: the maximum heap minus what is in use now.
        long bytesLeft = Runtime.getRuntime().maxMemory() - bytesUsed;
        
		return bytesRequired > 0.8 * bytesLeft;
	}
	
	
}
