/*
 * Draws the organism and platform nodes of a platform selection tree by handing the generic
 * selection tree renderer a PlatformSelectionItemPanel built from the two formatters.
 */
package client.component.platformselection;

import client.component.selection.SelectionTreeRenderer;
import client.formatter.Formatter;

import domain.organism.Organism;
import domain.organism.Platform;

/**
 * Renders the organisms and platforms of a platform selection tree.
 */
public class PlatformSelectionTreeRenderer extends SelectionTreeRenderer<Platform> {

	public PlatformSelectionTreeRenderer(Formatter<Organism> organismFormatter, Formatter<Platform> platformFormatter) {
		super(new PlatformSelectionItemPanel(organismFormatter, platformFormatter));
	}
}
