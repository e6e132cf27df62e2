/*
 * Wires a ColoredDotScatterplot to tick mark and text decorators for a bottom x axis and a left y
 * axis, all sized for a 600-pixel plot. Subclasses supply the axis labels and the value ranges.
 * updateModel derives the ranges from the results, hands them to the plot and to both tick mark
 * decorators, loads the data into the plot, and then refreshes both label texts.
 */
package client.chart.plot.onecategory;

import client.chart.HorizontalAlignment;
import client.chart.VerticalAlignment;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.CompositeYDecorator;
import client.chart.decorator.TextXDecorator;
import client.chart.decorator.TextYDecorator;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.decorator.tickmarks.TickmarksYDecorator;
import client.constant.FontConstants;
import client.model.range.PlotRange;

import java.awt.Dimension;
import java.util.List;

import util.lang.Pair;

public abstract class DecoratedColoredDotScatterplot<X, T> {
    protected final ColoredDotScatterplot<X, T> plot;
    protected final TickmarksXDecorator tickmarksXDecorator;
    protected final TextXDecorator textXDecorator;
    protected final CompositeXDecorator bottomXDecorator;
    protected final TickmarksYDecorator tickmarksYDecorator;
    protected final TextYDecorator textYDecorator;
    protected final CompositeYDecorator leftYDecorator;

    
    public DecoratedColoredDotScatterplot(ValuePairExtractor<X, T> valuePairExtractor, DotColorProvider<X, T> dotColorProvider, DataToolTipRenderer<X, T> dataToolTipRenderer) {
        plot = new ColoredDotScatterplot<>();
        plot.setValuePairExtractor(valuePairExtractor);
        plot.setDotColorProvider(dotColorProvider);
        plot.setDataToolTipRenderer(dataToolTipRenderer);
        plot.setPreferredSize(new Dimension(600, 600));
        // Setting the size as well as the preferred size gives the plot a concrete 600x600 extent
        // before any layout happens.
        plot.setSize(plot.getPreferredSize());
        
        tickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM);
        textXDecorator = new TextXDecorator("", FontConstants.DIALOG12);
        bottomXDecorator = new CompositeXDecorator(VerticalAlignment.BOTTOM);
        bottomXDecorator.setPreferredWidth(600);
        bottomXDecorator.add(tickmarksXDecorator);
        bottomXDecorator.add(textXDecorator);
        
        tickmarksYDecorator = new TickmarksYDecorator(HorizontalAlignment.RIGHT);
        textYDecorator = new TextYDecorator("", FontConstants.DIALOG12);
        leftYDecorator = new CompositeYDecorator();
        leftYDecorator.setPreferredHeight(600);
        leftYDecorator.add(textYDecorator);
        leftYDecorator.add(tickmarksYDecorator);
    }
    
    
    protected void updateModel(List<X> items, List<T> results) {
        Pair<PlotRange, PlotRange> ranges = getPlotRanges(results);
        // The ranges are set before the plot's updateModel call, which recomputes the point
        // coordinates and the color drawing order.
        plot.setRanges(ranges.getFirst(), ranges.getSecond());
        plot.updateModel(items, results);
        // The first range of the pair drives the x axis and the second the y axis, for both the
        // plot and the tick marks.
        tickmarksXDecorator.updateModel(ranges.getFirst());
        tickmarksYDecorator.updateModel(ranges.getSecond());
        // Labels are fetched again on every update, so a subclass may return text that depends on
        // the current data.
        textXDecorator.setText(getXlabel());
        textYDecorator.setText(getYlabel());
    }
    
    
    protected abstract String getXlabel();

    protected abstract String getYlabel();
    
    /**
     * Computes the x and y plot ranges, in that order, from the results about to be shown.
     */
    protected abstract Pair<PlotRange,PlotRange> getPlotRanges(List<T> results);

    
    ////////////////////////////////////////////////
    //////////// Getters //////////
    ////////////////////////////////////////////////


    public ColoredDotScatterplot<X, T> getPlot() {
        return plot;
    }

    public TickmarksXDecorator getTickmarksXDecorator() {
        return tickmarksXDecorator;
    }

    public TextXDecorator getTextXDecorator() {
        return textXDecorator;
    }

    public CompositeXDecorator getBottomXDecorator() {
        return bottomXDecorator;
    }

    public TickmarksYDecorator getTickmarksYDecorator() {
        return tickmarksYDecorator;
    }

    public TextYDecorator getTextYDecorator() {
        return textYDecorator;
    }

    public CompositeYDecorator getLeftYDecorator() {
        return leftYDecorator;
    }
}
