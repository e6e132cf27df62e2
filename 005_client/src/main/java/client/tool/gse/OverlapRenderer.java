package client.tool.gse;

import client.constant.FontConstants;
import client.formatter.Formatter;
import client.renderer.formatter.FormatterTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import util.lang.Triplet;

/**
 * Renders the overlap of a gene set with the input genes: the number of input genes in the gene set over a bar
 * showing the covered fraction of the gene set, in the colour of the set if it is shown in the Venn diagram.
 */
public class OverlapRenderer extends DefaultTableCellRenderer
		implements FormatterTableCellRenderer<Triplet<Double, Double, Double>> {
	private static final long serialVersionUID = 1L;
	private static final Color DEFAULT_BAR_COLOR = new Color(220, 220, 220);

	private final GenelSetEnrichmentView view;
	private double fraction;
	private Color barColor;

	public OverlapRenderer(GenelSetEnrichmentView view) {
		this.view = view;
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(FontConstants.DIALOG10);
		setOpaque(false); // background and bar are painted here
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		@SuppressWarnings("unchecked")
		Triplet<Double, Double, Double> overlap = (Triplet<Double, Double, Double>) value;
		String text = overlap != null ? Integer.toString(overlap.getSecond().intValue()) : "";
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);

		fraction = overlap != null ? overlap.getThird() : 0;
		GenelSetTableRow tableRow = ((GenelSetTable) table).getElementByRow(row);
		Color setColor = view.getColorOfSet(tableRow.getGeneSet());
		barColor = setColor != null ? VennDiagramUtils.deriveColor(setColor) : DEFAULT_BAR_COLOR;
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(barColor);
		g.fillRect(1, 1, (int) Math.round(fraction * (getWidth() - 2)), getHeight() - 2);
		super.paintComponent(g);
	}

	// drawn, not text: nothing to search in
	@Override
	public Formatter<Triplet<Double, Double, Double>> getFormatter() {
		return null;
	}
}
