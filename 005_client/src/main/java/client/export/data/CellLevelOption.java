/*
 * Offers a single cell-level annotation switch for NGS_AGGR exports. It is gated by a permission
 * string, mapped to a GEO export option, and neither required nor selected.
 */
package client.export.data;

import client.export.geo.GEOExportOption;

import constant.Technology;

import java.util.EnumSet;
import java.util.Set;

public enum CellLevelOption implements ExportOption<Boolean>, GEOExportableOption {
  CELL_LEVEL("cell-level annotation", "D_CURATION", EnumSet.of(Technology.NGS_AGGR),
      GEOExportOption.CELL_LEVEL);
  private final OptionProperties properties;

  private final GEOExportOption geoExportOption;

  private CellLevelOption(String caption, String permission, Set<Technology> technologies,
      GEOExportOption geoExportOption) {
    properties = new OptionProperties(caption, false, false, permission, technologies);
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
