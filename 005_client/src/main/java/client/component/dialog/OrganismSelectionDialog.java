/*
 * Modal dialog that asks for one organism when search terms matched several. It shows the terms in
 * bold inside an HTML label above an organism combo. getSelected returns the current choice
 * whatever closed the dialog, so the OK or Cancel outcome comes from getActionCommand.
 */
package client.component.dialog;

import domain.organism.Organism;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OrganismSelectionDialog extends ModalDialog {
	
	private static final long serialVersionUID = 1L;
	private static final String TITLE = "Organism selection";
	private static final String TEXT = "<html>The term <b>%s</b> was found in multiple organisms. Please choose:</html>";
	
	private OrganismPanel organismPanel;
	
	public OrganismSelectionDialog(JComponent component, List<Organism> organisms, List<String> searchTerms) {
		super(component, TITLE);
		
		JPanel contentPanel = new JPanel(new BorderLayout(0, 10));		
		contentPanel.setBorder(new EmptyBorder(5, 15, 5, 15));
		
		JLabel label = new JLabel(getExplanation(searchTerms));
		contentPanel.add(label, BorderLayout.NORTH);
		
		organismPanel = new OrganismPanel(organisms, 65);
		contentPanel.add(organismPanel, BorderLayout.CENTER);
		
		addContentPanel(contentPanel);
		pack();
	}
	
	private String getExplanation(List<String> searchTerms) {
		// Terms are joined with commas, for example "abc" and "xyz" give "abc, xyz", which fills
		// the %s in TEXT.
		String termis = String.join(", ", searchTerms);
		return String.format(TEXT, termis);
	}
	
	public Organism getSelected() {
		return organismPanel.getSelected();
	}
}
