/*
 * Toolbar for the reference-gene tool. The run button calls run on the tool, and every range
 * change in the entry panel (capped at the tool's maximum range) calls toolSettingsChanged(false)
 * on the tool. getRange and setRange read and replace the panel's range.
 */
package client.tool.biomarker.refgenes;

import client.base.Genevestigator;
import client.component.RangeEntryPanel;
import client.event.RangeChangeEvent;
import client.event.RangeListener;
import client.model.range.FloatRange;
import client.tool.biomarker.AbstractBiomarkerToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class BiomarkerRefGenesToolBar extends AbstractBiomarkerToolBar<BiomarkerRefGenesTool> {

	private static final long serialVersionUID = 1L;
	
	private final RangeEntryPanel rangeEntryPanel;
	
	public BiomarkerRefGenesToolBar(Action helpAction, Genevestigator client, BiomarkerRefGenesTool tool) {
		super(helpAction, client, tool, true);
		
		runButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				tool.run();
			}
		});
		
		// The panel is built after super has created runButton, and before update so that update
		// runs on the complete toolbar.
		rangeEntryPanel = new RangeEntryPanel(BiomarkerRefGenesTool.MAX_RANGE);
		rangeEntryPanel.addRangeListener(new RangeListener<Float>() {
			
			@Override
			public void rangeChanged(RangeChangeEvent<Float> e) {
				tool.toolSettingsChanged(false);
			}
		});

		addLeft(rangeEntryPanel);		
		addLeftStrut();
		
		update();
	}
	
	@Override
	public void updateRunButtonEnabled() {
		runButton.setEnabled(tool.hasValidParameters());
	}
	
	@Override
	public void updateShowBasesEnabled() {
		// do nothing
	}
	
	@Override
	public int getLimit() {
		// A fixed limit of 20.
		return 20;
	}

	public FloatRange getRange() {
		return rangeEntryPanel.getRange();
	}
	
	public void setRange(FloatRange range) {
		rangeEntryPanel.setRange(range);
	}
}
