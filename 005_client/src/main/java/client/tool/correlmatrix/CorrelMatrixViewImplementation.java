/*
 * Holds the chart parts for one profile of the correlation-matrix view. These are a dataset
 * summary panel, a list controller for rows, a searchable X decorator for columns and a heat-map
 * plot of Float correlations, all labelled by one formatter. update() takes the profile elements
 * from the tool implementation and gives the same list to both axes, so the matrix is square. The
 * plot is made visible only once results exist, and reset() hides it again. Data export is not
 * offered, because both export methods return null.
 */
package client.tool.correlmatrix;

import client.chart.XDecorator;
import client.chart.controller.ListController;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.selector.SearchableXDecoratorSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.formatter.Formatter;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.tool.ChartView;
import client.tool.DatasetPanel;
import client.tool.multiprofile.MultiProfileViewImplementation;

import domain.category.ProfileElement;
import domain.mapping.Genel;

import java.util.List;

import javax.swing.JComponent;

public class CorrelMatrixViewImplementation<Y extends ProfileElement, T>
        extends
        MultiProfileViewImplementation<CorrelMatrixTool, CorrelMatrixToolImplementation<?, ?, ? extends ChipCount>, CorrelMatrixView, CorrelMatrixViewImplementation<? extends ProfileElement, ?>> {

    private DatasetPanel datasetPanel;
    private ListController<Y> listSelector;
    private SearchableXDecoratorSelector<Y> xDecoratorSelector;
    private HeatMapRangePlot<Y, Y, Float> plot;

    public CorrelMatrixViewImplementation(CorrelMatrixTool tool, String name, Formatter<Y> formatter) {
        super(tool, name);

        this.datasetPanel = new DatasetPanel();
        this.listSelector = new ListController<Y>();
        // Rows here and columns in the X decorator share one formatter, so both axes show the same
        // labels.
        this.listSelector.setListCellRenderer(new DefaultFormatterListCellRenderer<Y>(formatter));
        this.xDecoratorSelector = new SearchableXDecoratorSelector<Y>(formatter, true, false,
                SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
        this.plot = new HeatMapRangePlot<Y, Y, Float>();
        // Cells are drawn by CorrelationDataValueRenderer, and tooltips list both elements and the
        // correlation value.
        this.plot.setDataValueRenderer(new CorrelationDataValueRenderer<Y>());
        this.plot.setDataToolTipRenderer(new CorrelationDataToolTipRenderer<Y>(formatter));
    }

    public JComponent getTopMostLead() {
        return datasetPanel;
    }

    public ListController<Y> getListSelector() {
        return listSelector;
    }

    public XDecorator getXDecoratorSelector() {
        return xDecoratorSelector;
    }

    public HeatMapRangePlot<Y, Y, Float> getPlot() {
        return plot;
    }

    @Override
    public DataExportOptions getDataExportOptions(String name) {
        return null;
    }

    @Override
    public ExportMatrix getExportMatrix(DataExportOptions options) {
        return null;
    }

    @Override
    protected void update() {
        // The cast relies on the tool's current implementation having the same element type as
        // this view implementation.
        CorrelMatrixToolImplementation<Y, T, ?> toolImplementation = getToolImplementation();
        List<Y> profileElements = toolImplementation.getProfileElements();
        List<MeasureItem> measureItems = tool.getSelectedMeasureItems();

        // Shows how many profile elements make up the matrix, with the profile and chip selection,
        // then the measure items and gene selection used for the correlations.
        datasetPanel.setProfileDataset(profileElements.size(), tool.getCurrentProfile(), tool.getChipSelection());
        datasetPanel.setMeasureDataset(measureItems, tool.getGenelSelection());
        listSelector.updateModel(profileElements);
        xDecoratorSelector.updateModel(profileElements);

        // Without results the plot keeps its earlier visibility; reset() hides it, so after a
        // reset it stays hidden until a run stores a matrix.
        if (toolImplementation.hasResults()) {
            plot.setVisible(true);

            // Both axes get the same element list, which the accessor pairs with the float matrix
            // from the worker.
            plot.updateModel(profileElements, profileElements, toolImplementation.getDistanceMatrixDataAccessor());
        }
    }

    @Override
    protected void reset() {
        plot.setVisible(false);
    }

    @Override
    protected String getMessage() {
        List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
        // The message is built by ChartView's unmapped warning from the selection's genes and the
        // selected measure items.
        List<Genel> genels = tool.getGenelSelection().getGenels(true);

        return ChartView.getUnmappedWarning(genels, measureItems);
    }

    @SuppressWarnings("unchecked")
    private CorrelMatrixToolImplementation<Y, T, ?> getToolImplementation() {
        return (CorrelMatrixToolImplementation<Y, T, ?>) tool.getImplementation();
    }

}
