/*
 * Lists extra sections that can be switched on alongside the exported data, none of them required
 * or selected. Each is paired with the GEOExportOption that represents it in a GEO export, exposed
 * through GEOExportableOption.
 */
package client.export.data;

import client.export.geo.GEOExportOption;

public enum AdditionalDataOption implements ExportOption<Void>, GEOExportableOption {
  COMPARISONS("Comparisons", false, false, GEOExportOption.COMPARISONS),

  CATEGORY_ID("Category Id", false, false, GEOExportOption.CATEGORY_ID),

  REPOSITORYLINK_LINKS("Repository Link(s)", false, false, GEOExportOption.REPOSITORY_LINKS),
  REPOSITORYLINK_NOTES("Note(s)", false, false, GEOExportOption.REPOSITORY_NOTES),

  PUBLICATION_LINKS("Publication Link(s)", false, false, GEOExportOption.PUBLICATION_LINKS),
  BIBLIOGRAPHIC_REFERENCES("Bibliographic Reference(s)", false, false, GEOExportOption.BIBLIOGRAPHIC_REFERENCES),

  /**
   * INTERNAL_FORMAT has no GEO counterpart, so getGEOExportOption returns null for it and callers
   * must handle that.
   */
  INTERNAL_FORMAT("Internal format", false, false, null),
  ;

  private final OptionProperties properties;
  private final GEOExportOption geoExportOption;

  private AdditionalDataOption(String caption, boolean required, boolean selected,
      GEOExportOption geoExportOption) {
    this.properties = new OptionProperties(caption, required, selected);
    this.geoExportOption = geoExportOption;
  }

  @Override
  public OptionProperties getProperties() {
    return properties;
  }

  @Override
  public GEOExportOption getGEOExportOption() {
    return geoExportOption;
  }
}
