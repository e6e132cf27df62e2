package client.tool.dx;

import client.chart.plot.onecategory.IndicatorLines;

import java.awt.Polygon;

/**
 * Indicator band for the minimum log-ratio. It stays empty until a subclass update builds it.
 */
public abstract class LogRatioIndicatorLines implements IndicatorLines {

    /** Minimum log-ratio that will make a gene to be considered deregulated */
    protected float minLogRatio;

	protected Polygon drawingPolygon = new Polygon();

    /**
     * Takes effect the next time update rebuilds the polygon.
     */
    public void setMinLogRatio(float minLogRatio) {
        this.minLogRatio = minLogRatio;
    }

	@Override
	public Polygon getDrawingPolygon() {
		return drawingPolygon;
	}

}
