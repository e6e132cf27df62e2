/*
 * Adapts the chip scatter-plot signal renderer to detail rows. Each cell's measure item, chip and
 * signal value are passed straight to the renderer, with no check on the row type.
 */
package client.tool.masterdetail.detail;

import client.chart.Unit;
import client.chart.plot.twocategory.DataValueRenderer;
import client.model.measureitem.MeasureItem;
import client.renderer.scatterplot.ScatterPlotSignalRenderer;

import domain.experiment.Chip;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class DetailScatterPlotSignalRenderer<Z> implements DataValueRenderer<MeasureItem, DetailItem<Z>, Float> {

    private ScatterPlotSignalRenderer<Chip> renderer;

    public DetailScatterPlotSignalRenderer() {
        this.renderer = new ScatterPlotSignalRenderer<Chip>();
    }

    @Override
    public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem measureItem, DetailItem<Z> yCategory, Float signal) {
        // Header rows hold no chip, so for them a null chip and the signal value given for that
        // cell are forwarded as they are.
        renderer.paint(g, r, unit, measureItem, yCategory.getChip(), signal);
    }

}
