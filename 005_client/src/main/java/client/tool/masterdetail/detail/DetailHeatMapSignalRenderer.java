/*
 * Adapts the heat-map signal renderer to detail rows by painting only chip rows and leaving
 * category header cells blank. The log-scale setting lives in the wrapped renderer and is
 * forwarded to it.
 */
package client.tool.masterdetail.detail;

import client.chart.Unit;
import client.chart.plot.twocategory.DataValueRenderer;
import client.model.measureitem.MeasureItem;
import client.renderer.heatmap.HeatMapSignalRenderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class DetailHeatMapSignalRenderer<Z> implements DataValueRenderer<MeasureItem, DetailItem<Z>, Float> {

    private HeatMapSignalRenderer renderer;

    public DetailHeatMapSignalRenderer(boolean logScale) {
        this.renderer = new HeatMapSignalRenderer(logScale);
    }

    @Override
    public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem measureItem, DetailItem<Z> yCategory, Float signal) {
        // Header rows carry a null chip and, from the detail accessor, a null signal, so they are
        // skipped rather than passed on.
        if (yCategory.isChip()) {
            renderer.paint(g, r, unit, measureItem, yCategory.getChip(), signal);
        }
    }

    public void setLogScale(boolean logScale) {
        this.renderer.setLogScale(logScale);
    }

}
