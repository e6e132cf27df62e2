/*
 * Shared base for export actions. It holds a file chooser whose filters are the registered export
 * formats, keeps the enabled state in step with the selected tool, and proposes timestamped file
 * names. On each tool change the content listener moves from the previous tool to the new one and
 * updateEnabled runs again, as it also does on every content change. Subclasses register formats
 * with addExportFormat, then call chooseFile and read getSelectedFile and getSelectedExportFormat
 * afterwards.
 */
package client.action;

import client.base.Genevestigator;
import client.event.ContentChangeEvent;
import client.event.ContentListener;
import client.event.ToolChangeEvent;
import client.event.ToolListener;
import client.export.FileNameExtensionChanger;
import client.export.file.format.ExportFormat;
import client.file.GVFileChooser;
import client.tool.Tool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import util.file.FilenameSanitizer;

/**
 * ExportAction contains functionality for export for example opening a file
 * chooser for every action.
 */
public abstract class ExportAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Created by a task queued on the event thread in initializeFileChooser, so it stays null
	 * until that task has run.
	 */
	private GVFileChooser fileChooser;

	private FileNameExtensionChanger fileNameExtensionChanger;

	/**
	 * Read once when the chooser is built; formats added after that are not offered as filters.
	 */
	private List<ExportFormat> exportFormats = new ArrayList<ExportFormat>();

	/**
	 * The tool that currently holds contentListener, kept so the listener can be detached when
	 * another tool is selected.
	 */
	private Tool lastSelectedTool;

	private ContentListener contentListener;

	public ExportAction(String name, String actionCommandKey,
			String shortDescription, Genevestigator genevestigator,
			String dialogTitle) {
		super(name, genevestigator);
		putValue(ACTION_COMMAND_KEY, actionCommandKey);
		putValue(SHORT_DESCRIPTION, shortDescription);

		// Stays disabled until a tool change or content change calls updateEnabled.
		setEnabled(false);
		initializeListener();
		initializeFileChooser(dialogTitle);
	}

	protected abstract void updateEnabled();

	protected void initializeListener() {

		// initialize content listener that can be added to single tools
		contentListener = new ContentListener() {

			public void contentChanged(ContentChangeEvent e) {

				ExportAction.this.updateEnabled();
			}
		};

		getGenevestigator().getToolSetManager().addToolListener(
				new ToolListener() {

					public void toolChanged(ToolChangeEvent e) {
						// if there is a last selected tool remove listener
						// first
						if (lastSelectedTool != null) {
							// Detaching from the old tool first means only the selected tool
							// reports content changes to this action.
							lastSelectedTool
									.removeContentListener(contentListener);
						}

						lastSelectedTool = getSelectedTool();
						lastSelectedTool.addContentListener(contentListener);

						ExportAction.this.updateEnabled();

					}
				});
	}

	protected final void addExportFormat(ExportFormat exportFormat) {
		exportFormats.add(exportFormat);
	}

	protected final ExportFormat getSelectedExportFormat() {
		// The cast relies on the chooser's filters, since the accept-all filter is turned off and
		// only ExportFormat instances are added here.
		return (ExportFormat) fileChooser.getFileFilter();
	}

	protected final int chooseFile(JComponent accessory, String baseName) {

		// removing illegal chars
		baseName = FilenameSanitizer.sanitize(baseName);

		ExportFormat exportFormat = (ExportFormat) fileChooser.getFileFilter();
		// The proposed file sits in the chooser's current directory and uses the name built for
		// the current format. The extension changer, registered for filter changes, gets the same
		// name.
		fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(),
				getDefaultFileName(exportFormat, baseName)));
		fileNameExtensionChanger.setDefaultFileName(getDefaultFileName(
				exportFormat, baseName));
		fileChooser.setAccessory(accessory);

		// Returns the JFileChooser option code, which callers compare against CANCEL_OPTION.
		int returnCode = fileChooser.chooseFileForSave(getGenevestigator()
				.getMainPanel());
		return returnCode;
	}

	protected final File getSelectedFile() {
		return fileChooser.getSelectedFile();
	}

	protected final Tool getSelectedTool() {
		return getGenevestigator().getToolSetManager()
				.getSelectedTool();
	}

	private void initializeFileChooser(final String dialogTitle) {

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				fileChooser = new GVFileChooser();
				fileChooser.setDialogTitle(dialogTitle);
				fileChooser.setAcceptAllFileFilterUsed(false);
				for (ExportFormat exportFormat : exportFormats) {
					fileChooser.addChoosableFileFilter(exportFormat);
				}

				fileNameExtensionChanger = new FileNameExtensionChanger("");
				fileChooser.addPropertyChangeListener(
						JFileChooser.FILE_FILTER_CHANGED_PROPERTY,
						fileNameExtensionChanger);
			}
		});

	}

	private String getDefaultFileName(ExportFormat exportFormat,
			String baseName) {

		// For example, base name "Results" with extension "csv" gives "Results-" followed by year,
		// month, day, hour and minute joined by hyphens, then ".csv". Names created within the
		// same minute are identical.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String postfix = dateFormat.format(new Date()) + "."
				+ exportFormat.getExtension();

		return baseName + "-" + postfix;
	}
}
