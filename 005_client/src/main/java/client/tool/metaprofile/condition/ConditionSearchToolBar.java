/*
 * Toolbar of a condition search tool. It adds a panel of toggles when the tool has optional
 * conditions, and always adds a signature transfer panel. The tool reads the chosen options back
 * through getSelectedConditions.
 */
package client.tool.metaprofile.condition;

import client.base.Genevestigator;
import client.toolbar.MetaProfileToolBar;

import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

public class ConditionSearchToolBar extends MetaProfileToolBar<ConditionSearchTool> {

	private static final long serialVersionUID = 1L;
	private ConditionsPanel optionalConditionsPanel;

	public ConditionSearchToolBar(ConditionSearchTool tool, 
			Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction, genevestigator);
		List<Condition> optionalConditions = tool.getOptionalConditions();
		if (optionalConditions.size() > 0) {
			optionalConditionsPanel = new ConditionsPanel(optionalConditions, tool.areExclusiveConditions());
			// Any toggle change clears the tool's current selection and reports that settings
			// changed.
			ItemListener itemListener = e -> {
				tool.setSelected(Collections.emptyList());
				tool.toolSettingsChanged(true);
			};
			optionalConditionsPanel.addItemListener(itemListener);
			addLeftStrut();
			addLeft(optionalConditionsPanel);
		}
		addSignatureTransferPanel();
	}

	/**
	 * Empty list when no panel was built.
	 */
	public List<Condition> getSelectedConditions() {
		return optionalConditionsPanel != null 
				? optionalConditionsPanel.getSelected() 
				: Collections.emptyList();
	}

}
