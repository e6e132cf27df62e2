/*
 * Supplies the selection the manager asks for by wrapping the given platforms in a
 * PlatformSelection, always with every item active.
 */
package client.component.platformselection;

import client.model.selection.Selection;
import client.model.selection.SelectionFactory;

import domain.organism.Platform;

import java.util.List;

public class PlatformSelectionFactory implements
		SelectionFactory<Platform> {

	@Override
	public Selection<Platform> create(List<Platform> elements, String name) {
		return new PlatformSelection(elements, true);
	}

}
