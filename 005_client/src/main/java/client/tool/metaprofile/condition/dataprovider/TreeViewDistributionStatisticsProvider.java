/*
 * Builds a matrix accessor over tree-layout category views that yields distribution statistics for
 * each node. It uses the inherited data service, the given measure items, the node-to-chip map and
 * the log scale flag. Each recomputation creates a new accessor instead of changing the previous
 * one.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.data.accessor.DistributionStatisticsTreeViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.model.measureitem.MeasureItem;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import domain.category.CategoryView;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.DistributionStatistics;

public class TreeViewDistributionStatisticsProvider extends DataAccessorProvider<DistributionStatistics> {
    public TreeViewDistributionStatisticsProvider(Genevestigator genevestigator) {
        super(genevestigator);
    }

    @Override
    public MatrixDataAccessor<MeasureItem, AnnotationGroupNode, DistributionStatistics> compute(
        List<MeasureItem> measureItems,
        CategoryView<AnnotationGroupNode> categoryView,
        Map<AnnotationGroupNode, Set<Chip>> chipsByAnnotationGroupNode,
        boolean logScale
    ) {
        // The category view must be a TreeView; another type fails this cast.
        // ConditionSearchToolDataProvider stores this class only under the tree layout and
        // distribution statistics key.
        TreeView<AnnotationGroupNode> treeView = (TreeView<AnnotationGroupNode>)categoryView;

        return new DistributionStatisticsTreeViewAccessor<>(
            genevestigator.getDataService(),
            measureItems,
            treeView,
            chipsByAnnotationGroupNode,
            logScale
        );
    }
}
