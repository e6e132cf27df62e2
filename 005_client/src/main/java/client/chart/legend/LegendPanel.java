/*
 * Stacks an expression-potential legend and a ratio color-scale legend as cards and shows one at a
 * time, chosen by the card-name constants. Both legends get the constructor's log-scale flag, and
 * setGreenScale reaches only the color-scale legend.
 */
package client.chart.legend;

import client.component.FlexibleSizeCardLayout;
import client.component.GVPanel;

import java.awt.CardLayout;
import java.awt.Color;

public class LegendPanel extends GVPanel {
	
	private static final long serialVersionUID = 1L;
	
	public static final String EXPRESSION_POTENTIAL_CARD = "EXPRESSION_POTENTIAL";
	public static final String COLOR_SCALE_CARD = "COLOR_SCALE";
	
	private CardLayout legendPanelLayout = new FlexibleSizeCardLayout(false, true);
	
	private ExpressionPotentialLegend expressionPotentialLegend;
	private ColorScaleLegend colorScaleLegend;
	
	

	public LegendPanel(boolean logScale) {
		super(Color.WHITE);
		setLayout(legendPanelLayout);
		expressionPotentialLegend = new ExpressionPotentialLegend(logScale);
		
		colorScaleLegend = new ColorScaleLegend();
		colorScaleLegend.setLogScale(logScale);
		
		add(expressionPotentialLegend, EXPRESSION_POTENTIAL_CARD);
		add(colorScaleLegend, COLOR_SCALE_CARD);
	}
	
	/**
	 * card should be one of the two constants above; CardLayout ignores a name it does not know
	 * and leaves the current card showing.
	 */
	public void show(String card) {
		legendPanelLayout.show(LegendPanel.this, card);
	}
	
	public void setGreenScale(boolean greenScale) {
		colorScaleLegend.setGreenScale(greenScale);
	}
}
