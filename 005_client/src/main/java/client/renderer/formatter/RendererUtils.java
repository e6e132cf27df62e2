/*
 * Static helpers that give renderer and editor components the look of a table or list cell:
 * selection or striped colours, font, focus colours for editable cells, and a grid-line border.
 * Table striping can be switched off per table through a client property, while list striping is
 * always on. Table decoration sets colours, font and border on every call, so a shared component
 * reused across cells keeps nothing from the previous cell.
 */
package client.renderer.formatter;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class RendererUtils {

	/**
	 * Padding inside the grid line: the negative top inset pulls content up one pixel, and cells
	 * after the first column get one more pixel on the left.
	 */
	private static final Border TABLE_CELL_INSIDEBORDER = BorderFactory.createEmptyBorder(-1, 5, 0, 4);
	private static final Border TABLE_CELL_INSIDEBORDER_FIRST_COLUMN = BorderFactory.createEmptyBorder(-1, 4, 0, 4);
	
	/**
	 * UIManager returns null when the look and feel defines no such colour.
	 */
	private static final Color ALTERNATE_ROW_COLOR = UIManager.getColor("Table.alternateRowColor");
	private static final Color TABLE_BACKGROUND_COLOR = Color.WHITE;
	
	private static final Color FOCUS_CELL_FOREGROUND_COLOR = UIManager.getColor("Table.focusCellForeground");
	private static final Color FOCUS_CELL_BACKGROUND_COLOR = UIManager.getColor("Table.focusCellBackground");
	
	private static final String KEY_SHOW_ALTERNATE_ROW_COLOR = "showAlternateRowColor";
	
	private RendererUtils() {
		// Private constructor
	}
	
	public static void applyDecorations(JComponent component, JTable table,
			boolean isSelected, boolean hasFocus, int row, int column, boolean showCellBorder) {
		applyDecorations(component, table, isSelected, hasFocus, row, column, showCellBorder, false);
	}
	
	public static void applyDecorations(JComponent component, JTable table,
			boolean isSelected, boolean hasFocus, int row, int column, boolean showCellBorder, boolean removeBorder) {
		applyColorDecorations(component, table, isSelected, row);
		component.setFont(table.getFont());
		applyFocusColorDecoration(component, table, isSelected, hasFocus, row, column);
		
		if (removeBorder) {
			component.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		} else {
			component.setBorder(getTableCellBorder(table, row, column, showCellBorder));
		}
	}
	
	public static void applyColorDecorations(JComponent component, JTable table, boolean isSelected, int row) {
		if (isSelected) {
			component.setForeground(table.getSelectionForeground());
			component.setBackground(table.getSelectionBackground());
		} else {
			Color background = TABLE_BACKGROUND_COLOR;
			boolean showAlternateRowColor = getShowAlternateRowColor(table);
			if (showAlternateRowColor) {
				// Odd rows get the alternate colour, so with striping on, rows 0 and 2 are white
				// and rows 1 and 3 are striped.
				if(row % 2 != 0) {
					background = ALTERNATE_ROW_COLOR;
				}
			}
			
			component.setForeground(table.getForeground());
			component.setBackground(background);			
		}
	}

	public static void setShowAlternateRowColor(JTable table, boolean show) {
		 table.putClientProperty(KEY_SHOW_ALTERNATE_ROW_COLOR, show);
	}

	public static boolean getShowAlternateRowColor(JTable table) {
		Object clientProperty = table.getClientProperty(KEY_SHOW_ALTERNATE_ROW_COLOR);
		// Striping defaults to on when the property was never set.
		boolean showAlternateRowColor = clientProperty == null ? true : (boolean) clientProperty;
		return showAlternateRowColor;
	}

	private static void applyFocusColorDecoration(JComponent component, JTable table,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Focus colours apply only to a focused, unselected, editable cell, and each colour only
		// if the look and feel provides it.
		if (hasFocus && !isSelected) {
	    	if (table.isCellEditable(row, column)) {
	    		Color col = FOCUS_CELL_FOREGROUND_COLOR;
	    		if (col != null) {
	    			component.setForeground(col);
	    		}
	    		col = FOCUS_CELL_BACKGROUND_COLOR;
	    		if (col != null) {
	    			component.setBackground(col);
	    		}
	    	}
	    }		
	}
	
	private static Border getTableCellBorder(JTable table, int row, int column, boolean showCellBorder) {
		// Lines are drawn on the right of every cell, on the left of column 0 and under the last
		// row. In a 10-row table, row 9 of column 0 gets top 0, left 1, bottom 1, right 1.
		int left =  (column != 0 ? 0 : 1);
		int bottom = (row != table.getRowCount() - 1 ? 0 : 1);
		
		Border outsideBorder = null;
		
		if (showCellBorder) {
			outsideBorder = BorderFactory.createMatteBorder(0, left, bottom, 1, table.getGridColor()); //top left bottom right
		}
		
		Border insideBorder = column != 0 ? TABLE_CELL_INSIDEBORDER : TABLE_CELL_INSIDEBORDER_FIRST_COLUMN;
		// Without showCellBorder the outside border is null, and only the padding remains.
		return BorderFactory.createCompoundBorder(outsideBorder, insideBorder);
	}
	
	public static void applyDecorations(JComponent component, JList<?> list, int index,
			boolean isSelected, boolean cellHasFocus) {
		component.setComponentOrientation(list.getComponentOrientation());
	    
		if (isSelected) {
	        component.setForeground(list.getSelectionForeground());
	        component.setBackground(list.getSelectionBackground());        	    
	    } else {
	    	Color background = TABLE_BACKGROUND_COLOR;
	    	// Unlike tables, lists always stripe odd indexes.
	    	if(index % 2 != 0) {
	    		background = ALTERNATE_ROW_COLOR;
			}
	    	component.setForeground(list.getForeground());
	        component.setBackground(background);
	    }
		
		component.setEnabled(list.isEnabled());
		
		component.setFont(list.getFont());
	}
	
}
