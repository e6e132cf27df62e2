/*
 * Treats each chip of the platform's experiments as its own profile element in a flat list with no
 * tree. Every chip maps to a set holding only itself, and the root elements are the whole list.
 */
package client.model.profile.factory;

import client.dsl.DataService;

import domain.category.Profile;
import domain.category.comparator.ChipComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ExperimentUtils;

public class SamplesProfileFactory extends AbsoluteProfileFactory<Chip> {

  public SamplesProfileFactory(DataService dataService) {
    super(dataService, new ChipComparator(), Profile.SAMPLE, false);
  }

  @Override
  public List<Chip> getElements(Platform platform) {
    // Get the chips for the platform
    final List<Experiment> experiments = dataService.getExperiments(platform);
    final List<Chip> chips = ExperimentUtils.getChipsForExperiments(experiments); 
    return chips;
  }

  @Override
  public Map<Chip, Set<Chip>> getChipsByElement(List<Chip> profileElements, Platform platform) {
    // Map each chip to itself.
    final Map<Chip, Set<Chip>> chipsByChips = new HashMap<>(profileElements.size());
    // A chip listed twice ends up with a single entry, since the chip itself is the map key.
    for (Chip chip : profileElements) {
      Set<Chip> chipSet = new HashSet<>(1);
      chipSet.add(chip);
      chipsByChips.put(chip, chipSet);
    }
    return chipsByChips;
  }

  @Override
  public List<Chip> getRootElements(List<Chip> profileElements) {
    // The list is returned as is, because the elements have no parent-child structure.
    return profileElements;
  }
}
