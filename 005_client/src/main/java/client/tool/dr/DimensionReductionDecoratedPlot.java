/*
 * Draws the t-SNE result as a colored dot scatterplot of chips, with a color legend under the x
 * axis and axis labels taken from the tool's constants. Each dot's position comes from the chip's
 * coordinate pair, and tooltips come from DimensionReductionTooltipRenderer. The axis ranges are
 * computed from the bounds of all coordinates, widened by a margin.
 */
package client.tool.dr;

import client.chart.plot.onecategory.DecoratedColoredDotScatterplot;
import client.chart.plot.onecategory.DotColorProvider;
import client.component.ColorLegendXDecorator;
import client.formatter.FormatterAppender;
import client.model.range.PlotRange;

import domain.experiment.Chip;

import java.awt.Color;
import java.util.List;

import util.lang.FloatPair;
import util.lang.Pair;

public class DimensionReductionDecoratedPlot extends DecoratedColoredDotScatterplot<Chip, FloatPair> {
	private static final double MARGIN_FACTOR = 1.05;

	private static final double DEFAULT_MIN = -9;
	private static final double DEFAULT_MAX = +9;

	private final ColorLegendXDecorator colorLegendPanel = new ColorLegendXDecorator();
	private final String labelX;
	private final String labelY;

	public DimensionReductionDecoratedPlot(DotColorProvider<Chip, FloatPair> colorProvider,
			FormatterAppender<Chip> formatter) {
		// The position mapper ignores the chip and converts only the coordinate pair, so the items
		// and results lists given to update must line up index by index.
		super((c, f) -> f.toPair(), colorProvider, new DimensionReductionTooltipRenderer(formatter));
		colorLegendPanel.setPreferredWidth(600);
		bottomXDecorator.add(colorLegendPanel);
		labelX = DimensionReductionTool.LABEL_X_AXIS;
		labelY = DimensionReductionTool.LABEL_Y_AXIS;
	}

	public void setColorLegend(List<Pair<Color, String>> colorLegend) {
		colorLegendPanel.setColorLegend(colorLegend);
	}

	@Override
	protected String getXlabel() {
		return labelX;
	}

	@Override
	protected String getYlabel() {
		return labelY;
	}

	public void update(List<Chip> items, List<FloatPair> results) {
		super.updateModel(items, results);
	}

	@Override
	protected Pair<PlotRange, PlotRange> getPlotRanges(List<FloatPair> results) {
		double xmin;
		double xmax;
		double ymin;
		double ymax;
		// With no results, both axes fall back to -9..9, which the margin turns into -10..10
		// (-9.45 floored, 9.45 ceiled).
		if (results.isEmpty()) {
			xmin = DEFAULT_MIN;
			xmax = DEFAULT_MAX;
			ymin = xmin;
			ymax = xmax;
		} else {
			xmin = Double.POSITIVE_INFINITY;
			xmax = Double.NEGATIVE_INFINITY;
			ymin = Double.POSITIVE_INFINITY;
			ymax = Double.NEGATIVE_INFINITY;
			for (FloatPair floatPair : results) {
				xmin = Math.min(xmin, floatPair.getFirst());
				xmax = Math.max(xmax, floatPair.getFirst());
				ymin = Math.min(ymin, floatPair.getSecond());
				ymax = Math.max(ymax, floatPair.getSecond());
			}
		}

		// Each bound is scaled by 1.05 and then rounded outward. For example, x values from -4.2
		// to 7.6 give -4.41, floored to -5, and 7.98, ceiled to 8.
		return new Pair<>(new PlotRange((float) Math.floor(xmin * MARGIN_FACTOR), (float) Math.ceil(xmax * MARGIN_FACTOR)),
				new PlotRange((float) Math.floor(ymin * MARGIN_FACTOR), (float) Math.ceil(ymax * MARGIN_FACTOR)));
	}
}
