package client.component.colorselection;

import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.SelectionListener;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.manager.SelectionManager;

import domain.mapping.Genel;

import java.util.List;

import javax.swing.BorderFactory;

/**
 * The panel for color selection and dragging.
 *
 */
public class ColorSelectionPanel extends ColorPanel implements SelectionListener<Genel> {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates the color selection panel for the specified
	 * <code>selectionManager</code> and creates listeners such that the panel
	 * is appropriately updated upon changes in selection.
	 *
	 * @param selectionManager
	 */
	public ColorSelectionPanel(SelectionManager<Genel> selectionManager) {

		// Adds 1 px bottom padding inside any existing border.
		setBorder(BorderFactory.createCompoundBorder(getBorder(), BorderFactory.createEmptyBorder(0, 0, 1, 0)));

		// The view is filled once before registering, so the panel is correct even if no event
		// arrives. A null selection leaves every color available.
		updateView((GenelSelection)selectionManager.getSelection());
		selectionManager.addSelectionListener(this);
	}

	// SelectionListener

	@Override
	public void selectionChanged(SelectionEvent<Genel> e) {

		// Only changes to the current selection, its active state or its elements refresh the
		// view. Other event types are ignored.
		if (e.getType() == SelectionEventType.CUR_SELECTION_CHANGED || e.getType() == SelectionEventType.CUR_ACTIVE_STATE_CHANGED || e.getType() == SelectionEventType.CUR_ELEMENTS_CHANGED) {
			updateView((GenelSelection)e.getSelection());
		}
	}

	// PRIVATE

	private void updateView(GenelSelection selection) {

		// Clearing first makes colors freed by removed or recolored items available again.
		clearAvailibility();

		if (selection != null) {

			final List<GenelItem> coloredGenelItems = selection.getColoredGenelItems(false);
			for (GenelItem item : coloredGenelItems) {
			    // Each item color must be in the palette, or getColorField throws
			    // IllegalArgumentException.
			    setAvailable(item.getColor(), false);
			}
		}
	}
}
