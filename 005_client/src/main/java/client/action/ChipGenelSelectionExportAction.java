/*
 * Base for exports that combine the samples of the current chip selection with genes.
 * actionPerformed takes the platform and technology from the chip selection and checks whether the
 * current genel selection has measures on that platform. It uses the selection's genel type if so,
 * and the preferred type otherwise. It then asks the subclass for option groups, lets it customize
 * the panel, shows the file dialog and, unless cancelled, calls export. The getters expose state
 * from the last actionPerformed call, so they are meaningful only during or after it.
 */
package client.action;

import client.base.Genevestigator;
import client.export.DataExportOptions;
import client.export.DataExportOptionsPanel;
import client.export.file.format.CSVExportFormat;
import client.export.file.format.TSVExportFormat;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.util.GenelMeasureUtils;

import constant.Technology;

import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Abstract class for data export with need of choosing chips at the genevestigator instance, as well
 * as choosing or being provided with a list of genels.
 */
public abstract class ChipGenelSelectionExportAction extends DataSetExportAction {

	private static final long serialVersionUID = 1L;
	/**
	 * These three fields are set in actionPerformed and stay null until its first call.
	 */
	private GenelType genelType;
	private Technology technology;
	private DataExportOptions options;

	public ChipGenelSelectionExportAction(String name, String actionCommandKey,
			String shortDescription, Genevestigator genevestigator, String dialogTitle) {
		// Registers the CSV and TSV formats by default.
		this(name, actionCommandKey, shortDescription, genevestigator, dialogTitle, true);
	}

	public ChipGenelSelectionExportAction(String name, String actionCommandKey,
			String shortDescription, Genevestigator genevestigator, String dialogTitle,
			boolean addDefaultExportFormats) {
		super(name, actionCommandKey, shortDescription, genevestigator, dialogTitle);

		// With false no format is registered here, leaving the subclass to add its own.
		if (addDefaultExportFormats) {
			addExportFormat(new CSVExportFormat());
			addExportFormat(new TSVExportFormat());
		}
	}

	@Override
	protected final void initializeListener() {
		// Both selections are observed, though updateEnabled below checks only the chip selection.
		initializeChipSelectionListener();
		initializeGenelSelectionListener();
	}

	@Override
	protected final void updateEnabled() {
		ChipSelection chipSelection = getChipSelection();
		setEnabled(chipSelection != null && !chipSelection.getChips(true).isEmpty());
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ChipSelection chipSelection = getChipSelection();
		Platform platform = chipSelection.getPlatform();
		technology = platform.getTechnology();

		GenelSelection genelSelection = getGenelSelection();
		boolean hasCompatibleMeasures = hasCompatibleMeasures(platform, genelSelection);
		// Example: a genel selection from a different organism than the platform's, or one whose
		// genels have no measures on it, falls back to the preferred genel type.
		genelType = hasCompatibleMeasures ? genelSelection.getGenelType() : getGenevestigator()
				.getPreferencesManager().getPreferences().getGenelType();

		options = createDataExportOptions(platform, genelType, hasCompatibleMeasures);
		DataExportOptionsPanel dataExportOptionsPanel =
				new DataExportOptionsPanel(options, false, true);
		// Gets the same technology just stored in the field, so customize and getTechnology agree.
		customize(dataExportOptionsPanel, platform.getTechnology());

		int returnState = chooseFile(dataExportOptionsPanel, options.getName());
		// On cancel no export runs, but the technology, genel type and options fields have already
		// been overwritten.
		if (returnState == JFileChooser.CANCEL_OPTION) {
			return;
		}
		export();
	}

	protected abstract DataExportOptions createDataExportOptions(Platform platform,
			GenelType genelType, boolean hasCompatibleMeasures);

	protected void customize(DataExportOptionsPanel dataExportOptionsPanel, Technology technology) {}

	protected abstract void export();

	/**
	 * @return the genel type of the current genel selection if it has compatible measures, otherwise
	 *         the default genel type from the preferences.
	 */
	protected final GenelType getGenelType() {
		return genelType;
	}

	/**
	 * @return the Technology enum. Available after the Choose Export Options dialog is shown.
	 */
	protected final Technology getTechnology() {
		return technology;
	}

	/**
	 * @return the exportOptions chosen in the Choose Export Options dialog, only available after the
	 *         dialog is shown.
	 */
	protected final DataExportOptions getOptions() {
		return options;
	}

	private boolean hasCompatibleMeasures(Platform platform, GenelSelection genelSelection) {
		// Organisms are compared by reference, so the platform and the selection must point to the
		// same Organism instance.
		if (genelSelection != null && platform.getOrganism() == genelSelection.getOrganism()
				&& !genelSelection.getGenels(true).isEmpty()) {
			List<Genel> genels = genelSelection.getGenels(true);
			Map<Genel, Measure> measureByGenels =
					getGenevestigator().getDataService().getMeasureByGenels(platform, genels);
			List<Measure> measures = GenelMeasureUtils.getMeasures(measureByGenels);
			// Compatible when the measures collected from the genel-to-measure map are non-empty.
			return !measures.isEmpty();
		}

		return false;
	}

}
