/*
 * Builds and refreshes the proportion chart: a sortable table of X annotation groups, a stacked
 * colored bar plot, tickmarks and captions above and below it, a small-groups indicator and a
 * color legend. Subclasses supply the plot, the axis range and the axis caption. The constructor
 * wires the listeners, createChart lays out the parts, and update pulls groups, counts and
 * selections from the tool and refills each part in a fixed order. Selections move between the
 * table, plot, legend and tool, with event firing turned off around programmatic changes so the
 * listeners do not keep calling each other.
 */
package client.tool.proportion;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.VerticalAlignment;
import client.chart.controller.ControllerEvent;
import client.chart.controller.TableController;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.SmallGroupIndicator;
import client.chart.decorator.TextXDecorator;
import client.chart.decorator.tickmarks.DefaultTickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.plot.twocategory.ColoredBarPlot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ColorLegendYDecorator;
import client.component.colorselection.ColorLegendBuilder;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.SortableColumn;
import client.component.table.annotationgroup.AnnotationGroupTable;
import client.component.table.annotationgroup.AnnotationGroupTableModel;
import client.constant.ColorConstants;
import client.constant.FontConstants;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.export.DataExportOptions;
import client.model.range.PlotRange;
import client.tool.ChartView;
import client.tool.metaprofile.samples.detail.AnnotationGroupFormatter;
import client.util.TextUtils;

import constant.Technology;

import domain.experiment.Chip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

import util.MapUtils;
import util.lang.Pair;

public abstract class ProportionAbstractView extends ChartView<ProportionTool> {
    /**
     * The table, the small-groups indicator and the plot all get this height in createChart, so
     * table rows, indicator rows and bars line up.
     */
    private static final int ROW_HEIGHT = 22;
    /**
     * Shown by createColorLegend whenever an OtherAnnotationGroup is among the colored Y groups.
     */
    private static final String MESSAGE_TOO_MANY_CATEGORIES = "The number of categories to be colored exceeds the available " +
            "colors. Only the most frequently annotated categories are colored.";
    private final ProportionDatasetInputPanel datasetInputPanel = new ProportionDatasetInputPanel();
    private final ColorLegendYDecorator colorLegendPanel;
    private final TableController<AnnotationGroup> controller;
    private final TextXDecorator topTextXDecorator;
    private final TickmarksXDecorator topTickmarksXDecorator;
    private final TextXDecorator bottomTextXDecorator;
    private final TickmarksXDecorator bottomTickmarksXDecorator;
    private final SmallGroupIndicator smallGroupsIndicator;
    protected ColoredBarPlot plot;
    private final SearchManager searchManager;
    private final AnnotationGroupFormatter annotationGroupFormatter;
    /**
     * Inverse of the last color assignment, rebuilt in each update; the legend listener uses it to
     * turn selected colors back into Y groups.
     */
    private Map<Color, List<AnnotationGroup>> groupsYByColor;

    protected ProportionAbstractView(ProportionTool tool, String name) {
        super(tool, name);

        // Dataset input panel on top of the chart
        datasetInputPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the chosen X and Y columns in the tool, so update can select them again
                // after it replaces the panel's column list.
                tool.setCachedSortableColumns(datasetInputPanel.getSelectedColumnX(), datasetInputPanel.getSelectedColumnY());
            }
        });

        // Controller
        AnnotationGroupTable annotationGroupTable = new AnnotationGroupTable(tool.getDataService());
        // The table lists the X groups as rows and serves as the chart's Y controller; this view
        // hears its change events through controllerChanged.
        controller = new TableController<>(annotationGroupTable);
        controller.addControllerListener(this);
        controller.addSelectorListener(new SelectorListener<List<AnnotationGroup>>() {
            @Override
            public void selectorChanged(SelectorEvent<List<AnnotationGroup>> event) {
                plot.setEventFiringEnabled(false); // disable event firings to prevent infinite recursion
                plot.setSelectedX(event.getSelectedElement());
                plot.setEventFiringEnabled(true);

                // Reads back the pairs the plot derived from the chosen X groups and passes them
                // to the tool.
                tool.setSelectedGroupsXY(plot.getSelectedXY());
            }
        });
        // A label one pixel high and stretchable in width, whose only visible part is a light gray
        // left border, placed above the table.
        JLabel component = new JLabel();
        component.setMinimumSize(new Dimension(0,1));
        component.setPreferredSize(new Dimension(0,1));
        component.setMaximumSize(new Dimension(Short.MAX_VALUE,1));
        component.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.LIGHT_GRAY));
        controller.add(component, BorderLayout.NORTH);
        annotationGroupTable.addRowSorterListener(new RowSorterListener() {
            @Override
            public void sorterChanged(RowSorterEvent e) {
                // Only finished sorts are passed on; firing the controller event reaches this
                // view's controllerChanged, which reorders the plot and indicator to the new row
                // order.
                if (e.getType() == RowSorterEvent.Type.SORTED) {
                    controller.triggerFireControllerChanged();
                }
            }
        });

        // Small groups indicator
        smallGroupsIndicator = new SmallGroupIndicator(tool.getDataService());

        // Top and bottom text/tickmarks
        topTextXDecorator = new TextXDecorator("Not defined", FontConstants.DIALOG12);
        topTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.TOP);
        bottomTextXDecorator = new TextXDecorator(topTextXDecorator.getText(), FontConstants.DIALOG12);
        // The bottom tickmarks share the top model, so the integer-only and size settings made in
        // createChart apply to both axes.
        bottomTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM, topTickmarksXDecorator.getModel());

        // Color legend
        colorLegendPanel = new ColorLegendYDecorator(true);
        colorLegendPanel.addSelectorListener(new SelectorListener<List<Pair<Color, String>>>() {
            @Override
            public void selectorChanged(SelectorEvent<List<Pair<Color, String>>> event) {
                // Each selected legend entry expands to every Y group drawn in that color, and the
                // plot then highlights all of them.
                List<Pair<Color, String>> selectedColors = event.getSelectedElement();
                List<AnnotationGroup> groupsY = new ArrayList<>(selectedColors.size());
                for (Pair<Color, String> pair : selectedColors) {
                    // The lookup depends on update having filled groupsYByColor; every legend
                    // color is a key there because the legend and the map come from the same color
                    // assignment.
                    groupsY.addAll(groupsYByColor.get(pair.getFirst()));
                }
                plot.setSelectedY(groupsY);
            }
        });

        searchManager = new SearchManager();

        annotationGroupFormatter = new AnnotationGroupFormatter(tool.getDataService());

        // Runs the parent's initialization only here, after every field above has been assigned.
        super.initialize();
    }

    public SortableColumn getSelectedColumnX() {
        return datasetInputPanel.getSelectedColumnX();
    }

    public SortableColumn getSelectedColumnY() {
        return datasetInputPanel.getSelectedColumnY();
    }

    public void setSortableColumns(List<SortableColumn> columnsListPair) {
        datasetInputPanel.setSortableColumns(columnsListPair);
    }

    /**
     * No-op override, so any other call to initialize on this view does nothing.
     */
    @Override
    protected void initialize() { }

    @Override
    protected Chart createChart() {
        Chart chart = new Chart();

        // Create a plot
        plot = createPlot();

        // Forward plot selection events
        plot.addXYSelectorListener(new SelectorListener<List<Pair<AnnotationGroup, AnnotationGroup>>>() {
            @Override
            public void selectorChanged(SelectorEvent<List<Pair<AnnotationGroup, AnnotationGroup>>> event) {
                // The table selection is cleared with events off, so its selector listener does
                // not replace the plot selection that just changed.
                controller.setEventFiringEnabled(false);
                controller.clearSelection();
                controller.setEventFiringEnabled(true);

                tool.setSelectedGroupsXY(event.getSelectedElement());
            }
        });

        // Perform standard initialization tasks
        DefaultTickmarksModel tickMarksModel = (DefaultTickmarksModel) topTickmarksXDecorator.getModel();
        // Tickmarks are restricted to integers; the bottom decorator shares this model, so the
        // setting covers both axes.
        tickMarksModel.setIntegerOnly(true);
        tickMarksModel.setSizeComponent(plot);
        controller.setRowHeight(ROW_HEIGHT);
        smallGroupsIndicator.setRowHeight(ROW_HEIGHT);
        plot.setRowHeight(ROW_HEIGHT);
        colorLegendPanel.setWidth(400);

        // Add components to chart panel
        chart.addTopMostLead(datasetInputPanel);
        ChartUtils.setGridWidth(chart, datasetInputPanel, 4);
        CompositeXDecorator topXAxisDecorator = new CompositeXDecorator();
        topXAxisDecorator.add(topTextXDecorator);
        topXAxisDecorator.add(topTickmarksXDecorator);
        CompositeXDecorator bottomXAxisDecorator = new CompositeXDecorator();
        bottomXAxisDecorator.add(bottomTickmarksXDecorator);
        bottomXAxisDecorator.add(bottomTextXDecorator);
        chart.setYController(controller);
        JComponent headerComponent = controller.getHeaderComponent();
        headerComponent.setBackground(Color.WHITE); // Change default background color
        ChartUtils.setZeroInsets(chart, headerComponent);
        chart.setLeftYDecorator(smallGroupsIndicator);
        chart.setTopXDecorator(topXAxisDecorator);
        ChartUtils.setZeroInsets(chart, topXAxisDecorator);
        chart.setPlot(plot);
        // Only the plot gets a right inset, 10, which leaves a gap before the legend on the right.
        ChartUtils.setInsets(chart, plot, new Insets(0, 0, 0, 10));
        chart.setBottomXDecorator(bottomXAxisDecorator);
        ChartUtils.setZeroInsets(chart, bottomXAxisDecorator);
        chart.setRightYDecorator(colorLegendPanel);
        ChartUtils.setGridHeight(chart, colorLegendPanel, 2);

        // Setup the search component to listen to table data
        searchManager.add(controller);

        // Ensure all components are laid out properly
        chart.revalidate();
        chart.repaint();

        return chart;
    }

    /**
     * Rebuilds the view from the tool's current state. Every part is hidden first and shown again
     * only once refilled, so an invalid column choice leaves just a message.
     */
    @Override
    public void update() {
        // Update the table header caption
        controller.setHeaderCaption(tool.getPlatform().getOrganism().getCaption());

        // Update the dataset input panel
        String sampleUnit = TextUtils.getSampleUnit(tool.getChipSelection().getPlatform().getTechnology(), true).toLowerCase();
        datasetInputPanel.setDataset(((ProportionTool)tool).getAllSelectedChips().size(), sampleUnit, tool.getChipSelection().getName());
        // Drops any old message; createColorLegend may set a new one later in this same pass.
        datasetInputPanel.setMessage(null);

        // Prepare and set sortable columns
        datasetInputPanel.setSortableColumns(((ProportionTool)tool).getSortableColumns());
        // Restores the remembered columns only when both are cached; event firing is off so that
        // setting them does not run the panel's action listener again.
        if (tool.getCachedSortableColumnX() != null && tool.getCachedSortableColumnY() != null) {
            datasetInputPanel.setEventFiringEnabled(false); // Disable event firing
            datasetInputPanel.setSelectedColumnX(tool.getCachedSortableColumnX());
            datasetInputPanel.setSelectedColumnY(tool.getCachedSortableColumnY());
            datasetInputPanel.setEventFiringEnabled(true);
        }

        controller.setVisible(false);
        smallGroupsIndicator.setVisible(false);
        plot.setVisible(false);
        colorLegendPanel.setVisible(false);
        topTickmarksXDecorator.setVisible(false);
        bottomTickmarksXDecorator.setVisible(false);
        topTextXDecorator.setVisible(false);
        bottomTextXDecorator.setVisible(false);

        SortableColumn selectedColumnX = datasetInputPanel.getSelectedColumnX();
        SortableColumn selectedColumnY = datasetInputPanel.getSelectedColumnY();
        // If either column is missing, the method stops here, with all chart parts still hidden
        // and only the message shown.
        if (selectedColumnX == null || selectedColumnY == null) {
            datasetInputPanel.setMessage("Something is wrong with the selection of annotation groups.");
            return;
        }

        // Update the plot
        List<AnnotationGroup> plotAnnotationGroupsX = tool.getAnnotationGroupsX().getGroups();
        List<AnnotationGroup> plotAnnotationGroupsY = ((ProportionTool)tool).getPlotAnnotationGroupsY();
        Technology technology = tool.getPlatform().getTechnology();
        IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> plotData = ((ProportionTool) tool).getPlotData();
        // One color map drives the plot, the legend and groupsYByColor, so bars and legend entries
        // always agree.
        Map<AnnotationGroup, Color> colorByAnnotationGroup = computeColorByYCategory(plotAnnotationGroupsY);
        plot.updateModel(plotAnnotationGroupsX, plotAnnotationGroupsY, technology, plotData, colorByAnnotationGroup);

        // Update the table
        controller.setEventFiringEnabled(false); // disable event firing to prevent infinite recursion
        controller.clearSelection();
        controller.setEventFiringEnabled(true);
        // The table gets a new model of the X groups; its selection was cleared silently first, so
        // no old rows are pushed into the plot.
        controller.updateModel(new AnnotationGroupTableModel(tool.getAnnotationGroupsX()));
        controller.setHeaderCaption(tool.getPlatform().getOrganism().getCaption());
        controller.setVisible(true);

        // Update the small groups indicator, once the table is updated
        Map<AnnotationGroup, List<AnnotationGroup>> smallGroupsYByGroupX = plot.getSmallGroupsYByGroupX();
        // getSmallGroupsYByGroupX is read after plot.updateModel, so it reflects the new data.
        smallGroupsIndicator.updateModel(plotAnnotationGroupsX, smallGroupsYByGroupX, technology, plotData);
        // Shown only when at least one X group has small Y groups.
        smallGroupsIndicator.setVisible(smallGroupsYByGroupX.size() > 0);
        // Sharing the table's selection model marks indicator rows together with table rows.
        smallGroupsIndicator.setSelectionModel(controller.getSelectionModel());

        // Update the plot selection, after table is
        plot.setEventFiringEnabled(false); // disable event firing to prevent infinite recursion
        plot.setSelectedXY(((ProportionTool)tool).getSelectedGroupXY()); // restore any previously cleared selections
        plot.setEventFiringEnabled(true);
        plot.setVisible(true);

        // Update the color legend
        groupsYByColor = MapUtils.getMultiInverseMap(colorByAnnotationGroup);
        colorLegendPanel.setEventFiringEnabled(false); // disable event firing to prevent infinite recursion
        colorLegendPanel.clearSelection();
        colorLegendPanel.setEventFiringEnabled(true);
        // The legend is built by walking the ordered color map, so entries are inserted in the
        // order of plotAnnotationGroupsY.
        List<Pair<Color, String>> colorLegend = createColorLegend(colorByAnnotationGroup);
        colorLegendPanel.setColorLegend(colorLegend);
        colorLegendPanel.setVisible(true);

        // Update text and tickmarks
        PlotRange displayRange = getPlotRange();
        // The range comes from the subclass (the counts view uses zero to the largest X total),
        // and both tickmark axes get the same range.
        topTickmarksXDecorator.updateModel(displayRange);
        topTickmarksXDecorator.setVisible(true);
        bottomTickmarksXDecorator.updateModel(displayRange);
        bottomTickmarksXDecorator.setVisible(true);

        topTextXDecorator.setText(getTextXDecorator(Technology.NGS_AGGR.equals(tool.getPlatform().getTechnology())));
        topTextXDecorator.setVisible(true);
        // The bottom caption copies the top one, so both axes read the same.
        bottomTextXDecorator.setText(topTextXDecorator.getText());
        bottomTextXDecorator.setVisible(true);
    }

    /**
     * Returns the axis caption; the flag is true only when the platform technology is NGS_AGGR.
     */
    protected abstract String getTextXDecorator(boolean isAggregate);

    /**
     * Called once in createChart; the result is kept in the plot field that every other method
     * uses.
     */
    protected abstract ColoredBarPlot createPlot();

    /**
     * Read at the end of each update to set both tickmark axes.
     */
    protected abstract PlotRange getPlotRange();

    /**
     * Null and other groups get fixed colors and use no palette slot.
     */
    private static final Color COLOR_NULL_VALUE = ColorConstants.COLOR_GRAY_VERY_LIGHT;
    private static final Color COLOR_OTHER_GROUPS = ColorConstants.COLOR1_BLACK;
    /**
     * Gives each Y group a color in list order, and the LinkedHashMap keeps that order for the
     * legend. Example: [A, Null, B, Other] gives A palette 0, Null very light gray, B palette 1
     * and Other black. There must be no more regular groups than PALETTE_XXL has entries, because
     * the index does not wrap around.
     */
    private Map<AnnotationGroup, Color> computeColorByYCategory(List<AnnotationGroup> yCategories) {
        // Initialize
        Map<AnnotationGroup, Color> colorByYCategory = new LinkedHashMap<>();
        // Counts only regular groups, so the special groups leave no gaps in the palette.
        int colorIndex = 0;

        // Assign colors to categories
        for (AnnotationGroup annotationGroup : yCategories) {
            if (annotationGroup instanceof NullAnnotationGroup) {
                // Use null value color
                colorByYCategory.put(annotationGroup, COLOR_NULL_VALUE);
            } else if (annotationGroup instanceof OtherAnnotationGroup) {
                // Use other categories color
                colorByYCategory.put(annotationGroup, COLOR_OTHER_GROUPS);
            } else {
                // Use next unique color from the palette
                colorByYCategory.put(annotationGroup, ColorConstants.PALETTE_XXL[colorIndex]);
                colorIndex++; // move to the next color for the upcoming categories
            }
        }

        return colorByYCategory;
    }

    /**
     * Adds one legend entry per color-map key in iteration order, labelled with the formatter's
     * text for that group. An OtherAnnotationGroup among the keys also posts the
     * too-many-categories message to the input panel.
     */
    private List<Pair<Color, String>> createColorLegend(Map<AnnotationGroup, Color> colorByAnnotationGroup) {
        // Initialize
        ColorLegendBuilder legendBuilder = new ColorLegendBuilder();

        // Build the color legend
        for (AnnotationGroup annotationGroup : colorByAnnotationGroup.keySet()) {
            // Add to legend
            Color color = colorByAnnotationGroup.get(annotationGroup);
            legendBuilder.insert(color, annotationGroupFormatter.getText(annotationGroup));

            // Provide messages to the user
            if (annotationGroup instanceof OtherAnnotationGroup)
                datasetInputPanel.setMessage(MESSAGE_TOO_MANY_CATEGORIES);
        }

        return legendBuilder.getColorLegend();
    }

    @Override
    public DataExportOptions getDataExportOptions(String name) {
        return new DataExportOptions(name);
    }

    // ControllerListener interface
    @Override
    public void controllerChanged(ControllerEvent e) {
        // Force reordering of X values on the plot, based on new sorting
        List<AnnotationGroup> annotationGroupsX = controller.getDisplayedElements();

        // Update small groups indicator and plot
        smallGroupsIndicator.reorderGroupsX(annotationGroupsX);
        // The indicator and plot take the table's displayed order, so sorting the table reorders
        // the bars to match.
        plot.reorderGroupsX(annotationGroupsX);
    }

    // SearchListener interface
    @Override
    public void searchChanged(SearchChangeEvent e) {
        // Search events go to the search manager, which createChart linked to the table.
        searchManager.searchChanged(e);
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        plot.clearSelection();
    }

    public List<Chip> getSelectedChips() {
        // Answers from the plot's selection; row selections in the table count too, because the
        // table listener copies them into the plot.
        return plot.getSelectedChips();
    }
}
