/*
 * Builds identifiers whose natural key joins captions and numbers with DELIMITER, tagged with the
 * domain class name; LegacyIdentifierConverter later splits these keys by position, so field order
 * here must match its parsing.
 */
package client.workspace.converter;

import client.workspace.ExternalizableIdentifier;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.mapping.Measure;
import domain.organism.Platform;

/**
 * Factory for creating "legacy" <code status="obsolete">ExternalizableIdentifier</code> instances.
 */
public class LegacyIdentifierFactory {

  /**
   * String.split treats this as a regex; ";" has no special meaning there, but a caption
   * containing ";" would shift every later field.
   */
  public static final String DELIMITER = ";";

  private LegacyIdentifierFactory() {
    // NoOp
  }

  public static ExternalizableIdentifier getPlatformIdentifier(String organismCaption, String platformCaption) {
    String key = organismCaption + DELIMITER + platformCaption;
    return new ExternalizableIdentifier(Platform.class.getName(), key);
  }

  public static ExternalizableIdentifier getExperimentIdentifier(String organismCaption, String platformCaption, String experimentNbr) {
    String key = organismCaption + DELIMITER + platformCaption + DELIMITER + experimentNbr;
    return new ExternalizableIdentifier(Experiment.class.getName(), key);
  }

  /**
   * Four fields in order, e.g. organism "A", platform "B", experiment "At-275", chip 3 give
   * "A;B;At-275;3".
   */
  public static ExternalizableIdentifier getChipIdentifier(String organismCaption, String platformCaption, String experimentNbr, int chipNbr) {
    String key = organismCaption + DELIMITER + platformCaption + DELIMITER + experimentNbr + DELIMITER + chipNbr;
    return new ExternalizableIdentifier(Chip.class.getName(), key);
  }

  public static ExternalizableIdentifier getMeasureIdentifier(String organismCaption, String platformCaption, String measureCaption) {
    String key = organismCaption + DELIMITER + platformCaption + DELIMITER + measureCaption;
    return new ExternalizableIdentifier(Measure.class.getName(), key);
  }

  /**
   * Field 2 of a chip key is the experiment number, returned unpadded as stored; any non-chip
   * identifier yields null.
   */
  public static String getExperimentNbr(ExternalizableIdentifier chipIdentifier) {
    String className = chipIdentifier.getClassName();
    String naturalKey = chipIdentifier.getNaturalKey();
    return (Chip.class.getName().equals(className)) ? naturalKey.split(DELIMITER)[2] : null;
  }
}
