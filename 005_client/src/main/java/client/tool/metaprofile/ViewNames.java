/*
 * Display names for the three view types, each in plain, list and tree forms. Each title is paired
 * with a suffix giving how many genes the view shows: one for boxplots, ten for scatterplots and
 * all for heatmaps. The suffixes are private, so other code reaches them only through these
 * constants.
 */
package client.tool.metaprofile;

import client.tool.ViewName;

public class ViewNames {

  private static final String ONE_GENE = " (1 gene)";
  private static final String TEN_GENES =" (10 genes)";
  private static final String ALL_GENES =" (all genes)";

  public static final ViewName BOXPLOT = new ViewName("Boxplot", ONE_GENE);
  public static final ViewName BOXPLOT_LIST = new ViewName("Boxplot - List", ONE_GENE);
  public static final ViewName BOXPLOT_TREE = new ViewName("Boxplot - Tree", ONE_GENE);

  public static final ViewName SCATTERPLOT = new ViewName("Scatterplot", TEN_GENES);
  public static final ViewName SCATTERPLOT_LIST = new ViewName("Scatterplot - List", TEN_GENES);
  public static final ViewName SCATTERPLOT_TREE = new ViewName("Scatterplot - Tree", TEN_GENES);

  public static final ViewName HEATMAP = new ViewName("Heatmap", ALL_GENES);
  public static final ViewName HEATMAP_LIST = new ViewName("Heatmap - List", ALL_GENES);
  public static final ViewName HEATMAP_TREE = new ViewName("Heatmap - Tree", ALL_GENES);

}
