/*
 * Builds count matrices for a two-axis proportion chart from annotation groups. compute fills a
 * matrix where the cell for each (x, y) group pair is the number of chips the two groups share.
 * For aggregated NGS platforms that cell is instead derived from the per-chip cell counts.
 * computePlotData then reorders and condenses the y axis of such a matrix for display. Y groups
 * are sorted by their totals, and the largest non-null ones keep their own row. The rest fold into
 * one "other" group and one null group, whose cells cumulateYGroups sums from the source matrix.
 */
package client.tool.proportion;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationTable;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.dsl.DataService;
import client.model.profile.cache.CellCountUtils;

import constant.Technology;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.SetUtils;
import util.lang.Pair;

public class ProportionUtils {

  /**
   * Compute the number of chips that match an annotation term on either axis
   * 
   * @param platform
   *          the platform type determines whether we need per chip (single) or per cell (ngs_aggr) annotations
   */
  public static IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> compute(DataService dataService, Platform platform,
      Collection<Chip> chips, List<AnnotationGroup> groupsX, List<AnnotationGroup> groupsY) {
    // Only pairs whose chip sets intersect are written below; every other cell keeps whatever
    // value the new accessor starts with.
    IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> matrix = new IntegerMatrixDataAccessor<>(groupsX, groupsY);

    /*
     * In case of an ngs_aggr platform, we need to count the number of cells 
     * per (experiment x annotation group) combinations. 
     */
    Map<Integer, Integer> cellCountByChipId = null;
    // For NGS_AGGR the counts per chip are fetched once here, so the nested loop only reads from
    // this map instead of calling the data service for every pair.
    boolean isAggregate = platform.getTechnology().equals(Technology.NGS_AGGR);
    if(isAggregate) {
      cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chips);
    }
    
    for (AnnotationGroup groupX : groupsX) {
      for (AnnotationGroup groupY : groupsY) {
        // Example: if groupX holds chips {A,B,C} and groupY holds {B,C,D}, the intersection is
        // {B,C}. That gives 2 on a per-chip platform, or whatever computeCellCount derives from
        // the cell counts of B and C on an aggregate one.
        Set<Chip> intersection = SetUtils.intersection(groupX.getChips(), groupY.getChips());
				if (intersection.size() > 0) {
					int size = isAggregate ?
					    CellCountUtils.computeCellCount(intersection, cellCountByChipId) : intersection.size();
					matrix.set(groupX, groupY, size);
				}
      }
    }
    return matrix;
  }

  /**
   * Returns the y groups in display order together with the matrix to draw. maxColoredGroups caps
   * how many non-null groups keep their own row, and null-valued groups never count toward that
   * cap. When nothing is folded, the caller's accessor itself is returned.
   */
  public static Pair<List<AnnotationGroup>, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>> computePlotData(
      List<AnnotationGroup> xCategories, List<AnnotationGroup> yCategories,
      IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor, int maxColoredGroups) {

    List<AnnotationGroup> yCategoriesSorted = new ArrayList<>(yCategories);

    // Sorts descending by y total, working on a copy so the caller's yCategories keeps its order.
    // Example: totals 5, 12, 0 sort to 12, 5, 0.
    yCategoriesSorted.sort((o1, o2) -> dataAccessor.getYSum(o2) - dataAccessor.getYSum(o1));

    List<AnnotationGroup> coloredGroups = new ArrayList<>();
    List<AnnotationGroup> nullGroups = new ArrayList<>();
    List<AnnotationGroup> otherGroups = new ArrayList<>();

    int numColoredGroups = 0;
    for (AnnotationGroup annotationGroup : yCategoriesSorted) {
      // eliminate empty categories
      if (dataAccessor.getYSum(annotationGroup) > 0) {
        // Null-valued groups go to nullGroups whatever their rank. Example: with maxColoredGroups
        // 2 and sorted totals 12 (null), 9, 7, 3, the colored rows are 9 and 7, 3 goes to other
        // and 12 to null.
        if (AnnotationTable.isNullValue(annotationGroup.getAnnotations())) {
          nullGroups.add(annotationGroup);
        } else if (numColoredGroups < maxColoredGroups) {
          coloredGroups.add(annotationGroup);
          ++numColoredGroups;
        } else {
          otherGroups.add(annotationGroup);
        }
      }
    }

    // Final y order is the colored groups by descending total, then the other group, then the null
    // group, each of the last two only if it has members.
    List<AnnotationGroup> groupsY = new ArrayList<>();
    groupsY.addAll(coloredGroups);

    Map<AnnotationGroup, List<AnnotationGroup>> groupsYByCumulativeGroupY = new HashMap<>();

    if (otherGroups.size() > 0) {
      // The merged group takes the first header of the first folded group and the union of all
      // folded groups' chips.
      AnnotationGroup otherGroup = new OtherAnnotationGroup(otherGroups.get(0).getHeaders().get(0), getChips(otherGroups));
      groupsY.add(otherGroup);
      groupsYByCumulativeGroupY.put(otherGroup, otherGroups);
    }

    if (nullGroups.size() > 0) {
      AnnotationGroup nullGroup = new NullAnnotationGroup(nullGroups.get(0).getHeaders().get(0), getChips(nullGroups));
      groupsY.add(nullGroup);
      groupsYByCumulativeGroupY.put(nullGroup, nullGroups);
    }

    IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> visualDataAccessor = null;
    // A new matrix is needed only when something was folded. Otherwise every y group kept is one
    // of the source groups, so the source cells still apply.
    if (groupsYByCumulativeGroupY.size() > 0) {
      visualDataAccessor = cumulateYGroups(xCategories, groupsY, groupsYByCumulativeGroupY, dataAccessor);
    } else {
      visualDataAccessor = dataAccessor;
    }

    return new Pair<>(groupsY, visualDataAccessor);
  }

  /**
   * Union of the groups' chip sets; a chip in several groups appears once.
   */
  private static Set<Chip> getChips(List<AnnotationGroup> groups) {
    Set<Chip> chips = new HashSet<>();
    for (AnnotationGroup group : groups) {
      chips.addAll(group.getChips());
    }
    return chips;
  }

  /**
   * Builds a matrix over groupsX × groupsY. Each merged group's cell is the sum of its members'
   * cells in dataAccessor, and every other cell is copied. Example: if the other group stands for
   * members with 3 and 4 at some x, its cell there is 7. Each y group that is not a map key is
   * read directly from dataAccessor.
   */
  private static IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> cumulateYGroups(List<AnnotationGroup> groupsX,
      List<AnnotationGroup> groupsY, Map<AnnotationGroup, List<AnnotationGroup>> groupsYByCumulativeGroupY,
      IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> dataAccessor) {

    IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> newDataAccessor = new IntegerMatrixDataAccessor<>(groupsX,
        groupsY);

    for (AnnotationGroup groupX : groupsX) {
      for (AnnotationGroup groupY : groupsY) {
        int size = 0;
        if (groupsYByCumulativeGroupY.containsKey(groupY)) {
          List<AnnotationGroup> elements = groupsYByCumulativeGroupY.get(groupY);
          for (AnnotationGroup element : elements) {
            size += dataAccessor.get(groupX, element);
          }
        } else {
          size = dataAccessor.get(groupX, groupY);
        }
        newDataAccessor.set(groupX, groupY, size);
      }
    }
    return newDataAccessor;
  }

}
