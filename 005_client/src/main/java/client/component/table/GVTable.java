package client.component.table;

import client.component.export.Printing;
import client.tooltip.GVToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import util.lang.Permutation;

/**
 * Table with the Genevestigator tool tip, a printable property and column packing.
 */
public class GVTable extends JTable implements Printing {

	private static final long serialVersionUID = 1L;

	// rows measured when packing without all rows
	private static final int PACK_ROW_LIMIT = 200;
	private static final int COLUMN_MARGIN = 6;

	private boolean printable = true;
	private int initialWidth;
	// null: the look and feel decides
	private Boolean showAlternateRowColor;

	public GVTable() {
		super();
	}

	public GVTable(TableModel model) {
		super(model);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new GVTableHeader(columnModel);
	}

	@Override
	public JToolTip createToolTip() {
		GVToolTip toolTip = new GVToolTip();
		toolTip.setComponent(this);
		return toolTip;
	}

	/** Switches the alternate background of odd rows on or off. */
	public void setShowAlternateRowColor(boolean showAlternateRowColor) {
		this.showAlternateRowColor = showAlternateRowColor;
		repaint();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		Color alternateColor = UIManager.getColor("Table.alternateRowColor");
		if (showAlternateRowColor != null && alternateColor != null && row % 2 == 1 && !isRowSelected(row)) {
			// only plain backgrounds change, colors set by the renderer stay
			Color background = component.getBackground();
			if (showAlternateRowColor && getBackground().equals(background)) {
				component.setBackground(alternateColor);
			} else if (!showAlternateRowColor && alternateColor.equals(background)) {
				component.setBackground(getBackground());
			}
		}
		return component;
	}

	/** Sets the renderer and the widths of a column; negative widths are left unchanged. */
	public void customizeColumn(int columnIndex, int preferredWidth, int maxWidth, boolean resizable,
			TableCellRenderer renderer) {
		TableColumn column = getColumnModel().getColumn(columnIndex);
		if (maxWidth >= 0) {
			column.setMaxWidth(maxWidth);
		}
		if (preferredWidth >= 0) {
			column.setPreferredWidth(preferredWidth);
		}
		column.setResizable(resizable);
		column.setCellRenderer(renderer);
	}

	/** Returns the model row shown in each view row. */
	public Permutation getRowsPermutation() {
		int[] indices = new int[getRowCount()];
		for (int row = 0; row < indices.length; row++) {
			indices[row] = convertRowIndexToModel(row);
		}
		return new Permutation(indices);
	}

	/** Scrolls the cell into view. */
	public void ensureCellIsVisible(int row, int column) {
		Rectangle rect = getCellRect(row, column, true);
		scrollRectToVisible(rect);
	}

	/**
	 * Sets the widest width the packed table takes; the right-most column gives up the rest.
	 */
	public void setInitialWidth(int initialWidth) {
		this.initialWidth = initialWidth;
	}

	/**
	 * Sets the column widths to the widths of their contents.
	 *
	 * @param includeHeader whether the header texts count
	 * @param allRows whether all rows are measured, or only the first ones
	 */
	public void pack(boolean includeHeader, boolean allRows) {
		int rowCount = allRows ? getRowCount() : Math.min(getRowCount(), PACK_ROW_LIMIT);
		int totalWidth = 0;
		for (int column = 0; column < getColumnCount(); column++) {
			int width = computeColumnPreferredWidth(column, includeHeader, rowCount);
			getColumnModel().getColumn(column).setPreferredWidth(width);
			totalWidth += width;
		}
		if (initialWidth > 0 && totalWidth > initialWidth && getColumnCount() > 0) {
			TableColumn lastColumn = getColumnModel().getColumn(getColumnCount() - 1);
			lastColumn.setPreferredWidth(Math.max(lastColumn.getMinWidth(),
					lastColumn.getPreferredWidth() - (totalWidth - initialWidth)));
		}
	}

	/**
	 * Widens the columns to show their header texts, and at least to the given width.
	 *
	 * @param includeCells whether the cell contents count as well
	 * @param minWidth the smallest column width
	 */
	public void packHeaderColumns(boolean includeCells, int minWidth) {
		int rowCount = includeCells ? Math.min(getRowCount(), PACK_ROW_LIMIT) : 0;
		for (int column = 0; column < getColumnCount(); column++) {
			int width = Math.max(minWidth, computeColumnPreferredWidth(column, true, rowCount));
			getColumnModel().getColumn(column).setPreferredWidth(width);
		}
	}

	/** Returns the width showing the contents of all rows of the column, and its header if included. */
	public int computeColumnPreferredWidth(int column, boolean includeHeader) {
		return computeColumnPreferredWidth(column, includeHeader, getRowCount());
	}

	private int computeColumnPreferredWidth(int column, boolean includeHeader, int rowCount) {
		TableColumn tableColumn = getColumnModel().getColumn(column);
		int width = 0;
		if (includeHeader && getTableHeader() != null) {
			TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer() != null
					? tableColumn.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
			Component component = headerRenderer.getTableCellRendererComponent(this, tableColumn.getHeaderValue(),
					false, false, -1, column);
			width = component.getPreferredSize().width;
		}
		for (int row = 0; row < rowCount; row++) {
			Component component = prepareRenderer(getCellRenderer(row, column), row, column);
			width = Math.max(width, component.getPreferredSize().width);
		}
		return Math.min(Math.max(width + COLUMN_MARGIN, tableColumn.getMinWidth()), tableColumn.getMaxWidth());
	}

	@Override
	public boolean isPrintable() {
		return printable;
	}

	@Override
	public void setPrintable(boolean printable) {
		this.printable = printable;
	}
}
