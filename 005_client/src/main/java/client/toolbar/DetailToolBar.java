/*
 * Builds the toolbar for a detail view. On top of the base toolbar's search, tutorial and help
 * controls, it adds reset, column-option, compact-column, signature-transfer and chip-transfer
 * controls and a close button, all on the right side. Callers read the column settings and attach
 * listeners to the buttons through thin delegating methods. Selection events and update calls go
 * first to the base class and then to the transfer panels. Update also enables Reset only while
 * the detail view reports that it can be restored.
 */
package client.toolbar;

import client.base.Genevestigator;
import client.component.CloseButton;
import client.component.GVToolBarButton;
import client.component.table.annotation.AnnotationTableOptionPanel;
import client.event.SelectionEvent;
import client.tool.Tool;
import client.tool.masterdetail.detail.DetailView;
import client.transfer.ChipTransferPanel;
import client.transfer.SignatureTransferPanel;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JCheckBox;

public class DetailToolBar extends GVToolBar {
	private static final long serialVersionUID = 1L;
	
	private static final boolean DEFAULT_COMPACT_COLUMNS = true;
	
	private GVToolBarButton restoreButton;
	private AnnotationTableOptionPanel annotationTableOptionPanel;
	private JCheckBox compactColumnsCheckBox;
	
	private SignatureTransferPanel signatureTransferPanel;
	private ChipTransferPanel chipTransferPanel;
	private CloseButton closeButton;
	
	/**
	 * Queried on every update to decide whether the Reset button is enabled.
	 */
	private DetailView<?, ?, ?> detailView;
	
	public DetailToolBar(Tool tool, Action helpAction, Genevestigator genevestigator, DetailView<?, ?, ?> detailView) {
		super(tool, helpAction);
		this.detailView = detailView;
		
		// Components are inserted at the front of the right panel, so later ones appear further left
		chipTransferPanel = new ChipTransferPanel(genevestigator, detailView);
		addRight(chipTransferPanel, 0);
		
		addRightStrut(5, 1);
		
		signatureTransferPanel = new SignatureTransferPanel(genevestigator, detailView, true, true);
		addRight(signatureTransferPanel, 0);
		
		addRightStrut(5, 1);
		
		annotationTableOptionPanel = new AnnotationTableOptionPanel(true);
		addRight(annotationTableOptionPanel, 0);
		
		addRightStrut(10, 1);
		
		compactColumnsCheckBox = new JCheckBox("compact");
		compactColumnsCheckBox.setSelected(DEFAULT_COMPACT_COLUMNS);
		// Index 2 puts the check box after the option panel and its 10-pixel strut. After the
		// remaining insertions the right side reads Reset, option panel, compact box, signature
		// panel, chip panel, then the base search and help controls.
		addRight(compactColumnsCheckBox, 2);
		
		addRightStrut(10, 3);
		
		restoreButton = new GVToolBarButton("Reset");
		addRight(restoreButton, 0);
		
		addRightStrut(5, 1);
		
		closeButton = new CloseButton(false);
		// Appended without an index, so the close button stays last, after every control the base
		// class added.
		addRight(closeButton);
	}
	
	public boolean getShowAllColumns() {
		return annotationTableOptionPanel.getShowAllColumns();
	}
    
    public void addShowAllColumnsListener(ActionListener listener) {
    	annotationTableOptionPanel.addActionListener(listener);
    }
    
    public boolean isCompactColumns() {
        return compactColumnsCheckBox.isSelected();
    }
    
    public void addCompactColumnsListener(ActionListener listener) {
        compactColumnsCheckBox.addActionListener(listener);
    }
	
	public void addRestoreActionListener(ActionListener listener) {
		restoreButton.addActionListener(listener);
	}
    
	public void addCloseActionListener(ActionListener listener) {
		closeButton.addActionListener(listener);
	}
	
	@Override
	public void chipSelectionChanged(SelectionEvent<Chip> event) {
		super.chipSelectionChanged(event);
		chipTransferPanel.chipSelectionChanged(event);
	}
	
	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		signatureTransferPanel.genelSelectionChanged(event);
	}
	
	@Override
	public void update() {
		super.update();
		chipTransferPanel.updateEnabled();
		signatureTransferPanel.updateEnabled();
		
		restoreButton.setEnabled(detailView.isRestorable());
	}
	
	public void setRestoreToolTipText(String toolTipText) {
		restoreButton.setToolTipText(toolTipText);
	}
	
}
