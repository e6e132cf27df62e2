/*
 * Table cell renderer that draws the same numbered marker as the polar plot, so a table row can be
 * matched to its point. getTableCellRendererComponent records the cell's ordinal and selection
 * state, and paintComponent then paints the marker from those fields.
 */
package client.tool.correlation.visualization;

import client.formatter.Formatter;
import client.renderer.formatter.FormatterTableCellRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class IndicatorRenderer extends DefaultTableCellRenderer implements FormatterTableCellRenderer<Boolean> {

	private static final long serialVersionUID = 1L;
	private CorrelationRenderer correlationRenderer;
	private int ordinal;
	private boolean isSelected;
	
	public IndicatorRenderer() {
		this.correlationRenderer = new CorrelationRenderer();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		
		correlationRenderer.setSelected(isSelected);
		// Centering at (7, 7) keeps the 6-pixel circle inside the cell. A null value was stored as
		// -1, which is painted as the number 0.
		correlationRenderer.paint(g2, new Point(7, 7), 0, null, new Pair<FloatMeasureData, Integer>(null, ordinal));
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		final Component component = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		// The value must be an Integer or null. Passing null to super leaves the cell without its
		// default text.
		this.ordinal = (value != null ? (int) value : -1);
		this.isSelected = isSelected;
		return component;
	}
	
	@Override
	public Formatter<Boolean> getFormatter() {
		return null;
	}
	
}
