/*
 * Adds one usage count per naming scheme, keyed by organism short caption and scheme caption
 * joined by a hyphen: organism "A" and scheme "B" give "A-B". An empty list records nothing.
 */
package client.genelsearch;

import client.usage.UsageCounterTracker;

import constant.UsageCounterKeys;

import domain.mapping.NamingScheme;
import domain.organism.Organism;

import java.util.List;

/**
 * Records the naming schemes used per organism in the usage counters.
 */
public class OrganismNamingSchemeTracker {

  public static void update(Organism organism, List<NamingScheme> namingSchemes) {
    String subSubType = organism.getShortCaption() + "-";
    for (NamingScheme namingScheme : namingSchemes) {
      UsageCounterTracker.update(UsageCounterKeys.FEATURE_ORGANISMNAMINGSCHEME, subSubType + namingScheme.getCaption());
    }
  }
}
