/*
 * Offers log2 and linear scaling choices, neither required, with log2 selected. The comparison
 * statistics export offers neither.
 */
package client.export.data;

public enum DataScalingOption implements ExportOption<Boolean> {
  LOG2("log2", false, true), LINEAR("linear", false, false),;

  private final OptionProperties properties;

  private DataScalingOption(String caption, boolean required, boolean selected) {
    this.properties = new OptionProperties(caption, required, selected);
  }

  @Override
  public OptionProperties getProperties() {
    return properties;
  }
}
