/*
 * Builds the toolbar for the signature search tool: a run button, the profile selector, a button
 * to enter a signature, a combo box choosing which correlation sign's results are shown, a combo
 * box choosing the distance measure, and panels for transferring signatures and chips. The tool
 * reads the chosen distance measure and correlation filter through the getters, and a change of
 * filter calls straight back into the tool. update() recomputes which controls are enabled from
 * the tool's current selection. Selection events go to the parent toolbar first and then to the
 * matching transfer panel.
 */
package client.tool.signature;

import algo.hc.distance.DistanceMeasure;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.GVButton;
import client.component.GVComboBox;
import client.event.SelectionEvent;
import client.renderer.formatter.DefaultFormatterListCellRenderer;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.transfer.ChipTransferPanel;
import client.transfer.SignatureTransferPanel;

import constant.Sign;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;

public class SignatureSearchToolBar extends MultiProfileToolBar {

    private static final long serialVersionUID = 1l;

    private final SignatureSearchTool tool;
    private final GVButton enterSignatureButton;
    private final JButton runButton;
    private final GVComboBox<Sign> correlationFilterComboBox;
    private final GVComboBox<DistanceMeasure> distanceMeasureComboBox;
    private final SignatureTransferPanel signatureTransferPanel;
    private final ChipTransferPanel chipTransferPanel;

    public SignatureSearchToolBar(
            final SignatureSearchTool tool,
            Action helpAction,
            Genevestigator genevestigator) {

        super(tool, helpAction);

        this.tool = tool;

        // Starts disabled; update() enables it once the tool reports at least one selected chip.
        this.enterSignatureButton =  new GVButton(new EnterSignatureAction(genevestigator));
        this.enterSignatureButton.setEnabled(false);

        this.runButton =  new GVButton(
                "Run",
                GVResources.getImageIcon("/client/resource/icon/run.png"));
        this.runButton.setEnabled(false);

        this.correlationFilterComboBox = new GVComboBox<>();
        this.correlationFilterComboBox.setRenderer(new DefaultFormatterListCellRenderer<>(new SignatureCorrelationFilterFormatter()));
        // The model holds every Sign constant, and DefaultComboBoxModel selects the first one, so
        // getCorrelationFilter never starts out null.
        this.correlationFilterComboBox.setModel(new DefaultComboBoxModel<>(Sign.values()));
        this.correlationFilterComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // A change of selection fires DESELECTED for the old item and SELECTED for the new
                // one, so checking for SELECTED makes the tool refresh once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    tool.updateCorrelationFilter();
                }
            }
        });

        // No listener is attached, so a new distance measure takes effect only when the next run
        // reads getDistanceMeasure.
        this.distanceMeasureComboBox = new GVComboBox<>(new DefaultComboBoxModel(DistanceMeasure.values()));

        this.signatureTransferPanel = new SignatureTransferPanel(
                genevestigator,
                tool,
                true,
                true
        );
        this.chipTransferPanel = new ChipTransferPanel(genevestigator, tool);

        addLeftWithPanel(runButton);
        addLeftStrut(5);
        addLeft(profileSelectionPanel);
        addLeftStrut();
        addLeft(enterSignatureButton);
        addLeftStrut();
        addLeft(correlationFilterComboBox);
        addLeft(distanceMeasureComboBox);

        addRight(signatureTransferPanel, 0);
        addRightStrut(5, 1);
        addRight(chipTransferPanel, 2);
        addRightStrut(5, 3);

        // Called last because update() uses both transfer panels and the buttons, so every field
        // must already be assigned.
        update();
    }

    public void addRunListener(ActionListener listener) {
        runButton.addActionListener(listener);
    }

    public DistanceMeasure getDistanceMeasure() {
        return (DistanceMeasure) distanceMeasureComboBox.getSelectedItem();
    }

    public Sign getCorrelationFilter() {
        return (Sign) correlationFilterComboBox.getSelectedItem();
    }

    public void setProfile(Profile profile) {
        profileSelectionPanel.setProfile(profile);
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
        // Run is enabled by the tool's own content check, while entering a signature only needs
        // chips to be selected.
        boolean enabled = tool.hasContentForCurrentSelection();
        Set<Chip> selectedChips = tool.getSelectedChips();
        // A null or empty chip set disables the button.
        enterSignatureButton.setEnabled(selectedChips != null && selectedChips.size() > 0);
        runButton.setEnabled(enabled);
        signatureTransferPanel.updateEnabled();
        chipTransferPanel.updateEnabled();
    }

    @Override
    protected void restoreSettings(final ToolSettings rawSettings) {

        // With null settings the combo boxes keep their current choices. Otherwise the settings
        // must be SignatureToolSettings, or the cast fails. Setting the filter fires the item
        // listener above when the value changes, so the tool's view is refreshed too.
        if (rawSettings != null) {
            final SignatureToolSettings settings = (SignatureToolSettings) rawSettings;
            distanceMeasureComboBox.setSelectedItem(settings.getDistanceMeasure());
            correlationFilterComboBox.setSelectedItem(settings.getCorrelationFilter());
        }

    }
}
