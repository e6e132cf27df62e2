/*
 * Supplies detail data for selected profile elements: an ordered list of category groups, each
 * with its chips, and a helper that gathers the chips of any elements.
 */
package client.tool.masterdetail.detail;

import domain.category.ProfileElement;
import domain.experiment.Chip;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import util.lang.Pair;

public interface DetailDataProvider<Y extends ProfileElement, Z extends ProfileElement> {

    public List<Pair<Z, List<Chip>>> getGroups(List<Y> profileElements);

    // helper

    public Set<Chip> getChips(Collection<Y> profileElements);

}
