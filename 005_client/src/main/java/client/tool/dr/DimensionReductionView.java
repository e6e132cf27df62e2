/*
 * Shows a two-dimensional scatter plot of chips from the dimension-reduction tool, with a colored
 * annotation table beside it whose groups can be selected and colored. Selection runs both ways:
 * clicking annotation groups selects their chips in the plot and the tool, and selecting in the
 * plot clears the group selection, passes the chips to the tool and highlights their categories.
 * Color panel actions and color drops write colors into the shared CategoryColorProvider, repaint
 * the plot and rebuild the legend. update() rebuilds the table only when the filtered chip set or
 * the optional column preference changes, then refreshes the plot from the tool's results.
 */
package client.tool.dr;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.decorator.EmptyXDecorator;
import client.chart.plot.onecategory.CategoryColorProvider;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.colorselection.ColorLegendBuilder;
import client.component.colorselection.ColorPanel;
import client.component.colorselection.ResettableColorPanel;
import client.component.dnd.SelectorTableColorImportHandler;
import client.component.export.PrintFactory;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.table.ColoredAnnotationSplitTable;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.component.table.annotation.SortableColumn;
import client.component.table.annotationgroup.AnnotationGroupTable;
import client.constant.ColorConstants;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.image.ImageConsumer;
import client.formatter.ChipFormatter;
import client.formatter.FormatterAppender;
import client.model.selection.ExperimentItem;
import client.tool.ChartView;
import client.tool.ViewName;
import client.util.TextUtils;

import domain.experiment.Chip;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionReductionView extends ChartView<DimensionReductionTool> {

  private static Logger logger = LoggerFactory.getLogger(DimensionReductionView.class);

  /* constant */
  protected final CategoryColorProvider<Chip> colorProvider;

  /**
   * Forwards search events to both the annotation group table and the category list, which are
   * registered at the end of the constructor.
   */
  protected final SearchManager searchManager;

  /* components */
  private final DimensionReductionDatasetPanel datasetPanel = new DimensionReductionDatasetPanel();
  /**
   * Empty spacer above the plot, left out of printed output, whose height is set to the table
   * header height in the constructor.
   */
  private final EmptyXDecorator topXDecorator = new EmptyXDecorator();
  /**
   * Its colors seed colorProvider, and its action commands drive recoloring in the listener
   * registered in the constructor.
   */
  protected final ColorPanel colorPanel = new ResettableColorPanel(ColorConstants.PALETTE1,
      Color.WHITE, false);
  private DimensionReductionDecoratedPlot decoratedPlot;
  private ColoredAnnotationSplitTable coloredAnnotationTable;

  /* status */
  private Set<Chip> previousSelectedChips;

  public DimensionReductionView(DimensionReductionTool tool, ViewName name) {
    super(tool, name);
    // The provider starts from the panel's colors, so plot colors and panel swatches come from the
    // same list.
    colorProvider = new CategoryColorProvider<Chip>(colorPanel.getColors());
    FormatterAppender<Chip> tooltipFormatter = new ChipFormatter(tool.getDataService());
    decoratedPlot = new DimensionReductionDecoratedPlot(colorProvider, tooltipFormatter);

    coloredAnnotationTable = new ColoredAnnotationSplitTable(tool.getDataService(), colorPanel);
    // createChart reads decoratedPlot and coloredAnnotationTable, so both are built before
    // super.initialize() is called here; the initialize() override below is empty so this class
    // does no further setup there.
    super.initialize();

    topXDecorator.setPrintable(false);

    // Gives the strip above the plot the same height as the table header beside it.
    topXDecorator.setHeight(coloredAnnotationTable.getHeaderHeight());

    // Starting from an empty set means the first update with any filtered chips counts as a change
    // and sets up the table.
    previousSelectedChips = Collections.emptySet();

    // add color to selected category
    coloredAnnotationTable.getCategoryList().addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while the list selection is still moving are ignored; only the final
        // selection is handled.
        if (!e.getValueIsAdjusting()) {
          SortableColumn selectedColumn =
              (SortableColumn) coloredAnnotationTable.getCategoryList().getSelectedValue();
          // A null selection changes nothing. Picking a new category resets the table coloring to
          // the default color and wipes all chip colors and the legend, since colors given to
          // groups of the old category no longer apply.
          if (selectedColumn != null) {
            coloredAnnotationTable.selectedCategoryChanged(selectedColumn,
                colorProvider.getDefaultColor());
            // clear colors in both color provider and plot
            colorProvider.clearColors();
            decoratedPlot.getPlot().repaintColors();
            decoratedPlot.setColorLegend(ColorLegendBuilder.emptyLegend());
          }
        }
      }
    });

    // highlight nodes after click
    coloredAnnotationTable.getAnnotationGroupTable()
        .addSelectorListener(new SelectorListener<List<AnnotationGroup>>() {

          @Override
          public void selectorChanged(SelectorEvent<List<AnnotationGroup>> event) {
            // The chips of every clicked group become the plot selection, the highlighted
            // categories and the tool's selection, in that order.
            List<AnnotationGroup> annotationGroups = event.getSelectedElement();

            // get all nodes in groups
            List<Chip> chips =
                coloredAnnotationTable.getChipsForAnnotationGroups(annotationGroups);

            // select nodes in plot
            decoratedPlot.getPlot().setSelected(chips);

            // display category values of selected chips
            coloredAnnotationTable.highlightCategories(chips);

            // set selected chips to tool
            tool.setSelected(chips);

          }
        });

    // add chips with color to Plot when row is added to AnnotationTable
    AnnotationGroupTable annotationGroupTable = coloredAnnotationTable.getAnnotationGroupTable();
    // Lets a color be dropped onto a group row; the handler then recolors chips as described on
    // the inner class.
    annotationGroupTable
        .setTransferHandler(new AnnotationGroupTableColorImportHandler(annotationGroupTable));

    // decoratedPlot
    decoratedPlot.getPlot().addSelectorListener(new SelectorListener<List<Chip>>() {

      @Override
      public void selectorChanged(SelectorEvent<List<Chip>> event) {
        // The group listener above sets the plot selection from the selected groups; event firing
        // is off while the group selection is cleared so that listener is not run by this clear
        // and the plot selection made here stays.
        coloredAnnotationTable.getAnnotationGroupTable().setEventFiringEnabled(false);
        coloredAnnotationTable.getAnnotationGroupTable().clearSelection();
        coloredAnnotationTable.getAnnotationGroupTable().setEventFiringEnabled(true);
        // set selected elements in the tool
        List<Chip> selectedElements = event.getSelectedElement();
        tool.setSelected(selectedElements);

        // show selected chips in category list
        coloredAnnotationTable.highlightCategories(selectedElements);
      }

    });

    // recolor annotation groups on color panel actions
    colorPanel.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // "selectedColor" paints only the selected groups with the panel's chosen color,
        // "clearColoring" gives the selected groups the default color, and "resetColoring" gives
        // every group the default color. Other commands change no colors but still reach the
        // selection clearing below.
        switch (e.getActionCommand()) {
          case "selectedColor":
            colorChipsForAnnotationGroups(colorPanel.getSelectedColor(), true);
            break;

          case "clearColoring":
            colorChipsForAnnotationGroups(colorProvider.getDefaultColor(), true);
            break;

          case "resetColoring":
            colorChipsForAnnotationGroups(colorProvider.getDefaultColor(), false);
            break;

          default:
            break;
        }

        // clear selection
        coloredAnnotationTable.getAnnotationGroupTable().clearSelection();
        // After any color panel action, selection is emptied in the group table, the plot, the
        // category highlight and the tool.
        decoratedPlot.getPlot().clearSelection();
        coloredAnnotationTable.highlightCategories(Collections.emptyList());
        tool.setSelected(Collections.emptyList());
      }
    });

    searchManager = new SearchManager();
    searchManager.add(coloredAnnotationTable.getAnnotationGroupTable());
    searchManager.add(coloredAnnotationTable.getCategoryList());

  }

  /**
   * super.initialize() is called directly in the constructor, so this override does nothing.
   */
  @Override
  protected void initialize() {
    // intentionally left blank because super.initialize already called in constructor of this class
  }

  @Override
  protected Chart createChart() {
    Chart chart = new Chart();

    chart.addTopMostLead(datasetPanel);
    // The dataset panel spans four grid columns of the chart layout.
    ChartUtils.setGridWidth(chart, datasetPanel, 4);
    chart.setLeftYDecorator(decoratedPlot.getLeftYDecorator());
    chart.setPlot(decoratedPlot.getPlot());
    chart.setTopXDecorator(topXDecorator);
    chart.setBottomXDecorator(decoratedPlot.getBottomXDecorator());

    // The table sits in the right header cell; the next calls span it over two rows, anchor it
    // west, remove its insets and give column 3 all spare width.
    chart.setRightYDecoratorHeader(coloredAnnotationTable);
    // make sure right decorator spans entire table by 2 rows
    ChartUtils.setGridHeight(chart, coloredAnnotationTable, 2);
    // align anchor to the left
    ChartUtils.setGridAncor(chart, coloredAnnotationTable, GridBagConstraints.WEST);
    // position directly under the topXDecorator
    ChartUtils.setInsets(chart, coloredAnnotationTable, new Insets(0, 0, 0, 0));
    // make sure last column (plot) takes all horizontal space
    ChartUtils.setColumnWeight(chart, 3, 1.0);

    chart.revalidate();
    chart.repaint();
    return chart;
  }

  @Override
  public void update() {
    logger.trace("update called");

    // hide components if no results are shown
    boolean hasResults = tool.hasResults();
    // Without results the plot, both axis decorators and the table are hidden, while the dataset
    // panel is still updated.
    decoratedPlot.getPlot().setVisible(hasResults);
    decoratedPlot.getBottomXDecorator().setVisible(hasResults);
    decoratedPlot.getLeftYDecorator().setVisible(hasResults);
    coloredAnnotationTable.setVisible(hasResults);

    // update dataset panel
    Set<Chip> filteredActiveChips = tool.getFilteredActiveChips();
    ExperimentItem experimentItem = tool.getFirstActiveExperimentItem();
    // "?" is shown when the tool has no active experiment item.
    String experimentNbr =
        experimentItem == null ? "?" : experimentItem.getExperiment().getNbr();
    // The sample unit text depends on the platform technology of the chip selection and is
    // lowercased for the panel.
    String sampleUnit =
        TextUtils.getSampleUnit(tool.getChipSelection().getPlatform().getTechnology(), true)
            .toLowerCase();
    // update chip selection panel
    datasetPanel.setDataset(filteredActiveChips.size(), sampleUnit, experimentNbr,
        tool.getChipSelection().getName());
    datasetPanel.setMessage(filteredActiveChips.size());

    // set starting state of annotation table and plot
    // only if chips selection or annotation column preference have changed
    if (selectedChipsChanged(filteredActiveChips) || hasPreferenceChanged()) {
      // Because of short-circuiting, selectedChipsChanged always runs and stores the new set,
      // while hasPreferenceChanged is checked only when the chips are unchanged. On a reset the
      // table gets the chips in set order and the preferred optional columns minus EXPERIMENT_ID,
      // and the legend is emptied.
      List<Chip> chipList = new ArrayList<Chip>(filteredActiveChips);
      EnumSet<OptionalAnnotationColumn> optionalColumns =
          EnumSet.copyOf(tool.getPreferences().getOptionalAnnotationColumns());
      optionalColumns.remove(OptionalAnnotationColumn.EXPERIMENT_ID);
      coloredAnnotationTable.resetComponents(tool.getPlatform(), chipList, optionalColumns);
      decoratedPlot.setColorLegend(ColorLegendBuilder.emptyLegend());
    }

    if (hasResults) {
      // The plot is redrawn from the tool's ordered chips and coordinate pairs, its colors are
      // repainted from colorProvider, and the tool's current selection is restored in the plot and
      // the category highlight.
      decoratedPlot.update(tool.getOrderedChips(), tool.getFloatPairs());
      decoratedPlot.getPlot().repaintColors();
      decoratedPlot.getPlot().setSelected(tool.getSelected());
      coloredAnnotationTable.highlightCategories(tool.getSelected());
    }

  }

  @Override
  public void reset() {
    logger.trace("reset called");
    // Only chip colors are cleared; the table, legend and stored chip set stay as they are.
    colorProvider.clearColors();
  }

  @Override
  public DataExportOptions getDataExportOptions(String name) {
    return new DataExportOptions(name);
  }

  @Override
  public ExportMatrix getExportMatrix(DataExportOptions options) {
    // Exports the same ordered chips and coordinate pairs that the plot shows.
    return new DimensionReductionExportMatrix(tool.getOrderedChips(), tool.getFloatPairs());
  }

  @Override
  public void controllerChanged(ControllerEvent e) {
    // intentionally left blank
  }

  @Override
  public void searchChanged(SearchChangeEvent event) {
    searchManager.searchChanged(event);
  }

  @Override
  public void exportImage(ImageConsumer consumer, String imageExportName) throws Exception {
    // The image comes from a print copy of the chart; imageExportName is not used here.
    JComponent printComponent = PrintFactory.createPrintChart(chart);
    consumer.consume(printComponent);
  }

  /**
   * After the base class imports the dropped color, colors the chips of the selected groups with
   * the color panel's selected color and clears the group selection. This recoloring runs whether
   * or not the import succeeded, and the import result is returned.
   */
  private class AnnotationGroupTableColorImportHandler
      extends SelectorTableColorImportHandler<AnnotationGroup> {

    /* constant */
    private static final long serialVersionUID = 1L;

    public AnnotationGroupTableColorImportHandler(AnnotationGroupTable table) {
      super(table);
    }

    @Override
    public boolean importColor(Color color, TransferHandler.DropLocation dropLocation) {
      // color table and put color to imported annotation row
      boolean success = super.importColor(color, dropLocation);
      colorChipsForAnnotationGroups(colorPanel.getSelectedColor(), true);
      // clear selection
      coloredAnnotationTable.getAnnotationGroupTable().clearSelection();
      return success;
    }

  }

  /**
   * Color chips contained in annotationGroups to the provided color and show the
   * provider in the decorated Plot.
   */
  private void colorChipsForAnnotationGroups(Color color, boolean onlySelected) {
    // get annotationGroups that need to change color
    AnnotationGroupTable table = coloredAnnotationTable.getAnnotationGroupTable();
    // onlySelected picks the selected group rows; otherwise every row in the table is used.
    List<AnnotationGroup> annotationGroups =
        onlySelected ? table.getSelected() : table.getElements();

    // put color to annotation groups
    List<Chip> chips =
        coloredAnnotationTable.putColorByAnnotationGroup(annotationGroups, color);

    // If the groups hold no chips, or no groups were chosen, the provider, plot and legend are
    // left unchanged.
    if (!chips.isEmpty()) {
      // add color to chips
      colorProvider.setColor(chips, color);
      // repaint
      decoratedPlot.getPlot().repaintColors();
      // update legend
      ColorLegendBuilder legendBuilder =
          coloredAnnotationTable.updateColorLegends(colorProvider.getDefaultColor());
      // The legend is rebuilt from the table's group colors, with the default color passed in for
      // uncolored chips.
      decoratedPlot.setColorLegend(legendBuilder.getColorLegend());
    }
  }


  /**
   * Compares with the set stored by the previous call and then stores the new one, so a second
   * call with the same set returns false. For example, {A} then {A, B} gives true, and a later {A,
   * B} gives false.
   */
  private boolean selectedChipsChanged(Set<Chip> selectedChips) {
    boolean changed = !selectedChips.equals(previousSelectedChips);
    previousSelectedChips = selectedChips;
    return changed;
  }

  /**
   * True when the preferred optional columns differ from the ones the table shows now.
   */
  private boolean hasPreferenceChanged() {
    return !tool.getPreferences().getOptionalAnnotationColumns()
        .equals(coloredAnnotationTable.getShownOptionalColumns());
  }

}
