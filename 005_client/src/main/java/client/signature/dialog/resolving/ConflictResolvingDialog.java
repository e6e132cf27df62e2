/*
 * Shows a modal dialog in which the user picks one value for each element that maps to several
 * candidate values. A ConflictResolvingPanel sits above a read-only name panel, and after the
 * dialog closes getValueByElement returns one value for every element of the input map.
 */
package client.signature.dialog.resolving;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;
import client.component.dialog.SelectionNamePanel;
import client.formatter.Formatter;
import client.model.selection.Signature;

import java.awt.Dimension;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import util.StringUtils;

public class ConflictResolvingDialog<T> extends ModalDialog {
	
	private static int DIALOG_PREFERRED_WIDTH = 400;
	private static int DIALOG_PREFERRED_HEIGHT = 480;
	
	private JLabel label;
	private ConflictResolvingPanel<T> conflictResolvingPanel;
	private SelectionNamePanel selectionNamePanel;
	
	public ConflictResolvingDialog(Genevestigator genevestigator, String selectionName, String title, String informationText, String elementName, Class<?> elementClass, Formatter<T> elementFormatter, Signature.ValueScale valueScale, Signature.ValueType valueType, Map<T, Set<Float>> valuesByElement) {
		super(genevestigator.getMainPanel(), title);
		
		label = new JLabel(StringUtils.getHTML(informationText));
		
		conflictResolvingPanel = new ConflictResolvingPanel<>(genevestigator, elementName, elementClass, elementFormatter, valueScale, valueType, valuesByElement);
		
		selectionNamePanel = new SelectionNamePanel(121);
		selectionNamePanel.setCounterDescriptionLabel("Total IDs:");
		// The counter shows the number of all elements in the map, not just the conflicting ones
		// that appear as table rows.
		selectionNamePanel.setCounterLabel("" + valuesByElement.size());
		selectionNamePanel.setSelectionName(selectionName);
		// Disabled so the selection name and count are shown here but cannot be edited.
		selectionNamePanel.setEnabled(false);
		
		JPanel contentPanel = new JPanel(new MigLayout("hidemode 3, fillx, insets 5 5 5 5, wrap 1", "[l]", "[c]"));
		contentPanel.add(label, "growx");
		contentPanel.add(conflictResolvingPanel, "grow, push");
		contentPanel.add(selectionNamePanel, "growx");
		addContentPanel(contentPanel);
		
		// Set before pack so that pack sizes the dialog to 400 by 480 pixels instead of to the
		// content's natural size.
		setPreferredSize(new Dimension(DIALOG_PREFERRED_WIDTH, DIALOG_PREFERRED_HEIGHT));
		pack();
	}
	
	public Map<T, Float> getValueByElement() {
		return conflictResolvingPanel.getValueByElement();
	}
}
