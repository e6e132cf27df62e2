/*
 * Contract for computing statistics of element type S per measure. A result is given for each
 * element of a tree or list view, or for a single chip set. The view forms take each element's
 * chips from chipsByT and return arrays in the order of the elements list.
 */
package client.statistics;

import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.mapping.Measure;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface StatisticsHelper<S> {

    <T extends Node<T>> List<S[]> compute(
            TreeView<T> treeView,
            List<Measure> measures,
            List<T> elements,
            Map<T, Set<Chip>> chipsByT,
            boolean logScale);

    <T> List<S[]> compute(
            ListView<T> listView,
            List<Measure> measures,
            List<T> elements,
            Map<T, Set<Chip>> chipsByT,
            boolean logScale);

    /**
     * In AbstractStatisticsHelper, the tree and list forms call this once per element with that
     * element's chips.
     */
    S[] compute(List<Measure> measures, Set<Chip> chips, boolean logScale);

}
