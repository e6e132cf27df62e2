/*
 * Builds the meta-profile toolbar, with a view selector and a scale selector on the left. Genel
 * selection and update calls are forwarded to a signature transfer panel. Construction runs
 * initialize, which first creates the components and then lays them out, so overrides of either
 * step must keep that order. The signature transfer panel is built for every instance but is
 * placed in the toolbar only when a subclass calls addSignatureTransferPanel.
 */
package client.toolbar;

import client.base.Genevestigator;
import client.component.ScaleSelectionPanel;
import client.event.SelectionEvent;
import client.tool.metaprofile.MetaProfileTool;
import client.transfer.SignatureTransferPanel;
import client.transfer.SignatureTransferable;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class MetaProfileToolBar<T extends MetaProfileTool<?, ?, ?, ?> & SignatureTransferable> extends GVToolBar {
    private static final long serialVersionUID = 1L;

    protected final T tool;
    private final Genevestigator genevestigator;
    private ViewSelectionPanel viewSelectionPanel;
    private ScaleSelectionPanel scaleSelectionPanel;
    private SignatureTransferPanel signatureTransferPanel;
    
    public MetaProfileToolBar(T tool, Action helpAction, Genevestigator genevestigator) {
    	super(tool, helpAction);
        this.tool = tool;
        this.genevestigator = genevestigator;
        initialize();
    }
    
    /**
     * Reads the scale selector's current state on each call rather than keeping a copy.
     */
    public boolean isLogScale() {
        return scaleSelectionPanel.isLogScale();
    }
    
    @Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		signatureTransferPanel.genelSelectionChanged(event);
	}
    
	@Override
	public void update() {
		super.update();
		signatureTransferPanel.updateEnabled();
	}
    
    protected void initialize() {
        initializeComponents();
        layoutComponents();
    }
    
    protected void initializeComponents() {
        viewSelectionPanel = new ViewSelectionPanel(tool);
        
        scaleSelectionPanel = new ScaleSelectionPanel();
        // Any scale change is reported to the tool as a settings change, passing true.
        scaleSelectionPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tool.toolSettingsChanged(true);
            }
        });
        
        signatureTransferPanel = new SignatureTransferPanel(genevestigator, tool, true, true);
    }
    
    protected void layoutComponents() {
        addLeftStrut();
        addLeft(viewSelectionPanel);
        addLeftStrut();
        addLeft(scaleSelectionPanel);
    }
    
    protected void addSignatureTransferPanel() {
    	// Inserted at the front of the right panel with a 5-pixel strut right after it, ahead of
    	// the search controls.
    	addRight(signatureTransferPanel, 0);
        addRightStrut(DEFAULT_STRUT_WIDTH_1, 1);
    }
    
}
