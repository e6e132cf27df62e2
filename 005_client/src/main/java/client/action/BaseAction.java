/*
 * Base Swing action that holds the Genevestigator instance and gives subclasses shortcuts to the
 * current chip and genel selections and to the action's name and command values.
 */
package client.action;

import client.base.Genevestigator;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;

import domain.experiment.Chip;
import domain.mapping.Genel;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Handy class for all actions of the application.
 */
public abstract class BaseAction extends AbstractAction {

	private static final long serialVersionUID = 1L;
	protected Genevestigator genevestigator;

	public BaseAction(String name, Genevestigator genevestigator) {
		super(name);
		this.genevestigator = genevestigator;
	}

	protected final Genevestigator getGenevestigator() {
		return genevestigator;
	}

	protected final ChipSelection getChipSelection() {
		Selection<Chip> chipSelection = genevestigator.getChipSelectionManager().getSelection();
		// The cast assumes the chip selection manager holds ChipSelection objects; a null current
		// selection is returned as null.
		return (ChipSelection) chipSelection;
	}

	protected final GenelSelection getGenelSelection() {
		Selection<Genel> genelSelection = getGenevestigator().getGenelSelectionManager().getSelection();
		return (GenelSelection) genelSelection;
	}

	public String getName() {
		// Reads the NAME value given to the constructor, unless a subclass later replaced it with
		// putValue.
		return (String) getValue(Action.NAME);
	}

	/**
	 * @see javax.swing.Action#ACTION_COMMAND_KEY
	 *
	 * @return the command string associated with this action.
	 */
	public String getActionCommand() {
		return (String) getValue(Action.ACTION_COMMAND_KEY);
	}

}
