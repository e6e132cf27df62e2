/*
 * Defines the profile-element columns for comparison exports. The two booleans are passed to
 * OptionProperties as required and selected.
 */
package client.export.comparisonstatistics;

import client.export.data.ExportOption;
import client.export.data.OptionProperties;

import domain.category.tree.ComparisonNode;

public enum ComparisonNodeOption implements ExportOption<ComparisonNode> {

  PATH_TO_ROOT("Path from root", false, true),

  CAPTION("caption", true, true),

  EXPERIMENT_NBR("Experiment", true, true),
  /**
   * Experiment Title is the only option here that is neither required nor selected.
   */
  EXPERIMENT_TITLE("Experiment Title", false, false),

  ;

  private final OptionProperties properties;

  private ComparisonNodeOption(String caption, boolean required, boolean selected) {
    this.properties = new OptionProperties(caption, required, selected);
  }

  @Override
  public OptionProperties getProperties() {
    return properties;
  }
}
