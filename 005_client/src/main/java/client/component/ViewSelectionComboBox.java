/*
 * Combo box of ViewName entries whose popup rows show each name followed by its description, while
 * the closed box shows only the name. Setting the renderer makes the wide popup base class measure
 * those longer rows for the popup width.
 */
package client.component;

import client.tool.ViewName;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ViewSelectionComboBox extends WidePopupComboBox<ViewName> {

	private static final long serialVersionUID = 1L;

	private static class ViewSelectionRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(
				JList<?> list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {

			ViewName viewName = (ViewName) value;
			String text = viewName.getName();
			// Swing passes index -1 when painting the closed box's current value, so only rows in
			// the list get the description, joined to the name by three spaces.
			if (index != -1) {
				text = (viewName.getDescription() != null) ? viewName.getName() + "   " + viewName.getDescription()
						: viewName.getName();
			}
			return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		}

	}

	public ViewSelectionComboBox(List<ViewName> viewNames) {
		super(new Vector<ViewName>(viewNames));

		setRenderer(new ViewSelectionRenderer());
	}

}
