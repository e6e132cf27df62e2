/*
 * Makes platform tree rows editable by giving the base tree editor the selection manager and a
 * PlatformSelectionItemPanel built from the organism and platform formatters. That panel shows
 * each edited row according to its level.
 */
package client.component.platformselection;

import client.component.selection.SelectionTreeEditor;
import client.formatter.Formatter;
import client.model.selection.manager.SelectionManager;

import domain.organism.Organism;
import domain.organism.Platform;

public class PlatformSelectionTreeEditor extends 
		SelectionTreeEditor<Platform> {

	private static final long serialVersionUID = 1L;

	public PlatformSelectionTreeEditor(
			SelectionManager<Platform> selectionManager,
			Formatter<Organism> organismFormatter,
			Formatter<Platform> platformFormatter) {
		super(
				selectionManager, 
				new PlatformSelectionItemPanel(organismFormatter, platformFormatter));
	}

}
