/*
 * Exports the annotations of the samples in the current chip selection to a CSV or TSV file.
 * actionPerformed builds the option groups and lets the user pick a file and options. It then
 * merges the chosen additional-data, aggregates and cell-level options into one set of GEO export
 * options and starts an AnnotationDataSavingWorker before counting the feature use. The action is
 * enabled only while getChipsAll(true) of the current chip selection is non-empty.
 */
package client.action;

import client.base.Genevestigator;
import client.export.DataExportOptions;
import client.export.DataExportOptionsPanel;
import client.export.OptionGroupUtils;
import client.export.data.AdditionalDataOption;
import client.export.data.AggregatesOption;
import client.export.data.CellLevelOption;
import client.export.data.GEOExportableOption;
import client.export.file.format.CSVExportFormat;
import client.export.file.format.DelimitedExportFormat;
import client.export.file.format.TSVExportFormat;
import client.export.geo.GEOExportOption;
import client.export.geo.worker.AnnotationDataSavingWorker;
import client.model.selection.ChipSelection;
import client.usage.UsageCounterTracker;
import client.worker.MonitoredWorker;

import constant.Technology;
import constant.UsageCounterKeys;

import domain.experiment.Chip;
import domain.management.User;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;

import util.UserUtils;

public class AnnotationExportAction extends DataSetExportAction {

	private static final long serialVersionUID = 1L;

	public AnnotationExportAction(Genevestigator genevestigator) {
		super("Current Selection - Annotations...", "AnnotationExportAction",
				"Export annotations of current selected samples", genevestigator,
				"Export annotations");
		addExportFormat(new CSVExportFormat());
		addExportFormat(new TSVExportFormat());
	}

	@Override
	protected void initializeListener() {
		// Only chip selection changes are observed, because the export uses samples and no genes.
		initializeChipSelectionListener();
	}

	@Override
	protected void updateEnabled() {
		ChipSelection chipSelection = getChipSelection();
		setEnabled(chipSelection != null && !chipSelection.getChipsAll(true).isEmpty());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DataExportOptions options = createDataExportOptions();
		DataExportOptionsPanel dataExportOptionsPanel = new DataExportOptionsPanel(options);
		// The file and format picked in this dialog are read back below through getSelectedFile
		// and getSelectedExportFormat.
		int returnState = chooseFile(dataExportOptionsPanel, options.getName());

		// Only the cancel result returns early; any other return state goes on to the export.
		if (returnState == JFileChooser.CANCEL_OPTION) {
			return;
		}

		File dataExportFile = getSelectedFile();
		ChipSelection chipSelection = getChipSelection();
		Platform platform = chipSelection.getPlatform();
		// The same chip set that updateEnabled checks, so it is non-empty whenever the action was
		// enabled.
		Set<Chip> chips = chipSelection.getChipsAll(true);
		List<AdditionalDataOption> additionalDataOptions = OptionGroupUtils
				.getSelectedAdditionalDataOptions(options);
		List<AggregatesOption> aggregatesOptions = OptionGroupUtils.getSelectedAggregatesOptions(options);
		List<CellLevelOption> cellLevelOptions = OptionGroupUtils.getSelectedCellLevelOptions(options);

		Set<GEOExportOption> annotationOptions = new HashSet<>();
		// The internal format overrides the user's other additional-data choices with a fixed set:
		// category ids in the header only, split tuples, repository links and notes, publication
		// links and bibliographic references.
		if (additionalDataOptions.contains(AdditionalDataOption.INTERNAL_FORMAT)) {
			annotationOptions.addAll(Set.of(GEOExportOption.CATEGORY_ID_IN_HEADER_ONLY,
					GEOExportOption.SPLIT_TUPLES, GEOExportOption.REPOSITORY_LINKS,
					GEOExportOption.REPOSITORY_NOTES,
					GEOExportOption.PUBLICATION_LINKS, GEOExportOption.BIBLIOGRAPHIC_REFERENCES));
		} else {
			// Replaces the empty set with the converted choices; aggregates and cell-level options
			// are added afterwards to whichever set was chosen.
			annotationOptions = GEOExportableOption.toGEOExportOption(additionalDataOptions);
		}
		annotationOptions.addAll(GEOExportableOption.toGEOExportOption(aggregatesOptions));
		annotationOptions.addAll(GEOExportableOption.toGEOExportOption(cellLevelOptions));

		// Relies on the selected format being one of the delimited formats registered in the
		// constructor.
		DelimitedExportFormat exportFormat = (DelimitedExportFormat) getSelectedExportFormat();
		MonitoredWorker<Void> worker = new AnnotationDataSavingWorker(getGenevestigator(), platform,
				chips, annotationOptions, exportFormat, dataExportFile);
		worker.execute();

		// Counted as soon as the worker is started, before the export completes.
		UsageCounterTracker.update(UsageCounterKeys.FEATURE_DATASETS_ANNOTATION);
	}

	private DataExportOptions createDataExportOptions() {
		DataExportOptions options = new DataExportOptions("Annotation");
		Technology technology = getChipSelection().getPlatform().getTechnology();
		User user = getGenevestigator().getDataService().getUser();
		// Whether the user holds the D_CURATION permission is passed on to decide the
		// additional-data options offered.
		OptionGroupUtils.addAdditionalDataOptions(options, UserUtils.hasPermission(user, "D_CURATION"));
		OptionGroupUtils.addAggregatesOptions(options, user, technology, false);
		OptionGroupUtils.addCellNameFormatOptions(options, technology, user);
		return options;
	}

}
