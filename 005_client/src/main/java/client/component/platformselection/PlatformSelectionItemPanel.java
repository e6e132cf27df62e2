/*
 * One panel is reused for every row of the platform tree: setTreeNode points it at a node, and
 * update then shows that node's text and check state. Which fields are set records the node's
 * level. A platform row sets platformItem, organismItem and the selection. An organism row sets
 * organismItem and the selection. The root row sets only the selection. getActivatable, update and
 * the tooltip method test these fields in that order, platform first, so the deepest level set
 * wins.
 */
package client.component.platformselection;

import client.component.ActiveState;
import client.component.selection.SelectionTreeItemPanel;
import client.formatter.Formatter;
import client.model.selection.Activatable;
import client.model.selection.SelectionItem;

import domain.organism.Organism;
import domain.organism.Platform;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class PlatformSelectionItemPanel extends 
		SelectionTreeItemPanel<Platform> {

	private OrganismItem organismItem;
	private SelectionItem<Platform> platformItem;
	private Formatter<PlatformSelection> platformSelectionFormatter;
	private Formatter<Organism> organismFormatter;
	private Formatter<Platform> platformFormatter;
	
	public PlatformSelectionItemPanel(
			Formatter<Organism> organismFormatter,
			Formatter<Platform> platformFormatter) {
		this.organismFormatter = organismFormatter;
		this.platformFormatter = platformFormatter;
		this.platformSelectionFormatter = new PlatformSelectionFormatter();
	}

	@Override
	public void setTreeNode(
			DefaultMutableTreeNode node) {
		// All state is cleared first because the panel is shared between rows. Without this,
		// fields left from the previous node would make a row of another kind look like a platform
		// or organism row.
		this.setEditable(false);
		this.setCheckBoxBackground(null);
		this.setSelection(null);
		this.organismItem = null;
		this.platformItem = null;
		
		Object userObject = node.getUserObject();
		if (userObject instanceof PlatformSelection) {		
			this.setSelection((PlatformSelection) userObject);

		} else if (userObject instanceof OrganismItem) {		
			this.organismItem = (OrganismItem) userObject;
			// An organism node sits directly under the selection node, so its parent holds the
			// PlatformSelection.
			this.setSelection((PlatformSelection) this.extractUserObject(node.getParent()));
			
		} else if (userObject instanceof SelectionItem<?>) {
			this.platformItem = (SelectionItem<Platform>) userObject;
			TreeNode organismNode = node.getParent();
			// A platform node is two levels below the selection node: its parent holds the
			// OrganismItem and its grandparent holds the PlatformSelection.
			this.organismItem = (OrganismItem) this.extractUserObject(organismNode);
			this.setSelection((PlatformSelection) this.extractUserObject(organismNode.getParent()));
		}
	}

	@Override
	public Activatable getActivatable() {
		if (platformItem != null) {
			return platformItem;
		} else if (organismItem != null) {
			return organismItem;
		} else if (this.getSelection() != null) {
			return this.getSelection();
		}
		return null;
	}

	@Override
	public void update() {
		if (platformItem != null) {
			// A platform item has only a boolean active flag, which is turned into an ActiveState
			// here. The organism item and the selection supply their own ActiveState, which is
			// used as it is.
			this.setActiveState(ActiveState.valueOf(platformItem.isActive()));
			platformFormatter.format(this, platformItem.getElement(), false);
		} else if (organismItem != null) {
			this.setActiveState(organismItem.getActiveState());
			organismFormatter.format(this, organismItem.getOrganism(), false);
		} else if (this.getSelection() != null) {
			this.setActiveState(this.getSelection().getActiveState());
			platformSelectionFormatter.format(this, (PlatformSelection) this.getSelection(), false);
		}
	}

	@Override
	protected String getTextFieldToolTipText() {
		String toolTipText = null;
		if (platformItem != null) {
			return platformFormatter.getToolTipText(platformItem.getElement());
		} else if (organismItem != null) {
			return organismFormatter.getToolTipText(organismItem.getOrganism());
		} else if (this.getSelection() != null) {
			return platformSelectionFormatter.getToolTipText(
					(PlatformSelection) this.getSelection());
		}
		return toolTipText;				
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The same flag also goes to setActiveEnabled, so the active control follows the panel's
		// enabled state.
		this.setActiveEnabled(enabled);
	}
}
