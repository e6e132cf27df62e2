/*
 * Turns a ComparisonChipCount into export cell text. The header is the option's caption, and each
 * option picks one treatment or control count, written as a decimal integer.
 */
package client.export.comparisonstatistics;

import client.export.data.extractor.ChipCountExtractor;
import client.model.ComparisonChipCount;

public class ComparisonChipCountExtractor implements ChipCountExtractor<ComparisonChipCount, ComparisonChipCountOption> {

  @Override
  public String getHeader(ComparisonChipCountOption option) {
    return option.getProperties().getCaption();
  }

  @Override
  public String get(ComparisonChipCount chipCount, ComparisonChipCountOption option) {
    // A missing count gives an empty cell instead of an exception.
    if (chipCount == null) {
      return "";
    }
    switch (option) {
      // The plain and aggregate options share a branch, so both read the same treatment count. The
      // control pair below works the same way.
      case TREATMENT:
      case TREATMENT_AGGREGATES:
        return Integer.toString(chipCount.getTreatmentCount());
      case CONTROL:
      case CONTROL_AGGREGATES:
        return Integer.toString(chipCount.getControlCount());
      case TREATMENT_CELLS:
        return Integer.toString(chipCount.getTreatmentCellCount());
      case CONTROL_CELLS:
        return Integer.toString(chipCount.getControlCellCount());
      default:
        throw new IllegalArgumentException(option.getProperties().getCaption());
    }
  }

}
