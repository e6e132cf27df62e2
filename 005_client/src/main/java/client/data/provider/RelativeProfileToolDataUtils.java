/*
 * Merges, for each comparison node in the current list view, the two selected-chip maps returned
 * as a pair by the relative profile data provider into one chip set.
 */
package client.data.provider;

import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

public class RelativeProfileToolDataUtils {
  public static Map<ComparisonNode, Set<Chip>> getChipsByProfileElement(Profile profile,
      RelativeProfileDataProvider profileDataProvider, ChipSelection chipSelection) {
    ListView<ComparisonNode> listView = profileDataProvider.getListView(profile, chipSelection);
    Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> selectedChipsByElement = profileDataProvider
        .getSelectedChipsByElement(profile, chipSelection);

    // Each list element must be a key in both maps of the pair; a missing key gives null, and
    // addAll then throws NullPointerException. The LinkedHashSet keeps the first map's chips ahead
    // of the second's and drops chips that appear in both. The result is a HashMap, so its
    // iteration order need not follow the list order.
    Map<ComparisonNode, Set<Chip>> chipsByProfileElement = new HashMap<ComparisonNode, Set<Chip>>();
    for (ComparisonNode comparisonNode : listView.getElements()) {
      Set<Chip> chips = new LinkedHashSet<Chip>();
      chips.addAll(selectedChipsByElement.getFirst().get(comparisonNode));
      chips.addAll(selectedChipsByElement.getSecond().get(comparisonNode));
      chipsByProfileElement.put(comparisonNode, chips);
    }
    return chipsByProfileElement;
  }
}
