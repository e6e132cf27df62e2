package client.tool.metaprofile.condition.view;

import client.base.Genevestigator;
import client.export.detail.DetailDataExportProvider;
import client.formatter.Formatter;
import client.model.measureitem.MeasureItem;
import client.tool.ViewName;
import client.tool.masterdetail.detail.DetailDataProvider;
import client.tool.masterdetail.detail.DetailView;
import client.tool.masterdetail.detail.ScatterplotDetailView;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.MasterView;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeFormatter;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeOption;
import client.tool.metaprofile.condition.dataprovider.ConditionSearchDetailDataExportProvider;
import client.tool.metaprofile.condition.dataprovider.ConditionSearchDetailDataProvider;

import util.math.statistics.DistributionStatistics;

/**
 * Condition search box plot view.
 * 
 */
public class ConditionSearchBoxplotView 
  extends ConditionSearchMasterDetailView<DistributionStatistics>
{
  /**
   * Creates a new generic box plot view for condition search.
   * 
   * @param tool the condition search tool
   * @param genevestigator the {@code Genevestigator} client base
   * @param name the view name
   * @param controllerProvider the provider of the y controller to be placed
   *   into the view
   * @param isSorted specifies if the contents of {@code controller} are 
   *   canonically sorted
   */
  public ConditionSearchBoxplotView(
    ConditionSearchTool tool, Genevestigator genevestigator, ViewName name, 
    ControllerProvider<AnnotationGroupNode> controllerProvider, boolean isSorted) 
  {    
    // The controller provider and the sorted flag are kept here for the master view created below.
    super(tool, genevestigator, name, controllerProvider, isSorted);
  }

  @Override
  protected MasterView<
    ConditionSearchTool, MeasureItem, AnnotationGroupNode, DistributionStatistics, ?> 
      createMasterView() 
  {
    // The master view shares this view's controller provider, so both work on the same y
    // controller.
    return new ConditionSearchBoxplotMasterView(tool, controllerProvider, isSorted);
  }

  @Override
  protected DetailView<ConditionSearchTool, AnnotationGroupNode, ?> createDetailView() 
  {
    DetailDataProvider<AnnotationGroupNode, AnnotationGroupNode> dataProvider = 
      new ConditionSearchDetailDataProvider(tool);
    DetailDataExportProvider<AnnotationGroupNode, AnnotationGroupNodeOption> exportProvider = 
      new ConditionSearchDetailDataExportProvider(tool);
    Formatter<AnnotationGroupNode> elementFormatter = 
      new AnnotationGroupNodeFormatter(tool.getDataService());
      
    // The detail view gets the same sorted flag as the master. Its rows are the categories from
    // ConditionSearchDetailDataProvider.
    ScatterplotDetailView<ConditionSearchTool, AnnotationGroupNode, AnnotationGroupNode>
      simpleDetailView = new ScatterplotDetailView<ConditionSearchTool,AnnotationGroupNode,AnnotationGroupNode>(
        tool, genevestigator, "categories", tool.getDetailTeaserPath(), tool.getDetailHelpPath(),
        dataProvider, exportProvider, elementFormatter, isSorted);
      
    // One measure item per detail, matching the master box plot, which shows only the first
    // colored measure item.
    simpleDetailView.setShowSingleMeasure(true);
      
    return simpleDetailView;
  }
}
