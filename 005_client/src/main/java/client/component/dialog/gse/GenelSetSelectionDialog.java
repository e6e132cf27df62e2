/*
 * Modal dialog titled "Background collection of gene sets" that wraps a gene set selection panel
 * and passes each getter and setter straight to it. The OK button is kept in step with the panel.
 * A change listener re-checks on every change event whether the panel holds a valid selection, and
 * the same check runs once at the end of the constructor.
 */
package client.component.dialog.gse;

import client.base.Genevestigator;
import client.component.dialog.ModalDialog;

import domain.genelset.GenelSetTO;
import domain.mapping.GenelType;
import domain.organism.Organism;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GenelSetSelectionDialog extends ModalDialog {
	private GenelSetSelectionPanel geneSetSelectionPanel;

	public GenelSetSelectionDialog(JComponent component,Genevestigator genevestigator,boolean includeUserSets,Organism organism,GenelType genelType) {
		super(component,"Background collection of gene sets");
		// The includeUserSets flag, organism and genel type are given to the panel at
		// construction; organism and genel type can be changed later through the setters below.
		geneSetSelectionPanel=new GenelSetSelectionPanel(genevestigator,includeUserSets,organism,genelType);
		addContentPanel(geneSetSelectionPanel);
				
		geneSetSelectionPanel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {				
				updateEnabled();
			}
		});
		
		// Needed because the listener only reacts to later change events, so without this call the
		// OK button would not reflect the panel's starting state.
		updateEnabled();
	}
	
	public Organism getSelectedOrganism() {
		return geneSetSelectionPanel.getSelectedOrganism();
	}
	
	public void setSelectedOrganism(Organism organism) {
		geneSetSelectionPanel.setSelectedOrganism(organism);
	}

	public void setSelectableOrganism(boolean isSelectable) {
		geneSetSelectionPanel.setSelectableOrganism(isSelectable);
	}

	public GenelType getSelectedGenelType() {
		return geneSetSelectionPanel.getSelectedGenelType();
	}
	
	public void setSelectedGenelType(GenelType genelType) {
		geneSetSelectionPanel.setSelectedGenelType(genelType);
	}

	public List<GenelSetTO> getSelectedGeneSets() {
		return geneSetSelectionPanel.getSelectedGenelSets();
	}
	
	public void setSelectedGeneSets(List<GenelSetTO> geneSets) {
		geneSetSelectionPanel.setSelectedGeneSets(geneSets);
	}

	public String getSelectionName() {
		return geneSetSelectionPanel.getSelectionName();
	}
	
	public void setSelectionName(String selectionName) {
		geneSetSelectionPanel.setSelectionName(selectionName);
	}
	
	public void setNewSelection(boolean newSelection) {
		geneSetSelectionPanel.setNewSelection(newSelection);
	}

	public void setMaxGenels(int maxGenels) {
		geneSetSelectionPanel.setMaxGenels(maxGenels);
	}
	
	private void updateEnabled() {
		// okButton comes from ModalDialog and is enabled only while the panel reports a valid
		// selection.
		okButton.setEnabled(geneSetSelectionPanel.hasValidSelection());		
	}	
}
