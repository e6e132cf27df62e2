package client.tool.gse;

import client.base.Genevestigator;
import client.toolbar.WorkerToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Implementation of the toolbar for the Genel Set Enrichment tool.
 * 
 */
public class GenelSetEnrichmentToolBar extends WorkerToolBar<GenelSetEnrichmentTool> { 

	
	public GenelSetEnrichmentToolBar(GenelSetEnrichmentTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction, genevestigator, false, true);
		
		// add a listener to the run button
		runButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click starts a new enrichment run with the current test set and background.
				tool.run();
			}
		});

	}


	@Override
	public void updateRunButtonEnabled() {
		// Enabled only while the tool has a test set and a background of matching organism and
		// genel type.
		runButton.setEnabled(tool.isRunnable());
	}


}
