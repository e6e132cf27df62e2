/*
 * Adapts the signal tooltip renderer to detail rows. Tooltips are built only for chip rows, and
 * headers get none. The log scale, data service and preferences are handed to the wrapped
 * renderer, and later log-scale changes are forwarded to it.
 */
package client.tool.masterdetail.detail;

import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.tooltip.SignalToolTipRenderer;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.preferences.Preferences;

public class DetailSignalToolTipRenderer<Z> implements DataToolTipRenderer<MeasureItem, DetailItem<Z>, Float> {

    private SignalToolTipRenderer renderer;
    
    public DetailSignalToolTipRenderer(boolean logScale, DataService dataService, Preferences preferences) {
        this.renderer = new SignalToolTipRenderer(logScale, dataService, preferences);
    }

    @Override
    public String getToolTipText(MeasureItem measureItem, DetailItem<Z> item, Float signal) {
        // Header rows return null, which means that no tooltip is shown for them.
        if (item.isChip()) {
            return renderer.getToolTipText(measureItem, item.getChip(), signal);
        }
        return null;
    }

    /**
     * Only the log scale can change after construction; the data service and preferences stay
     * fixed.
     */
    public void setLogScale(boolean logScale) {
        this.renderer.setLogScale(logScale);
    }
    
}
