/*
 * Exports signal values for the current chip and genel selections to a delimited file.
 * createDataExportOptions builds naming scheme, data type, genel and data format option groups
 * from the platform and genel type. export then collects both selections, the chosen options, file
 * and format through inherited getters and runs a SignalDataSavingWorker.
 */
package client.action;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.export.DataExportOptions;
import client.export.OptionGroupUtils;
import client.export.file.format.DelimitedExportFormat;
import client.export.geo.worker.SignalDataSavingWorker;
import client.preferences.Preferences;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;

import constant.UsageCounterKeys;

import domain.mapping.GenelType;
import domain.organism.Platform;

import java.io.File;

public class SignalExportAction extends ChipGenelSelectionExportAction
{
	private static final long serialVersionUID = 1L;

	public SignalExportAction(Genevestigator genevestigator)
	{
		super("Current Selection - Signals...",
				"SignalExportAction", "Export signal data of selected samples and selected genes",
				genevestigator, "Export signals");
	}

	/**
	 * hasCompatibleMeasures affects only the genel option group. The platform drives the naming
	 * scheme and data type groups, and the naming scheme group also reads the data service and the
	 * user preferences.
	 */
	@Override
	protected DataExportOptions createDataExportOptions(Platform platform, GenelType genelType,
			boolean hasCompatibleMeasures)
	{
		DataExportOptions options = new DataExportOptions("Signal");
		DataService dataService = getGenevestigator().getDataService();
		Preferences preferences = getGenevestigator().getPreferencesManager().getPreferences();
		options.addOptionGroup(
				OptionGroupUtils.createNamingSchemeOptions(dataService, preferences, platform, genelType));
		options.addOptionGroup(OptionGroupUtils.createDataTypeOptionGroup(platform));
		options.addOptionGroup(OptionGroupUtils.createGenelOptions(hasCompatibleMeasures));
		options.addOptionGroup(OptionGroupUtils.createDataFormatOptions(true));
		return options;
	}

	@Override
	protected void export()
	{
		GenelType genelType = getGenelType();
		DataExportOptions options = getOptions();
		File exportFile = getSelectedFile();
		// The chosen format must be a DelimitedExportFormat; any other format type fails this cast
		// with ClassCastException.
		DelimitedExportFormat exportFormat = (DelimitedExportFormat) getSelectedExportFormat();
		MonitoredWorker<Void> worker = new SignalDataSavingWorker(getGenevestigator(),
				getChipSelection(), getGenelSelection(), genelType, options, exportFormat, exportFile);
		// The usage counter is updated once per export call, after execute has been called on the
		// worker.
		worker.execute();
		UsageCounterTracker.update(UsageCounterKeys.FEATURE_DATASETS_SIGNAL);
	}
}
