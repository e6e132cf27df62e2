/*
 * Draws a gene's membership (a bit set of the sets containing it, plus the number of sets) as a
 * row of small squares, one per Venn diagram set. getTableCellRendererComponent stores the pair in
 * fields, and paintComponent reads them afterwards, so each paint shows the value passed in last.
 */
package client.tool.gse;

import client.component.venn.VennDiagram;
import client.formatter.Formatter;
import client.renderer.formatter.FormatterTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.BitSet;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import util.lang.Pair;

/**
 * Renders the membership of a gene as one square per set of the Venn diagram, filled in the colour of the set if
 * the gene is a member.
 */
public class MembershipRenderer extends DefaultTableCellRenderer
		implements FormatterTableCellRenderer<Pair<BitSet, Integer>> {
	private static final long serialVersionUID = 1L;
	private static final int SQUARE_SIZE = 10;
	private static final int GAP = 4;

	private BitSet memberships;
	private int numberOfSets;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Passing null as the value leaves the label text empty, since the cell content is painted
		// instead.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		@SuppressWarnings("unchecked")
		Pair<BitSet, Integer> membership = (Pair<BitSet, Integer>) value;
		// A null value is treated as a gene in no sets, so nothing is drawn.
		memberships = membership != null ? membership.getFirst() : new BitSet();
		numberOfSets = membership != null ? membership.getSecond() : 0;
		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int y = (getHeight() - SQUARE_SIZE) / 2;
		// Drawing stops at the number of set colours, so sets beyond the palette get no square.
		for (int i = 0; i < numberOfSets && i < VennDiagram.SET_COLORS.length; i++) {
			// With a square of 10 and a gap of 4, square i starts at x = 4 + 14i, giving 4, 18, 32
			// and so on.
			int x = GAP + i * (SQUARE_SIZE + GAP);
			if (memberships.get(i)) {
				g.setColor(VennDiagramUtils.deriveColor(VennDiagram.SET_COLORS[i]));
				g.fillRect(x, y, SQUARE_SIZE, SQUARE_SIZE);
			}
			// The grey outline is drawn on every square, filled or not.
			g.setColor(Color.GRAY);
			g.drawRect(x, y, SQUARE_SIZE, SQUARE_SIZE);
		}
	}

	// drawn, not text: nothing to search in
	@Override
	public Formatter<Pair<BitSet, Integer>> getFormatter() {
		return null;
	}
}
