/*
 * Adds a Run button on the left and a Genel transfer panel at the front of the right side of the
 * base toolbar, for tools that also accept Genel transfers. Each update first refreshes the base
 * search, then asks the subclass to enable or disable Run, then refreshes the transfer panel.
 * Genel selection changes also reach the transfer panel.
 */
package client.toolbar;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.GVButton;
import client.event.SelectionEvent;
import client.tool.Tool;
import client.transfer.GenelTransferPanel;
import client.transfer.GenelTransferable;

import domain.mapping.Genel;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

public abstract class WorkerToolBar<T extends Tool & GenelTransferable> extends GVToolBar {
    private static final long serialVersionUID = 1L;
    
	protected final T tool;
	protected final Genevestigator genevestigator;
	
	protected JButton runButton;
	protected GenelTransferPanel genelTransferPanel;
	
	public WorkerToolBar(T tool, Action helpAction, Genevestigator genevestigator, boolean showGenelAddButton, boolean isNewSelectionLimited) {
		super(tool, helpAction);
		this.tool = tool;
		this.genevestigator = genevestigator;
		
        runButton = new GVButton("Run", GVResources.getImageIcon("/client/resource/icon/run.png"));
        // Starts disabled until the subclass's updateRunButtonEnabled enables it during an update.
        runButton.setEnabled(false);
        addLeftWithPanel(runButton);
        
        addLeftStrut(DEFAULT_STRUT_WIDTH_1);
        
        genelTransferPanel = new GenelTransferPanel(genevestigator, tool, showGenelAddButton, isNewSelectionLimited);
        addRight(genelTransferPanel, 0);
        addRightStrut(DEFAULT_STRUT_WIDTH_1, 1);
	}
	
	/**
	 * Listeners added here receive only Run button clicks.
	 */
	public void addActionListener(ActionListener listener) {
		runButton.addActionListener(listener);
	}
	
	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		genelTransferPanel.genelSelectionChanged(event);
	}
	
	@Override
	public void update() {
		super.update();
		updateRunButtonEnabled();
		genelTransferPanel.updateEnabled();
	}
	
	public abstract void updateRunButtonEnabled();
	
}
