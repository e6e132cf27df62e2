/*
 * Assembles the heat map variant of the condition search master/detail view. The master part is a
 * ConditionSearchHeatMapMasterView and the detail part is a HeatmapDetailView over "categories".
 * Both creation methods use the tool, controllerProvider and isSorted values that the constructor
 * passes to the parent.
 */
package client.tool.metaprofile.condition.view;

import client.base.Genevestigator;
import client.export.detail.DetailDataExportProvider;
import client.formatter.Formatter;
import client.model.measureitem.MeasureItem;
import client.tool.ViewName;
import client.tool.masterdetail.detail.DetailDataProvider;
import client.tool.masterdetail.detail.DetailView;
import client.tool.masterdetail.detail.HeatmapDetailView;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.MasterView;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeFormatter;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeOption;
import client.tool.metaprofile.condition.dataprovider.ConditionSearchDetailDataExportProvider;
import client.tool.metaprofile.condition.dataprovider.ConditionSearchDetailDataProvider;

import util.math.statistics.AbsoluteStatistics;

/**
 * Condition search heat map master/detail view.
 * 
 */
public class ConditionSearchHeatMapView extends ConditionSearchMasterDetailView<AbsoluteStatistics> {

  /**
   * Passes all arguments to the parent unchanged; isSorted later decides whether the master and
   * detail views sort.
   */
  public ConditionSearchHeatMapView(ConditionSearchTool tool, Genevestigator genevestigator, ViewName name,
      ControllerProvider<AnnotationGroupNode> controllerProvider, boolean isSorted) {
    super(tool, genevestigator, name, controllerProvider, isSorted);
  }

  @Override
  protected MasterView<ConditionSearchTool, MeasureItem, AnnotationGroupNode, AbsoluteStatistics, ?> createMasterView() {
    // The master shares this view's controller provider and sorting flag.
    return new ConditionSearchHeatMapMasterView(tool, controllerProvider, isSorted);
  }

  @Override
  protected DetailView<ConditionSearchTool, AnnotationGroupNode, ?> createDetailView() {
    // Supplies the detail data for the selected annotation group nodes.
    DetailDataProvider<AnnotationGroupNode, AnnotationGroupNode> dataProvider =
        new ConditionSearchDetailDataProvider(tool);
    // Supplies the detail export.
    DetailDataExportProvider<AnnotationGroupNode, AnnotationGroupNodeOption> exportProvider =
        new ConditionSearchDetailDataExportProvider(tool);
    // Formats nodes through the tool's data service.
    Formatter<AnnotationGroupNode> elementFormatter = new AnnotationGroupNodeFormatter(tool.getDataService());

    // Unlike the box plot variant, the detail view is returned without any further setup such as
    // single-measure mode.
    return new HeatmapDetailView<ConditionSearchTool, AnnotationGroupNode, AnnotationGroupNode>(tool, genevestigator,
        "categories", tool.getDetailTeaserPath(), tool.getDetailHelpPath(), dataProvider, exportProvider,
        elementFormatter, isSorted);
  }
}
