/*
 * Supplies the master-detail view with the chips that belong to selected annotation group nodes,
 * using the tool's chip maps. getGroups takes its chips from the tool's current map. getChips
 * takes its chips from the tool's map of all chips. An empty input returns an empty result without
 * asking the tool for either map.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.tool.masterdetail.detail.DetailDataProvider;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;

import domain.category.comparator.ChipComparator;
import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

public class ConditionSearchDetailDataProvider implements DetailDataProvider<AnnotationGroupNode, AnnotationGroupNode> {
    /**
     * Shared, stateless ordering, so each group's chip list is sorted the same way on every call.
     */
    private static final Comparator<Chip> CHIP_COMPARATOR = new ChipComparator();
    /**
     * Every call reads the tool's maps afresh, so results follow the tool's latest state.
     */
    private final ConditionSearchTool tool;

    public ConditionSearchDetailDataProvider(ConditionSearchTool tool) {
        this.tool = tool;
    }

    @Override
    public List<Pair<AnnotationGroupNode, List<Chip>>> getGroups(List<AnnotationGroupNode> categories) {
        List<Pair<AnnotationGroupNode, List<Chip>>> groups = new ArrayList<>();

        if (!categories.isEmpty()) {
            Map<AnnotationGroupNode, Set<Chip>> chipsByProfileElement = tool.getChipsByProfileElement();

            for (AnnotationGroupNode category: categories) {
                Set<Chip> chipsForCategory = chipsByProfileElement.get(category);
                if (chipsForCategory != null) {
                    // The chip set is copied into a list so it can be sorted for display.
                    List<Chip> chips = new ArrayList<>(chipsForCategory);
                    chips.sort(CHIP_COMPARATOR);
                    groups.add(new Pair<>(category, chips));
                }
            }
        }

        return groups;
    }

    @Override
    public Set<Chip> getChips(Collection<AnnotationGroupNode> categories) {
        Set<Chip> chips = new HashSet<>();

        if (!categories.isEmpty()) {
            Map<AnnotationGroupNode, Set<Chip>> allChipsByProfileElement = tool.getAllChipsByProfileElement();

            for (AnnotationGroupNode category: categories) {
                Set<Chip> chipsForCategory = allChipsByProfileElement.get(category);
                if (chipsForCategory != null) {
                    chips.addAll(chipsForCategory);
                }
            }
        }

        return chips;
    }
}
