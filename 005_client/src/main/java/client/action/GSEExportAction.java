/*
 * Exports one experiment's data as a GEO Series Matrix text file. actionPerformed starts a worker
 * that loads experiment summaries, and its post-processor opens a single-experiment selection
 * dialog. The code then builds export options for that experiment's platform and asks for a file
 * with those options shown. Finally it starts a GSEDataSavingWorker with the chosen data type,
 * format, genel type and category-id flag. The action is enabled at construction, and its listener
 * and enablement hooks are empty, so it follows no current selection.
 */
package client.action;

import client.base.Genevestigator;
import client.component.dialog.experimentselection.ExperimentSummariesData;
import client.component.dialog.experimentselection.ExperimentSummariesDataLoadingWorker;
import client.component.dialog.experimentselection.SingleExperimentSelectionDialog;
import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.DataExportOptionsPanel;
import client.export.OptionGroupUtils;
import client.export.data.AdditionalDataOption;
import client.export.data.DataFormatOption;
import client.export.file.format.ExportFormat;
import client.export.geo.worker.GSEDataSavingWorker;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import constant.DataType;
import constant.UsageCounterKeys;

import domain.mapping.GenelType;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

import transfer.ExperimentSummary;

public class GSEExportAction extends DataSetExportAction {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Appended to the experiment number to form the default file name; for example, number 1234
	 * gives 1234_series_matrix.
	 */
	private static final String FILE_SUFFIX = "_series_matrix";

	public GSEExportAction(Genevestigator genevestigator) {
		super("Single Experiment (GSE)...", "GSEExportAction",
				"Export data of a single experiment as GEO Series Matrix", genevestigator, "Export experiment");
		setEnabled(true);
		addExportFormat(new ExportFormat("GEO Series Matrix", "txt"));
	}
	
	@Override
	protected void initializeListener() {
		// nothing to init
	}

	@Override
	protected void updateEnabled() {
		// nothing to update
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PostProcessor<ExperimentSummariesData> postProcessor = 
				new PostProcessor<ExperimentSummariesData>() {
			@Override
			public void run(ExperimentSummariesData experimentSummariesData) {
				showExperimentSelectionDialog(experimentSummariesData);
			}
		};
		MonitoredWorker<ExperimentSummariesData> worker = 
				new ExperimentSummariesDataLoadingWorker(getGenevestigator(), null, true, postProcessor);
		worker.execute();
	}

	private void showExperimentSelectionDialog(ExperimentSummariesData experimentSummariesData) {
		SingleExperimentSelectionDialog experimentSelectionDialog = 
				new SingleExperimentSelectionDialog(genevestigator, experimentSummariesData);
		experimentSelectionDialog.setVisible(true);
		// Leaving the dialog with its Cancel command ends the export before any platform lookup or
		// file dialog.
		if (experimentSelectionDialog.getActionCommand() == "Cancel") {
			return;
		}
		ExperimentSummary experimentSummary = experimentSelectionDialog.getExperimentSummary();
		FilteringChipSelectionRule chipSelectionRule = experimentSelectionDialog.getChipSelectionRule();
		DataService dataService = genevestigator.getDataService();
		// The platform decides which data types the options panel offers, through
		// createDataExportOptions.
		Platform platform = dataService.getReference(Platform.class, experimentSummary.getPlatformId());
		DataExportOptions options = createDataExportOptions(platform);
		DataExportOptionsPanel dataExportOptionsPanel = new DataExportOptionsPanel(options, false, true);
		int returnState = chooseFile(dataExportOptionsPanel, experimentSummary.getNbr() + FILE_SUFFIX);
		// The file, the selected options and the user's genel-type preference are all read after
		// the chooser closes, so the choices made in the options panel are the ones exported.
		if (returnState != JFileChooser.CANCEL_OPTION){
			File dataExportFile = getSelectedFile();
			GenelType genelType = genevestigator.getPreferencesManager().getPreferences().getGenelType();
			List<AdditionalDataOption> additionalDataOptions =	OptionGroupUtils.getSelectedAdditionalDataOptions(options);
			// The worker receives category id as a plain boolean, which is true only when that
			// additional option was selected.
			boolean includeCategoryId = additionalDataOptions.contains(AdditionalDataOption.CATEGORY_ID);
			DataType dataType = OptionGroupUtils.getSelectedDataType(options);
			DataFormatOption dataFormatOption = OptionGroupUtils.getSelectedDataFormatOption(options);
			MonitoredWorker<Void> worker = 
					new GSEDataSavingWorker(genevestigator, experimentSummary, chipSelectionRule,
							dataType, dataFormatOption, genelType, includeCategoryId, dataExportFile);
			worker.execute();
			// Usage is counted as soon as the save worker is started, not when it completes.
			UsageCounterTracker.update(UsageCounterKeys.FEATURE_DATASETS_GSE);
		}
	}

	/**
	 * Adds the groups in this order: the category-id option, the platform-specific data types,
	 * then the data formats.
	 */
	private DataExportOptions createDataExportOptions(Platform platform) {
		DataExportOptions options = new DataExportOptions("GEO");
		OptionGroupUtils.addCategoryIdOption(options);
		options.addOptionGroup(OptionGroupUtils.createDataTypeOptionGroup(platform));
		options.addOptionGroup(OptionGroupUtils.createDataFormatOptions(false));
		return options;
	}
	
}
