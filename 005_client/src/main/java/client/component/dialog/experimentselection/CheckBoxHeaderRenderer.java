/*
 * A single check box acts as the renderer for header cells and also as the table header's mouse
 * listener. A click on a column that uses this renderer flips its state, repaints the header and
 * fires an action event to its action listeners.
 */
package client.component.dialog.experimentselection;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer showing a check box; as mouse listener of the table header it toggles the check box on clicks
 * into its column and informs its action listeners.
 */
public class CheckBoxHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener {

	private static final long serialVersionUID = 1L;

	public CheckBoxHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(true);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor("nimbusBorder")));
		setToolTipText("Select or deselect all");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Returns the same instance for every cell it renders, so all those cells share one
		// checked state.
		return this;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTableHeader header = (JTableHeader) e.getSource();
		int column = header.columnAtPoint(e.getPoint());
		// columnAtPoint gives -1 outside all columns; clicks on columns with another renderer are
		// ignored.
		if (column != -1 && header.getColumnModel().getColumn(column).getHeaderRenderer() == this) {
			setSelected(!isSelected());
			// The header only paints a snapshot of this component, so without a repaint the new
			// state would not show.
			header.repaint();
			// Listeners added with addActionListener learn of the toggle this way, since the box
			// never gets a real click.
			fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
		}
	}

	/**
	 * The remaining mouse callbacks are empty because only clicks matter.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
