/*
 * Base for export actions whose availability follows the current chip or genel selection.
 * Subclasses call whichever initializer they need, and each one registers a listener that re-runs
 * updateEnabled when that selection changes.
 */
package client.action;

import client.base.Genevestigator;
import client.event.ChipSelectionListener;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;

import domain.experiment.Chip;
import domain.mapping.Genel;

public abstract class DataSetExportAction extends ExportAction {
	private static final long serialVersionUID = 1L;

	public DataSetExportAction(String name, String actionCommandKey,
			String shortDescription, Genevestigator genevestigator, String dialogTitle) {
		super(name, actionCommandKey, shortDescription, genevestigator,
				dialogTitle);
	}

	protected final void initializeChipSelectionListener() {
		getGenevestigator().addChipSelectionListener(new ChipSelectionListener() {
			// The event's contents are ignored; any change simply triggers the enabled check
			// again.
			public void chipSelectionChanged(SelectionEvent<Chip> e) {
				DataSetExportAction.this.updateEnabled();
			}
		});
	}

	protected final void initializeGenelSelectionListener() {
		getGenevestigator().addGenelSelectionListener(new GenelSelectionListener() {
			public void genelSelectionChanged(SelectionEvent<Genel> e) {
				DataSetExportAction.this.updateEnabled();
			}
		});
	}
}
