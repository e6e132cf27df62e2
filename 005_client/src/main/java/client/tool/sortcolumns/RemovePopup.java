/*
 * Context menu for the sort table with one "Delete selection" item, which calls the dialog's
 * removeSelection; it only appears when the dialog has selected rows.
 */
package client.tool.sortcolumns;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class RemovePopup extends JPopupMenu {
	
	private static final long serialVersionUID = 1L;
	
	private static final String DELETE_SELECTION_MENU_ITEM = "Delete selection";
	
	private SortColumnsDialog dialog;
	
	private JMenuItem deleteSelectionMenuItem;

	public RemovePopup(SortColumnsDialog dialog) {
		
		this.dialog = dialog;
		
		deleteSelectionMenuItem = new JMenuItem(DELETE_SELECTION_MENU_ITEM);
		
		deleteSelectionMenuItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.removeSelection();
			}
		});
		
		add(deleteSelectionMenuItem);
	}
	
	@Override
	public void show(Component invoker, int x, int y) {
		
		// Visibility is recomputed on every show, and with nothing selected the menu is skipped
		// entirely rather than shown empty.
		deleteSelectionMenuItem.setVisible(dialog.hasSelectedRows());
		
		if (deleteSelectionMenuItem.isVisible())
			super.show(invoker, x, y);
	}
}
