package client.action;

import client.base.Genevestigator;
import client.base.MainPanel;
import client.component.dialog.particularcondition.FilterByPropertiesDialog;
import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.ChipSelection;

import domain.experiment.Chip;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * The FilterAction class provides the FilterByPropertiesDialog for the currently selected 
 * chip selection.
 */
public class FilterAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Created once and reused on later invocations; only its chip selection is swapped.
	 */
	private FilterByPropertiesDialog filterPropertiesDialog;

	public FilterAction(Genevestigator genevestigator) {
		super("Filter", genevestigator);
		putValue(ACTION_COMMAND_KEY, "FilterAction");
		putValue(SHORT_DESCRIPTION, "Filter sample selection by parameters");
		setEnabled(false);
		// Keeps the action enabled only while a chip selection exists.
		genevestigator.addChipSelectionListener(new ChipSelectionListener() {
			@Override
			public void chipSelectionChanged(SelectionEvent<Chip> e) {
				ChipSelection chipSelection = getChipSelection();
				setEnabled(chipSelection != null);
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		ChipSelection chipSelection = 
				(ChipSelection) getGenevestigator().getChipSelectionManager().getSelection();
		if (filterPropertiesDialog == null) {
			filterPropertiesDialog = 
					new FilterByPropertiesDialog(getGenevestigator().getMainPanel(), getGenevestigator(), chipSelection);
		} else {
			filterPropertiesDialog.setChipSelection(chipSelection);
		}
		filterPropertiesDialog.setVisible(true);
		filterPropertiesDialog.setLocation(getDefaultLocation(filterPropertiesDialog));
	}

	/**
	 * @return	the location of the FilterPropertiesDialog
	 */
	private Point getDefaultLocation(FilterByPropertiesDialog dialog) {
		MainPanel mainPanel = getGenevestigator().getMainPanel();
		// get graphics configuration
		GraphicsConfiguration graphicsConfiguration = mainPanel.getGraphicsConfiguration();
		Rectangle graphicsBounds = graphicsConfiguration.getBounds();
		// get main frame bounds
		Window window = SwingUtilities.getWindowAncestor(mainPanel);
		Rectangle windowBounds = window.getBounds();
		// put to the right side of the main frame on the top
		Point location = new Point(windowBounds.x + windowBounds.width, windowBounds.y);
		Dimension dialogSize = dialog.getSize();
		// if that's out of the screen, move to the left side of the frame
		if (! graphicsBounds.contains(location.x, location.y, dialogSize.width, dialogSize.height)){
			location.move(location.x-dialogSize.width, location.y);
		}
		return location;
	}

}
