/*
 * Builds an off-screen white panel that places the correlation view's top decorator, plot and
 * bottom decorator in the left grid column. A description label and a copy of the item table sit
 * in the right column. The table is rebuilt from the view's printing items and takes the on-screen
 * table's renderers, sortability, comparators and sort keys, so printed rows come out in the
 * screen's order. The panel is never added to this component; size queries and print are passed to
 * it, and print lays out the whole tree first.
 */
package client.tool.correlation;

import client.chart.decorator.AbstractElementTableModel;
import client.chart.decorator.SearchableTableYDecorator;
import client.component.GVPanel;
import client.component.export.PrintWrapper;
import client.component.table.GVTable;
import client.constant.ColorConstants;
import client.model.measureitem.MeasureItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableColumnModel;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CorrelationPrintComponent extends JComponent {
	
	private static final long serialVersionUID = 1L;

	private final GVPanel panel;
	
	public CorrelationPrintComponent(CorrelationViewImplementation impl) {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Zero-filled minimum sizes make the grid at least two columns wide and five rows high.
		gridBagLayout.columnWidths = new int[2];
		gridBagLayout.rowHeights = new int[5];
		
		panel = new GVPanel();
		panel.setBackground(Color.WHITE);
		panel.setLayout(gridBagLayout);
		
		// One constraints object is reused for every cell, so each field set for one cell carries
		// over to the next unless it is set again; that is why gridheight is reset where needed.
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Add top decorator
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 5, 0, 0);
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		panel.add(new PrintWrapper(impl.getTopXDecorator()), gbc);
		
		// Add center (from top to bottom) plot
		gbc.gridx = 0;
		// Spans rows 1 to 3, beside the label, the header and the first table row on the right.
		gbc.gridy = 1;
		gbc.gridheight = 3;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(0, 5, 0, 10);
		panel.add(new PrintWrapper(impl.getPlot()), gbc);

		// Add bottom decorator
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 5, 5, 10);
		panel.add(new PrintWrapper(impl.getBottomXDecorator()), gbc);

		// Add table description
		List<MeasureItem> measureItems = impl.getMeasureItemsForPrinting();
		JLabel tableDescriptionLabel = new JLabel("Description of the most correlated genes (top " + measureItems.size() + ")");
		gbc.gridx = 1;
		gbc.gridy = 1;
		// The large top inset moves the label down so it lines up with the plot next to it.
		gbc.insets = new Insets(23, 5, 5, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(tableDescriptionLabel, gbc);

		// Add table & header
		final SearchableTableYDecorator<MeasureItem> tableYDecorator = impl.getRightYDecorator();
		List<Pair<FloatMeasureData, Integer>> data = impl.getData(measureItems);
		GVTable table = createTable(measureItems, data, tableYDecorator);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.insets = new Insets(0, 5, 0, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(table.getTableHeader(), gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		// Covers rows 3 to 5, so the table runs on past the bottom decorator in row 4.
		gbc.gridheight = 3;
		gbc.insets = new Insets(0, 5, 5, 5);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(table, gbc);
		
		// With no parent on screen, the panel would keep a zero size; its preferred size is fixed
		// here and later reported by getSize, getWidth and getHeight.
		panel.setSize(panel.getPreferredSize());
	}
	
	private GVTable createTable(final List<MeasureItem> measureItems, final List<Pair<FloatMeasureData, Integer>> data, final SearchableTableYDecorator<MeasureItem> tableYDecorator) {
		// Create table
		AbstractElementTableModel<MeasureItem> tableModel = new CoExpressionTableModel(measureItems, data);
		GVTable gvtable = new GVTable(tableModel);
		// Must come before the sorter is read below, because without it getRowSorter returns no
		// sorter to configure.
		gvtable.setAutoCreateRowSorter(true);
		
		// Correct table header & table design
		gvtable.getTableHeader().setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, ColorConstants.COLOR_GRAY));
		gvtable.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, ColorConstants.COLOR_GRAY));
		
		// Copy renderers
		TableColumnModel columnModelSource = tableYDecorator.getTable().getColumnModel();
		TableColumnModel columnModelTarget = gvtable.getColumnModel();
		
		// Column indices are copied one to one, so the new table must have at least as many
		// columns as the on-screen table.
		for (int i = 0; i < columnModelSource.getColumnCount(); i++) {
			columnModelTarget.getColumn(i).setCellRenderer(columnModelSource.getColumn(i).getCellRenderer());
		}
		
		// Pack and limit column widths
		gvtable.pack(true, false);
		columnModelTarget.getColumn(CoExpressionTableModel.INDICATOR_COLUMN).setMaxWidth(40);
		columnModelTarget.getColumn(CoExpressionTableModel.INDICATOR_COLUMN).setMinWidth(40);
		columnModelTarget.getColumn(CoExpressionTableModel.SCORE_COLUMN).setMaxWidth(60);
		columnModelTarget.getColumn(CoExpressionTableModel.SCORE_COLUMN).setMinWidth(60);
		columnModelTarget.getColumn(3).setMaxWidth(300);
		
		// Initialize row sorter
		DefaultRowSorter<?, ?> rowSorterSource = (DefaultRowSorter<?, ?>) tableYDecorator.getTable().getRowSorter();
		DefaultRowSorter<?, ?> rowSorterTarget = (DefaultRowSorter<?, ?>) gvtable.getRowSorter();
		
		for (int i = 0; i < columnModelSource.getColumnCount(); i++) {
			rowSorterTarget.setSortable(i, rowSorterSource.isSortable(i));
			rowSorterTarget.setComparator(i, rowSorterSource.getComparator(i));
		}
		rowSorterTarget.setSortKeys(rowSorterSource.getSortKeys());
		
		return gvtable;
	}

	@Override
	public void print(Graphics g) {
		// The panel is never shown, so nothing else lays it out; laying out the whole tree before
		// printing puts each child in place.
		layoutComponent(panel);
        panel.print(g);
     }
	
	private static void layoutComponent(Component component) {
		// Layout runs under the AWT tree lock, which guards the component hierarchy; the recursion
		// lays out each nested container after its parent has set its bounds.
		synchronized (component.getTreeLock()) {
			component.doLayout();
			
			if (component instanceof Container) {
				for (Component child : ((Container)component).getComponents()) {
					layoutComponent(child);
				}
			}
		}
	}

	@Override
	public Dimension getSize() {
		return panel.getSize();
	}

	@Override
	public int getWidth() {
		return panel.getWidth();
	}

	@Override
	public int getHeight() {
		return panel.getHeight();
	}
}
