/*
 * Defines the per-chip aggregate columns: biosample name, cluster name and number of cells. Each
 * is limited to NGS_AGGR, is neither required nor selected, and maps to a GEO export option.
 */
package client.export.data;

import client.export.geo.GEOExportOption;

import constant.Technology;

import domain.experiment.Chip;

import java.util.EnumSet;

public enum AggregatesOption implements ExportOption<Chip>, GEOExportableOption {
  BIOSAMPLE_NAME("Biosample name", null, GEOExportOption.BIOSAMPLE_NAME),

  /**
   * Only the cluster name carries a permission string; the other two pass null.
   */
  CLUSTER_NAME("Cluster name", "D_CURATION", GEOExportOption.CLUSTER_NAME),

  NUMBER_OF_CELLS("Number of cells", null, GEOExportOption.NUMBER_OF_CELLS),
  ;

  private final OptionProperties properties;
  private final GEOExportOption geoExportOption;

  private AggregatesOption(String caption, String permission, GEOExportOption geoExportOption) {
    this.properties = new OptionProperties(caption, false, false, permission, EnumSet.of(
        Technology.NGS_AGGR));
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
