/*
 * Shows one node of a three-level chip selection tree: a ChipSelection at the top, ExperimentItems
 * beneath it, and chip SelectionItems as leaves. setTreeNode works out the level from the node's
 * user object and records that item together with its ancestors. update, getActivatable and the
 * tooltip methods then test chipItem first, then experimentItem, then the selection, so the
 * deepest recorded level decides what is shown. The chip renderer and the chip editor each create
 * their own instance and reuse it for every row.
 */
package client.component.chipselection;

import client.component.ActiveState;
import client.component.selection.SelectionTreeItemPanel;
import client.dsl.DataService;
import client.formatter.ChipItemFormatter;
import client.formatter.ChipSelectionFormatter;
import client.formatter.ExperimentItemFormatter;
import client.formatter.ExperimentItemSignalStateFormatter;
import client.model.selection.Activatable;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.SelectionItem;

import domain.experiment.Chip;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ChipSelectionItemPanel extends SelectionTreeItemPanel<Chip> {

	private static final long serialVersionUID = 1L;

	private ExperimentItem experimentItem;

	private SelectionItem<Chip> chipItem;

	private ChipSelectionFormatter chipSelectionFormatter = new ChipSelectionFormatter();

	private ExperimentItemFormatter experimentItemFormatter;

	private ExperimentItemSignalStateFormatter experimentItemSignalStateFormatter;

	private ChipItemFormatter chipItemFormatter;

	public ChipSelectionItemPanel(DataService dataService) {
		experimentItemFormatter = new ExperimentItemFormatter(dataService, true, true);
		experimentItemSignalStateFormatter = new ExperimentItemSignalStateFormatter();
		chipItemFormatter = new ChipItemFormatter(dataService);
	}

	/**
	 * State from the previously shown node is cleared first because one panel is reused across
	 * nodes. A user object of any other type leaves the panel with no selection and no items.
	 */
	@Override
	public void setTreeNode(DefaultMutableTreeNode node) {

		setEditable(false);

		setCheckBoxBackground(null);

		setSelection(null);

		experimentItem = null;
		chipItem = null;

		Object object = node.getUserObject();

		if (object instanceof ChipSelection) {
			setSelection((ChipSelection) object);
		}
		else if (object instanceof ExperimentItem) {
			experimentItem = (ExperimentItem) object;
			// An experiment node's parent holds the ChipSelection.
			setSelection((ChipSelection) extractUserObject(node.getParent()));
		}
		else if (object instanceof SelectionItem) {
			// Chip leaves sit two levels below the selection, so the experiment comes from the
			// parent and the selection from the grandparent.
			chipItem = (SelectionItem<Chip>) object;
			TreeNode experimentNode = node.getParent();
			experimentItem = (ExperimentItem) extractUserObject(experimentNode);
			setSelection((ChipSelection) extractUserObject(experimentNode.getParent()));
		}
	}

	@Override
	public Activatable getActivatable() {
		if (chipItem != null) {
			return chipItem;
		}
		else if (experimentItem != null) {
			return experimentItem;
		}
		else if (getSelection() != null) {
			return getSelection();
		}

		return null;
	}

	/**
	 * Only experiment rows pass an item to the signal state formatter for the type label. Chip and
	 * selection rows pass null in its place.
	 */
	@Override
	public void update() {
		if (chipItem != null) {
			setActiveState(ActiveState.valueOf(chipItem.isActive()));
			chipItemFormatter.format(this, chipItem, false);
			experimentItemSignalStateFormatter.format(getTypeLabelComponent(), null, false);
		}
		else if (experimentItem != null) {
			setActiveState(experimentItem.getActiveState());
			experimentItemFormatter.format(this, experimentItem, false);
			experimentItemSignalStateFormatter.format(getTypeLabelComponent(), experimentItem, false);
		}
		else if (getSelection() != null) {
			setActiveState(getSelection().getActiveState());
			chipSelectionFormatter.format(this, (ChipSelection) getSelection(), false);
			experimentItemSignalStateFormatter.format(getTypeLabelComponent(), null, false);
		}
	}

	@Override
	protected String getTextFieldToolTipText() {
		String toolTipText = null;
		if (chipItem != null) {
			return chipItemFormatter.getToolTipText(chipItem);
		}
		else if (experimentItem != null) {
			return experimentItemFormatter.getToolTipText(experimentItem);
		}
		else if (getSelection() != null) {
			return chipSelectionFormatter.getToolTipText((ChipSelection) getSelection());
		}
		return toolTipText;
	}

	/**
	 * Only experiment rows get a type label tooltip. Chip and selection rows return null.
	 */
	@Override
	protected String getTypeLabelToolTipText() {
		String toolTipText = null;
		if (chipItem == null) {
			if (experimentItem != null) {
				toolTipText = experimentItemSignalStateFormatter.getToolTipText(experimentItem);
			}
		}

		return toolTipText;
	}

}
