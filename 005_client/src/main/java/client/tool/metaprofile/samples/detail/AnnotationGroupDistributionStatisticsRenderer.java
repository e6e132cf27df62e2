/*
 * Draws each chart cell, keyed by measure item and annotation group, as a box plot of its
 * distribution statistics. The annotation group key plays no part in the drawing.
 */
package client.tool.metaprofile.samples.detail;

import client.chart.Unit;
import client.chart.plot.twocategory.DistributionStatisticsRenderer;
import client.component.table.annotation.AnnotationGroup;
import client.model.measureitem.MeasureItem;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.statistics.DistributionStatistics;

public class AnnotationGroupDistributionStatisticsRenderer extends DistributionStatisticsRenderer<MeasureItem, AnnotationGroup> {

	@Override
	public void paint(Graphics2D g, Rectangle r, Unit unit, MeasureItem key0, AnnotationGroup key1,
			DistributionStatistics statistics) {
		paintBoxPlot(g, r, unit, key0, statistics);
	}
}
