/*
 * Exports one of the selected tool's images to a file. The menu lists the tool's image export
 * names as sub-commands, and the chosen name arrives as the action command. The tool renders into
 * a ScalingImageConsumer, and a preview accessory is shown inside the file chooser. On approval an
 * ImageSavingWorker writes the image using the chosen format's extension.
 */
package client.action;

import client.base.Genevestigator;
import client.export.file.format.ExportFormat;
import client.export.image.ImageSavingWorker;
import client.export.image.PreviewSelectorAccessory;
import client.export.image.ScalingImageConsumer;
import client.tool.Tool;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;

import constant.UsageCounterKeys;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * The ImageExportAction class provides a list of exportable images for the currently selected tool
 * and displays them to the user.
 */
public class ImageExportAction extends ExportAction implements DynamicMenuAction {

	private static final long serialVersionUID = 1L;

	public ImageExportAction(Genevestigator genevestigator) {
		super("Save Image...", "ImageExportAction", "Save Image", genevestigator, "Save Image");
		addExportFormat(new ExportFormat("PNG-File", "png"));
		addExportFormat(new ExportFormat("JPG-File ", "jpg"));
		addExportFormat(new ExportFormat("PDF-File", "pdf"));
		addExportFormat(new ExportFormat("SVG-File", "svg"));
		addExportFormat(new ExportFormat("GIF-File", "gif"));
	}
	
	@Override
	protected void updateEnabled() {
		Tool selectedTool = getSelectedTool();
		// Enablement follows the selected tool's per-user permission, which is re-read each time
		// updateEnabled is called.
		setEnabled(selectedTool.isImageExportPermittedForCurrentUser());
	}
	
	public List<String> getSubCommands() {
		Tool selectedTool = getSelectedTool();
		return selectedTool.getImageExportNames();
	}

	public void actionPerformed(ActionEvent e) {
		Tool tool = getSelectedTool();
		String imageExportName = e.getActionCommand();
		ScalingImageConsumer imageConsumer = new ScalingImageConsumer();
		try {
			// Any rendering failure is rethrown unchecked, so no chooser opens for that image.
			tool.exportImage(imageConsumer, imageExportName);
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
		PreviewSelectorAccessory previewSelectorAccessory = 
				new PreviewSelectorAccessory(imageConsumer);
		// If the preview reports that the image is not feasible, the method returns with no
		// dialog.
		if (previewSelectorAccessory.isImageFeasible()){
			int returnState = chooseFile(previewSelectorAccessory, imageExportName);
			if (returnState == JFileChooser.APPROVE_OPTION){
				// The approve branch and the other branch both close the scaling frame before
				// leaving.
				previewSelectorAccessory.closeScalingFrame();
				File dataExportFile = getSelectedFile();
				ExportFormat exportFormat = getSelectedExportFormat();
				MonitoredWorker<Void> worker = new ImageSavingWorker(getGenevestigator().getMainPanel(), 
						null, imageConsumer, dataExportFile, exportFormat.getExtension());
				worker.execute();
				// The chosen extension is passed along with the usage key.
				UsageCounterTracker.update(UsageCounterKeys.FEATURE_IMAGEEXPORT, exportFormat.getExtension());
			} else {
				previewSelectorAccessory.closeScalingFrame();
			}
		}
	}

}
