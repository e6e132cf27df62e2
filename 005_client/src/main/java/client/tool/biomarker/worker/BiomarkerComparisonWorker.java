/*
 * Runs a biomarker search over comparison categories picked from a tree. Up-regulated and
 * down-regulated target nodes are scored against base nodes by the remote service, using a minimum
 * ratio, a maximum p-value and a tolerance. The service works with Comparison objects, so search
 * first converts each node list and each node-keyed chip map, dropping nodes that carry no
 * comparison. The statistics step keeps the node keys and covers every node of the tree in
 * depth-first order. Its matrix is therefore indexed by measure item and comparison node.
 */
package client.tool.biomarker.worker;

import client.base.Genevestigator;
import client.data.accessor.ComparisonStatisticsAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.factor.Comparison;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.measure.FloatMeasureData;

import util.math.statistics.ComparisonStatistics;

public class BiomarkerComparisonWorker extends BiomarkerWorker<MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics>> {

    /**
     * Used only to list every node for the statistics. Unlike the other fields it is not final,
     * although nothing reassigns it here.
     */
    private TreeView<ComparisonNode> treeView;
    private final List<ComparisonNode> upTargetNodes;
    private final List<ComparisonNode> downTargetNodes;
    private final List<ComparisonNode> baseNodes;
    private final Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode;
    private final Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode;
    private final int numResults;
    private final float minTargetRatio;
    private final float maxTargetPValue; 
    private final float tolerance;
    
    public BiomarkerComparisonWorker(Genevestigator genevestigator, Platform platform,
            GenelType genelType, Set<Chip> chips, 
            TreeView<ComparisonNode> treeView, List<ComparisonNode> upTargetNodes, List<ComparisonNode> downTargetNodes, List<ComparisonNode> baseNodes, 
            Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode, Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode, 
            int numResults, float minTargetRatio, float maxTargetPValue, float tolerance,
            BiomarkerPostProcessor<MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics>> postProcessor) {
        super(genevestigator, platform, genelType, chips, postProcessor);
        this.treeView = treeView;
        this.upTargetNodes = upTargetNodes;
        this.downTargetNodes = downTargetNodes;
        this.baseNodes = baseNodes;
        this.treatmentChipsByComparisonNode = treatmentChipsByComparisonNode;
        this.controlChipsByComparisonNode = controlChipsByComparisonNode;
        this.numResults = numResults;
        this.minTargetRatio = minTargetRatio;
        this.maxTargetPValue = maxTargetPValue;
        this.tolerance = tolerance;
    }

    @Override
    protected List<FloatMeasureData> search() {
        // The three lists are converted separately, so a node without a comparison disappears from
        // its list. The lists keep their original order.
        List<Comparison> upTargets = getComparisons(upTargetNodes);
        List<Comparison> downTargets = getComparisons(downTargetNodes);
        List<Comparison> bases = getComparisons(baseNodes);
        // Treatment and control chips stay in separate maps so the service can tell the two sides
        // of each comparison apart.
        Map<Comparison, Set<Chip>> treatmentChipsByComparison = getMapByComparison(treatmentChipsByComparisonNode);
        Map<Comparison, Set<Chip>> controlChipsByComparison = getMapByComparison(controlChipsByComparisonNode);
        // All numeric limits are forwarded unchanged; the ratio, p-value and tolerance checks
        // happen remotely.
        return genevestigator.getDataService().getBiomarkerMeasuresForComparisonCategories(
                platform, genelType, upTargets, downTargets, bases, 
                treatmentChipsByComparison, controlChipsByComparison, 
                numResults, minTargetRatio, maxTargetPValue, tolerance);
    }

    @Override
    protected MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> computeStatistics(List<MeasureItem> measureItems) {
        // Statistics are computed for every node of the tree, not just the chosen targets and
        // bases. Chip maps keyed by node are used directly, so no conversion is needed here.
        return new ComparisonStatisticsAccessor(genevestigator.getDataService(), measureItems, 
                treeView.getElementsDepthFirst(), treatmentChipsByComparisonNode, controlChipsByComparisonNode);
    }
    
    /**
     * Keeps list order and skips nodes whose comparison is null. An empty input gives an empty
     * list.
     */
    private static List<Comparison> getComparisons(List<ComparisonNode> comparisonNodes) {
        List<Comparison> result = new ArrayList<Comparison>();
        for (ComparisonNode comparisonNode : comparisonNodes) {
            if (comparisonNode.getComparison() != null)
                result.add(comparisonNode.getComparison());
        }
        return result;
    }
    
    /**
     * Re-keys a node map by each node's comparison. The map is presized to the input size, since
     * at most one entry is produced per node.
     */
    private static <V> Map<Comparison, V> getMapByComparison(Map<ComparisonNode, V> mapByComparisonNode) {
        Map<Comparison, V> mapByComparison = new HashMap<Comparison, V>(mapByComparisonNode.size());
        for (ComparisonNode comparisonNode : mapByComparisonNode.keySet()) {
            // Nodes without a comparison are dropped. If two nodes share one comparison, the node
            // visited later in key-set order replaces the earlier value.
            if (comparisonNode.getComparison() != null)
                mapByComparison.put(comparisonNode.getComparison(), mapByComparisonNode.get(comparisonNode));
        }
        return mapByComparison;
    }
    
}
