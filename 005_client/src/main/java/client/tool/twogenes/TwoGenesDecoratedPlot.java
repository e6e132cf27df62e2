/*
 * Draws a scatterplot of profile elements in which each dot's x and y come from one FloatPair,
 * colored by a dot color provider, with a color legend panel added under the x axis. The axis
 * titles are HTML strings built from the scale legend and the two measure names passed to
 * setLabels. Call setLabels before the axes are drawn, because string concatenation would
 * otherwise show the word null. Both axes get one shared range that covers every x and y value,
 * widened outward to whole numbers.
 */
package client.tool.twogenes;

import client.chart.plot.onecategory.DecoratedColoredDotScatterplot;
import client.chart.plot.onecategory.DotColorProvider;
import client.component.ColorLegendXDecorator;
import client.formatter.FormatterAppender;
import client.model.range.PlotRange;
import client.tool.twogenes.visualization.TwoGenesTooltipRenderer;

import domain.category.ProfileElement;

import java.awt.Color;
import java.util.List;

import util.lang.FloatPair;
import util.lang.Pair;

public class TwoGenesDecoratedPlot<Y extends ProfileElement> extends DecoratedColoredDotScatterplot<Y, FloatPair> {

	private final ColorLegendXDecorator colorLegendPanel;

	private String scaleLegend;
	private String nameMeasureItemX;
	private String nameMeasureItemY;

	public TwoGenesDecoratedPlot(DotColorProvider<Y, FloatPair> dotColorProvider, FormatterAppender<Y> formatter) {
		// Each dot's coordinates are taken from its FloatPair alone; the profile element passed as
		// the first lambda argument is ignored.
		super((c, f) -> f.toPair(), dotColorProvider, new TwoGenesTooltipRenderer<>(formatter));
		this.colorLegendPanel = new ColorLegendXDecorator();
		colorLegendPanel.setPreferredWidth(600);
		bottomXDecorator.add(colorLegendPanel);
	}

	public void setLabels(String scaleLegend, String nameMeasureItemX, String nameMeasureItemY) {
		this.scaleLegend = scaleLegend;
		this.nameMeasureItemX = nameMeasureItemX;
		this.nameMeasureItemY = nameMeasureItemY;
	}

	public void update(List<Y> items, List<FloatPair> results) {
		super.updateModel(items, results);
	}

	public void setColorLegend(List<Pair<Color, String>> colorLegend) {
		colorLegendPanel.setColorLegend(colorLegend);
	}

	@Override
	protected String getXlabel() {
		return "<html><center>"
				+ scaleLegend
				+ "<br><p style=\"margin-top: 5;\">&laquo;"
				+ nameMeasureItemX
				+ "&raquo;</p></center>";
	}

	@Override
	protected String getYlabel() {
		return "<html><center><p style=\"margin-bottom: 5;\">&laquo;"
				+ nameMeasureItemY
				+ "&raquo;</p>"
				+ scaleLegend
				+"</center>";
	}

	@Override
	protected Pair<PlotRange, PlotRange> getPlotRanges(List<FloatPair> results) {
		// Both axes share one range, so equal x and y values sit at the same distance along each
		// axis.
		PlotRange range = computeValueRange(results);
		return new Pair<>(range, range);
	}

	/**
	 * Scans the first and second value of every pair. For example, (1.2, 3.7) and (-0.5, 2.0) give
	 * min -0.5 and max 3.7, and floor/ceil turn that into the range [-1, 4]. An empty list leaves
	 * the starting infinities in place.
	 */
	private static PlotRange computeValueRange(List<FloatPair> floatPairs) {
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;

		for (FloatPair floatPair : floatPairs) {
			min = Math.min(min, floatPair.getFirst());
			max = Math.max(max, floatPair.getFirst());

			min = Math.min(min, floatPair.getSecond());
			max = Math.max(max, floatPair.getSecond());
		}

		float floor = (float) Math.floor(min);
		float ceil = (float) Math.ceil(max);

		return new PlotRange(floor, ceil);
	}

}
