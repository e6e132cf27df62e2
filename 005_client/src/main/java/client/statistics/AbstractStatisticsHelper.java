/*
 * Computes per-element statistics over chip sets, for elements laid out either as a tree or as a
 * flat list, and leaves the statistics of a single chip set to the subclass's compute(measures,
 * chips, logScale). The tree form walks nodes leaf first and gives each inner node the union of
 * its own chips and all its descendants' chips. The list form computes each element from its own
 * chips alone. Both forms collect results in a map and then return them in the order of the
 * caller's elements list.
 */
package client.statistics;

import client.dsl.DataService;

import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.category.tree.TreeViewNode;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

public abstract class AbstractStatisticsHelper<S> implements StatisticsHelper<S> {

    protected final DataService dataService;

    public AbstractStatisticsHelper(DataService dataService) {
        this.dataService = dataService;
    }

    @Override
    public <T extends Node<T>> List<S[]> compute(
            TreeView<T> treeView,
            final List<Measure> measures,
            List<T> elements,
            Map<T, Set<Chip>> chipsByT,
            boolean logScale) {

        Map<T, S[]> statisticsByT = new HashMap<>();

        // Leaf-first order matters: a parent reads its children's aggregated sets at the inner
        // loop, so each child must already be stored, or get returns null and addAll throws a
        // NullPointerException.
        Iterator<TreeViewNode<T>> leafFirstIterator = treeView.getLeafFirstIterator();
        Map<T, Set<Chip>> aggregatedChipsByT = new HashMap<T, Set<Chip>>();

        while (leafFirstIterator.hasNext()) {
            TreeViewNode<T> treeViewNode = leafFirstIterator.next();
            T element = treeViewNode.getData();
            assert !statisticsByT.containsKey(element);
            Set<Chip> chips = chipsByT.get(element);
            // Copying keeps the caller's sets in chipsByT unchanged. The LinkedHashSet drops a
            // chip that occurs under several children and keeps the node's own chips first. A node
            // missing from chipsByT makes this constructor throw.
            Set<Chip> aggregatedChips = new LinkedHashSet<Chip>(chips);
            if (!treeViewNode.isLeaf()) {
                List<TreeViewNode<T>> children = treeViewNode.getChildren();
                for (TreeViewNode<T> child : children) {
                    aggregatedChips.addAll(aggregatedChipsByT.get(child.getData()));
                }
            }
            aggregatedChipsByT.put(treeViewNode.getData(), aggregatedChips);
            S[] statistics = compute(measures, aggregatedChips, logScale);
            statisticsByT.put(element, statistics);
        }

        // Only the requested elements are returned, in their list order, even though every tree
        // node was computed.
        return MapUtils.getMapValues(statisticsByT, elements);
    }

    @Override
    public <T> List<S[]> compute(
            ListView<T> listView,
            List<Measure> measures,
            List<T> elements,
            Map<T, Set<Chip>> chipsByT,
            boolean logScale) {

        Map<T, S[]> statisticsByT = new HashMap<>();


        for (T element : listView.getElements()) {
            assert !statisticsByT.containsKey(element);
            Set<Chip> chips = chipsByT.get(element);
            S[] statistics = compute(measures, chips, logScale);
            statisticsByT.put(element, statistics);
        }

        return MapUtils.getMapValues(statisticsByT, elements);
    }

}
