/*
 * Exports the selected tool's data matrix to a CSV, TSV or Excel file. The menu entries are the
 * tool's export option names, and the clicked name arrives as the event's action command and picks
 * the options. The action then loops over file choosing until a chosen format can hold the matrix
 * or the user cancels. The actual writing runs in a background worker.
 */
package client.action;

import client.base.Genevestigator;
import client.export.DataExportOptions;
import client.export.DataExportOptionsPanel;
import client.export.DataSavingWorker;
import client.export.ExportMatrix;
import client.export.file.format.CSVExportFormat;
import client.export.file.format.ExcelExportFormat;
import client.export.file.format.MatrixExportFormat;
import client.export.file.format.TSVExportFormat;
import client.tool.Tool;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;

import constant.UsageCounterKeys;

import domain.management.User;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;

import util.UserUtils;

public class DataExportAction extends ExportAction implements DynamicMenuAction {

	private static final long serialVersionUID = 1L;

	public DataExportAction(Genevestigator genevestigator) {
		super("Save Data...", "DataExportAction", "Save Data", genevestigator,
				"Save Data");

		// Without the "T_EX_RESD" permission the action is only relabelled here; whether it is
		// enabled is decided separately in updateEnabled from the selected tool.
		User user = genevestigator.getDataService().getUser();
		if (!UserUtils.hasPermission(user, "T_EX_RESD")) {
			putValue(Action.NAME, "Export Data (no permission)");
		}

		// The superclass queues the file chooser's construction on the event thread, and that task
		// turns each format in this list into a file filter when it runs.
		addExportFormat(new CSVExportFormat());
		addExportFormat(new TSVExportFormat());
		addExportFormat(new ExcelExportFormat(genevestigator));
	}

	@Override
	public List<String> getSubCommands() {
		Tool selectedTool = getSelectedTool();
		return selectedTool.getDataExportOptionsNames();
	}

	@Override
	protected void updateEnabled() {
		Tool selectedTool = getSelectedTool();
		setEnabled(selectedTool.isDataExportPermittedForCurrentUser());
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// As a DynamicMenuAction, the event's action command is the sub command of the clicked
		// item, which is one of the names from getSubCommands.
		String dataExportOptionName = e.getActionCommand();
		Tool tool = getSelectedTool();
		DataExportOptions options = tool.getDataExportOptions(dataExportOptionName);

		DataExportOptionsPanel dataExportOptionsPanel = new DataExportOptionsPanel(options);
		boolean saved = false;

		int returnState = chooseFile(dataExportOptionsPanel, options.getName());

		// present the file chooser again until the data is saved or the chooser is canceled
		while (returnState != JFileChooser.CANCEL_OPTION && !saved) {

			MatrixExportFormat exportFormat = (MatrixExportFormat) getSelectedExportFormat();
			ExportMatrix exportMatrix = tool.getExportMatrix(options);

			// If the chosen format cannot hold the matrix's row and column counts, nothing is
			// written and the chooser opens again so another format can be picked. The matrix is
			// rebuilt from the same options on each pass.
			if (exportFormat.isSizeSupported(exportMatrix.getNumRows(),
					exportMatrix.getNumColumns())) {

				File exportFile = getSelectedFile();
				MonitoredWorker<Void> worker = new DataSavingWorker(getGenevestigator()
						.getMainPanel(), exportMatrix, exportFormat, exportFile);
				worker.execute();

				// Usage is counted per file extension as soon as the worker is started, not after
				// the file has been written.
				UsageCounterTracker.update(UsageCounterKeys.FEATURE_DATAEXPORT, exportFormat.getExtension());

				// Setting this flag ends the loop after a single successful start of the saving
				// worker.
				saved = true;

			} else {
				returnState = chooseFile(dataExportOptionsPanel, options.getName());
			}
		}
	}
}
