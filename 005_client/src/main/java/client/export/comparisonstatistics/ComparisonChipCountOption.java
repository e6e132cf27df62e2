/*
 * Lists the chip-count columns a comparison export can offer, each tied to a technology set.
 * Sample counts belong to MICROARRAY and NGS, while aggregate and cell counts belong to NGS_AGGR.
 */
package client.export.comparisonstatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;
import client.model.ComparisonChipCount;

import constant.Technology;

import java.util.EnumSet;
import java.util.Set;

public enum ComparisonChipCountOption implements ExportOption<ComparisonChipCount> {
  TREATMENT("# samples experiment", EnumSet.of(Technology.MICROARRAY, Technology.NGS)),
  CONTROL("# samples control", EnumSet.of(Technology.MICROARRAY, Technology.NGS)),

  TREATMENT_AGGREGATES("# aggregates treatment", EnumSet.of(Technology.NGS_AGGR)),
  CONTROL_AGGREGATES("# aggregates control", EnumSet.of(Technology.NGS_AGGR)),
  TREATMENT_CELLS("# cells treatment", EnumSet.of(Technology.NGS_AGGR)),
  CONTROL_CELLS("# cells control", EnumSet.of(Technology.NGS_AGGR)),
  ;

  private final OptionProperties properties;

  private ComparisonChipCountOption(String caption, Set<Technology> technolgies) {
    // Every option is built as required and selected with a null permission, and the given
    // technology set is the last argument to OptionProperties.
    this.properties = new OptionProperties(caption, true, true, null, technolgies);
  }

  @Override
  public OptionProperties getProperties() {
    return properties;
  }
}
