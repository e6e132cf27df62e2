/*
 * Carries a view's FDR cutoff, log-ratio threshold, regulation direction and selected measure
 * items, so the tool can pass them from the current view to the next one when the selected view
 * changes.
 */
package client.tool.dx;

import client.model.measureitem.MeasureItem;

import constant.Regulation;

import java.util.List;

public class DifferentialExpressionViewSettings {
	
	private float maxFDR;
	private float logRatio;
	private Regulation regulation;
	private List<MeasureItem> selected;
	
	public DifferentialExpressionViewSettings(float maxFDR, float logRatio, Regulation regulation, List<MeasureItem> selected) {
		this.maxFDR = maxFDR;
		this.logRatio = logRatio;
		this.regulation = regulation;
		// The list reference is stored as given, without a copy.
		this.selected = selected;
	}
	
	public float getMaxFDR() {
		return maxFDR;
	}
	
	public float getLogRatio() {
		return logRatio;
	}
	
	public Regulation getRegulation() {
		return regulation;
	}
	
	public List<MeasureItem> getSelected() {
		return selected;
	}
}
