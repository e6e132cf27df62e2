/*
 * A right-hand y decorator showing a two-column table of median and SD for a list of distribution
 * statistics, one row per item. Its row height is set from outside so rows line up with the
 * chart's lists. The header is either a real bold table header or an invisible strut of the same
 * height, so a table with a header and one without start their rows at the same level.
 */
package client.tool.biomarker.refgenes;

import client.chart.YDecorator;
import client.component.table.GVTable;
import client.constant.FontConstants;
import client.formatter.Log2SignalFormatter;
import client.renderer.formatter.PlainFormatterTableCellRenderer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import util.math.statistics.DistributionStatistics;

public class BiomarkerRefGenesYDecorator extends YDecorator {
	
	private static final long serialVersionUID = 1L;
	
	private DistributionTableModel tableModel;
	
	private JComponent headerComponent;
	private GVTable table;
	
	public BiomarkerRefGenesYDecorator(boolean showVisibleHeader) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		// 16 pixels is only the starting row height; setRowHeight changes both the field and the
		// table.
		rowHeight = 16;
		tableModel = new DistributionTableModel();
		table = new GVTable(tableModel);
		table.setRowHeight(rowHeight);
		table.setFont(FontConstants.DIALOG10);
		table.setBorder(BorderFactory.createEmptyBorder());
		// With auto-resize off, the columns keep their preferred widths of 55 and 45 pixels.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableColumnModel columnModel = table.getColumnModel();
		// Column 0 is the median and column 1 is the SD, matching the order in
		// DistributionTableModel.
		TableColumn medianColumn = columnModel.getColumn(0);
		TableColumn stdErrorColumn = columnModel.getColumn(1);
		
		PlainFormatterTableCellRenderer<Float> log2SignalRenderer =
			new PlainFormatterTableCellRenderer<>(new Log2SignalFormatter());
		log2SignalRenderer.setFont(table.getFont());
		log2SignalRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		log2SignalRenderer.setInsets(new Insets(0, 0, 0, 10));
		// Both columns share one renderer that formats values with Log2SignalFormatter,
		// right-aligned with a 10-pixel right inset.
		medianColumn.setCellRenderer(log2SignalRenderer);
		medianColumn.setPreferredWidth(55);
		stdErrorColumn.setCellRenderer(log2SignalRenderer);
		stdErrorColumn.setPreferredWidth(45);
		
		if (showVisibleHeader) {
			JTableHeader tableHeader = table.getTableHeader();
			tableHeader.setReorderingAllowed(false);
			tableHeader.setResizingAllowed(false);
			tableHeader.setBackground(Color.WHITE);
			PlainFormatterTableCellRenderer<String> medianHeaderRenderer =
				new PlainFormatterTableCellRenderer<>();
			medianHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			medianHeaderRenderer.setBackground(Color.WHITE);
			medianHeaderRenderer.setFont(FontConstants.DIALOG12_BOLD);
			medianColumn.setHeaderRenderer(medianHeaderRenderer);
			
			PlainFormatterTableCellRenderer<String> stdErrorHeaderRenderer =
				new PlainFormatterTableCellRenderer<>();
			stdErrorHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			stdErrorHeaderRenderer.setBackground(Color.WHITE);
			stdErrorHeaderRenderer.setFont(FontConstants.DIALOG12_BOLD);
			// Only the SD header gets a 14-pixel left inset.
			stdErrorHeaderRenderer.setInsets(new Insets(0, 14, 0, 0));
			stdErrorColumn.setHeaderRenderer(stdErrorHeaderRenderer);
			
			headerComponent = tableHeader;
		}
		else {
			// invisible header with the height of a bold header label
			JLabel label = new JLabel("M");
			label.setFont(FontConstants.DIALOG12_BOLD);
			int height = label.getPreferredSize().height;
			headerComponent = (JComponent) Box.createVerticalStrut(height);
		}
		
		// Only the table is added here. The header, visible or not, is handed out through
		// getHeaderComponent.
		add(table);
	}
	
	@Override
	public int getRowHeight() {
		return rowHeight;
	}
	
	@Override
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
		table.setRowHeight(rowHeight);
	}
	
	@Override
	public JComponent getHeaderComponent() {
		return headerComponent;
	}
	
	@Override
	public JComponent getFooterComponent() {
		// There is no footer, so this returns null.
		return null;
	}
	
	protected void updateModel(DistributionTableModel tableModel) {
		this.tableModel = tableModel;
		table.setModel(this.tableModel);
	}
	
	/**
	 * The new statistics must be in the same order as the items shown beside them, because rows
	 * are matched by index.
	 */
	public void updateModel(List<DistributionStatistics> distributionStatistics) {
		tableModel.setDistributionStatistics(distributionStatistics);
	}

	private static class DistributionTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;
		
		private String[] columnNames = {"Median", "SD"};
		private Class<?>[] columnClasses = { Float.class, Float.class };
		
		private List<DistributionStatistics> distributions;
		
		public DistributionTableModel() {
			this.distributions = new ArrayList<>();
		}
		
		/**
		 * The given list itself is kept, and a full data change is fired so the table re-reads the
		 * row count and every cell.
		 */
		public void setDistributionStatistics(List<DistributionStatistics> distributions) {
			this.distributions = distributions;
			fireTableDataChanged();
		}
		
		@Override
		public int getRowCount() {
			return distributions.size();
		}
		
		@Override
		public String getColumnName(int column) {
			return columnNames[column];
		}
		
		@Override
		public int getColumnCount() {
			return columnNames.length;
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			return columnClasses[columnIndex];
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Float value = null;
			
			// A null entry leaves both cells of that row empty, as does any column index other
			// than 0 or 1.
			DistributionStatistics distribution = distributions.get(rowIndex);
			if (distribution != null) {
				switch (columnIndex) {
					case 0:
						value = distribution.getMedian();
						break;
					case 1:
						// The SD column reads the standard deviation.
						value = distribution.getStdDev();
						break;
					default:
						// do nothing
						break;
				}
			}
			
			return value;
		}
	}
}
