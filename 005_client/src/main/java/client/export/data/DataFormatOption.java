/*
 * Holds the single scientific-notation toggle, neither required nor selected. Extractors receive
 * it when they build their float formats.
 */
package client.export.data;

public enum DataFormatOption implements ExportOption<Boolean> {
  SCIENTIFIC_NOTATION("Use scientific notation", false, false), ;

  private final OptionProperties properties;

  private DataFormatOption(String caption, boolean required, boolean selected) {
    this.properties = new OptionProperties(caption, required, selected);
  }

  @Override
  public OptionProperties getProperties() {
    return properties;
  }
}
