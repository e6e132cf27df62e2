/*
 * Assembles the correlation tool's toolbar from a run button, the inherited profile selector, a
 * limit panel, and sign and correlation-measure combo boxes on the left, with a gene transfer
 * panel on the right. The constructor lays these out, loads the tool's default settings for the
 * current profile into the controls, and then calls update so that enablement matches the current
 * selection. Listeners given to addChangedSettingsListener receive a "ChangedSetting" action event
 * when the limit or either combo box changes, but only while eventFiringEnabled is true. The
 * getters let callers read the chosen limit, sign and measure.
 */
package client.tool.correlation;

import algo.hc.distance.CorrelationMeasure;

import client.base.GVResources;
import client.base.Genevestigator;
import client.component.GVButton;
import client.component.GVComboBox;
import client.component.LimitListener;
import client.component.LimitSelectionPanel;
import client.event.SelectionEvent;
import client.tool.correlation.impl.CorrelationToolImplementation;
import client.tool.multiprofile.ToolSettings;
import client.toolbar.MultiProfileToolBar;
import client.transfer.GenelTransferPanel;

import constant.Sign;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CorrelationToolBar extends MultiProfileToolBar {

	private static final long serialVersionUID = 1L;
	private static Logger logger = LoggerFactory.getLogger(CorrelationToolBar.class);

	private final CorrelationTool tool;

	private final GVButton runButton;
	private final LimitSelectionPanel limitSelectionPanel;
	private final GVComboBox<Sign> signComboBox;
	private final GVComboBox<CorrelationMeasure> corrComboBox;
	private final GenelTransferPanel genelTransferPanel;
	
	public CorrelationToolBar(CorrelationTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction);
		this.tool = tool;

		runButton = new GVButton("Run", GVResources.getImageIcon("/client/resource/icon/run.png"));
		addLeftWithPanel(runButton);
		addLeftStrut(5);
		// profileSelectionPanel is not declared in this class, so it comes from
		// MultiProfileToolBar.
		addLeft(profileSelectionPanel);
		addLeftStrut();
		
		limitSelectionPanel = new LimitSelectionPanel();
		addLeft(limitSelectionPanel);
		addLeftStrut();

		JLabel label = new JLabel("Correlation: ");
		addLeftWithPanel(label);
		
		// signComboBox
		signComboBox = new GVComboBox<Sign>();
		signComboBox.setModel(new DefaultComboBoxModel<Sign>(Sign.values()));
		addLeftWithPanel(signComboBox);

		// corrComboBox
		corrComboBox = new GVComboBox<CorrelationMeasure>(new DefaultComboBoxModel(CorrelationMeasure.values()));
		addLeftWithPanel(corrComboBox);
		
		genelTransferPanel = new GenelTransferPanel(genevestigator, tool, true, false);
		addRight(genelTransferPanel, 0);
		addRightStrut(5, 1);

		// All controls must exist before this call, because restoreSettings writes to the limit
		// panel and both combo boxes. It also casts the defaults to CorrelationToolSettings, so
		// the tool has to return that type here.
		ToolSettings settings = tool.getDefaultSettings(tool.getCurrentProfile());
		restoreSettings(settings);
		
		// update runs after the settings are restored, so the controls start with the right
		// enabled state.
		update();
	}
	
	public void addActionListener(ActionListener listener) {
		runButton.addActionListener(listener);
	}

	public void addChangedSettingsListener(ActionListener listener) {
		// All three sources send the same id and command string, so a listener can only tell them
		// apart by the event source.
		final int id = ActionEvent.ACTION_PERFORMED;
		final String action = "ChangedSetting";
		
		limitSelectionPanel.addLimitListener(new LimitListener() {
			
			@Override
			public void limitChanged(int limit) {
				if (eventFiringEnabled)
					listener.actionPerformed(new ActionEvent(limitSelectionPanel, id, action));
			}
		});
		
		signComboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Changing a combo box fires a DESELECTED event for the old item and a SELECTED
				// event for the new one. Keeping only SELECTED gives one settings event per
				// change.
				if (eventFiringEnabled && e.getStateChange() == ItemEvent.SELECTED)
					listener.actionPerformed(new ActionEvent(signComboBox, id, action));
			}
		});
		
		corrComboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (eventFiringEnabled && e.getStateChange() == ItemEvent.SELECTED)
					listener.actionPerformed(new ActionEvent(corrComboBox, id, action));
			}
		});
	}
	
	/**
	 * The number of measures is whatever limit the limit panel currently holds.
	 */
	public int getNumMeasures() {
		return limitSelectionPanel.getLimit();
	}
	
	public Sign getSign() {
		return (Sign) signComboBox.getSelectedItem();
	}
	
	public CorrelationMeasure getCorrelationMeasure() {
		return (CorrelationMeasure) corrComboBox.getSelectedItem();
	}
	
	@Override
	protected void restoreSettings(ToolSettings settings) {
		logger.trace("restoreSettings called");
		CorrelationToolSettings ctSettings = (CorrelationToolSettings) settings;
		
		// Firing is switched off while stored values are pushed into the controls, so that
		// restoring settings does not reach listeners as if the user had edited them.
		eventFiringEnabled = false;
		
		limitSelectionPanel.setLimit(ctSettings.getNumMeasures());
		signComboBox.setSelectedItem(ctSettings.getSign());
		corrComboBox.setSelectedItem(ctSettings.getCorrelationMeasure());

		eventFiringEnabled = true;
	}
	
	@Override
	public void genelSelectionChanged(SelectionEvent<Genel> event) {
		super.genelSelectionChanged(event);
		genelTransferPanel.genelSelectionChanged(event);
	}

	@Override
	public void update() {
		super.update();
		
		boolean enabled = tool.hasContentForCurrentSelection();
		// The run button needs both content for the selection and a runnable implementation. The
		// other controls need only the content. The cast assumes the tool's implementation is a
		// CorrelationToolImplementation.
		runButton.setEnabled(enabled && ((CorrelationToolImplementation) tool.getImplementation()).isRunnableOnCurrentSelection());
		limitSelectionPanel.setEnabled(enabled);
		signComboBox.setEnabled(enabled);
		corrComboBox.setEnabled(enabled);
		genelTransferPanel.updateEnabled();
		logger.trace("CorrelationToolBar.update()");
	}
}
