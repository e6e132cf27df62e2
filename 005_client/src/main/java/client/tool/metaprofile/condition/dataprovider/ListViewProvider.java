/*
 * Produces a flat list category view of annotation group nodes. It also records each node's chips,
 * and the factor duplicates among the nodes, in inherited fields. Chip counts are derived from
 * those recorded chips together with cell counts for each chip.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.model.AbsoluteChipCount;
import client.model.profile.cache.CellCountUtils;
import client.model.profile.cache.ChipCountUtils;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import domain.category.TruePredicate;
import domain.category.list.ListView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.MapUtils;

public class ListViewProvider extends CategoryViewProvider<ListView<AnnotationGroupNode>> {
    public ListViewProvider(
        Genevestigator genevestigator,
        AnnotationGroupNodeProvider annotationGroupNodeProvider
    ) {
        super(genevestigator, annotationGroupNodeProvider);

        // Starts with an empty list view, so reading the result before the first computation gives
        // an empty view.
        result = new ListView<>(new TruePredicate(), Collections.emptyList());
    }

    @Override
    public Map<AnnotationGroupNode, AbsoluteChipCount> getChipCountsByProfileElement() {
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(
            genevestigator.getDataService(),
            platform,
            chipsByAnnotationGroupNode
        );

        return ChipCountUtils.getChipCounts(result, chipsByAnnotationGroupNode, cellCountByChipId);
    }

    @Override
    public ListView<AnnotationGroupNode> compute(
        Condition baseCondition,
        List<AnnotationGroupNode> groupNodes,
        List<Condition> groupConditions
    ) {
        chipsByAnnotationGroupNode = MapUtils.createMap(groupNodes, n -> n, n -> n.getAnnotationGroup().getChips());
        factorDuplicates = getFactorDuplicates(groupNodes);

        return new ListView<AnnotationGroupNode>(new TruePredicate(), groupNodes);
    }
}
