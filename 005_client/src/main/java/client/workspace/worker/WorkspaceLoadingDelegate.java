/*
 * Does the background part of loading a workspace file, then applies the results once loading is
 * done. doInBackground builds a translating identity map from data-service base data and
 * translation files. It then checks whether the gzip-compressed file holds XML or not, passes the
 * stream to the matching reader, and copies the reader's selections, preferences and messages into
 * fields. postProcess runs afterwards and adds the selections to the application's selection
 * managers. It activates a chip/genel pair whose organisms match, applies preferences once the
 * genel selection completes, shows any warnings and, for XML files, offers to save the workspace
 * again.
 */
package client.workspace.worker;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.model.selection.manager.CompletedProcessor;
import client.model.selection.manager.SelectionManager;
import client.preferences.Preferences;
import client.preferences.PreferencesManager;
import client.worker.MonitoredWorker;
import client.worker.WorkerType;
import client.worker.delegate.WorkerDelegate;
import client.workspace.json.JsonWorkspaceLoadingDelegate;
import client.workspace.translation.AliasNaturalKeyTranslator;
import client.workspace.translation.ChipNaturalKeyTranslator;
import client.workspace.translation.GenelNaturalKeyTranslator;
import client.workspace.translation.MeasureNaturalKeyTranslator;
import client.workspace.translation.RegexTranslatingIdentityMap;
import client.workspace.translation.WorkspaceTranslationUtils;
import client.workspace.xml.XMLWorkspaceLoadingDelegate;

import domain.NaturalKeyIdentifiable;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.key.NaturalKeyExtractor;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkspaceLoadingDelegate extends WorkerDelegate<Void> {

	private static Logger logger = LoggerFactory.getLogger(WorkspaceLoadingDelegate.class);

	/* Genevestigator instance to load workspace into */
	private final Genevestigator genevestigator;

	/* file the workspace is loaded from */
	private final File file;

	/* result: list of chip selections */
	private List<ChipSelection> chipSelections;

	/* result: list of genel selections */
	private List<GenelSelection> genelSelections;

	/* result: workspace preferences */
	private Preferences preferences;
	
	/* result: warning messages */
	private List<String> messages;

	/**
	 * Set in doInBackground and read in postProcess to decide whether to show the prompt to save
	 * again.
	 */
	private boolean workspaceIsOldXmlFormat;
	
	private final String XML_FORMAT_WARNING_TEXT = "The format of the file storing the loaded workspace is obsolete.\n" +
			"Please save this workspace as a new file.\n\n" +
			"Loading the workspace from this file might become impossible in future versions of\n" +
			"Genevestigator. Saving the workspace will automatically convert to the newest format.";

	private final String XML_FORMAT_WARNING_TITLE = "Load Workspace";
	
	public WorkspaceLoadingDelegate(MonitoredWorker<?> worker, Genevestigator genevestigator, File file) {

		super(worker, WorkerType.FILE_INPUT);
		this.genevestigator = genevestigator;
		this.file = file;
	}

	@Override
	public Void doInBackground() throws Exception {

		logger.info("Loading workspace from file: " + file.getAbsolutePath());

		/* get base data from data service */
		DataService dataService = genevestigator.getDataService();
		List<Organism> organisms = dataService.getOrganisms();
		List<NamingScheme> namingSchemes = dataService.getNamingSchemes();
		List<GenelType> genelTypes = dataService.getGenelTypes();

		/* setup the identity map and read any translation maps */
		RegexTranslatingIdentityMap<NaturalKeyIdentifiable> identityMap = new RegexTranslatingIdentityMap<>(
				new NaturalKeyExtractor());

		// Organism keys are translated with a map read from a file, and Genel keys get a derived
		// translation built from it by the given translator; the same pattern follows for
		// Platform/Measure and NamingScheme/Alias.
		Map<String, String> organismTranslationMap = WorkspaceTranslationUtils.readTranslationFromFile(Organism.class);
		identityMap.addTranslation(Organism.class, organismTranslationMap);
		identityMap.addDerivedTranslation(Genel.class, Organism.class, new GenelNaturalKeyTranslator());

		Map<String, String> platformTranslationMap = WorkspaceTranslationUtils.readTranslationFromFile(Platform.class);
		identityMap.addTranslation(Platform.class, platformTranslationMap);
		identityMap.addDerivedTranslation(Measure.class, Platform.class, new MeasureNaturalKeyTranslator());

		Map<String, String> namingSchemeTranslationMap = WorkspaceTranslationUtils
				.readTranslationFromFile(NamingScheme.class);
		identityMap.addTranslation(NamingScheme.class, namingSchemeTranslationMap);
		identityMap.addDerivedTranslation(Alias.class, NamingScheme.class, new AliasNaturalKeyTranslator());

		Map<String, String> chipCaptionTranslationMap = WorkspaceTranslationUtils.readTranslationFromFile(Chip.class);
		identityMap.addTranslation(Chip.class, chipCaptionTranslationMap);

		// Experiments use find/replace patterns registered as regex translations instead of a
		// plain key map, and Chip keys get a regex translation derived from them.
		Map<String, String> experimentFindReplaceMap = WorkspaceTranslationUtils.readPatternsFromFile(Experiment.class);
		identityMap.addRegexTranslation(Experiment.class, experimentFindReplaceMap);
		identityMap.addDerivedRegexTranslation(Chip.class, Experiment.class, new ChipNaturalKeyTranslator());
		
		// This map is not put into the identity map; only the JSON reader receives it.
		Map<String, String> alternativePlatformMap = WorkspaceTranslationUtils.readAlternativesFromFile(Platform.class);

		// Registers the base data from the data service so the reader can resolve organisms,
		// naming schemes and genel types by natural key.
		identityMap.add(organisms);
		identityMap.add(namingSchemes);
		identityMap.add(genelTypes);

		/* load the workspace and get selections */
		BufferedInputStream inputStream = new BufferedInputStream(new GZIPInputStream(new FileInputStream(file)));
		workspaceIsOldXmlFormat = isXML(inputStream);
		
		// A stream starting with the XML declaration goes to the XML reader; anything else goes to
		// the JSON reader, which also receives the alternative platform map.
		AbstractWorkspaceLoadingDelegate delegate = workspaceIsOldXmlFormat ? 
				new XMLWorkspaceLoadingDelegate(dataService, identityMap) :
				new JsonWorkspaceLoadingDelegate(dataService, identityMap, alternativePlatformMap);
		delegate.load(inputStream);
		chipSelections = delegate.getChipSelections();
		genelSelections = delegate.getGenelSelections();
		preferences = delegate.getPreferences();
		messages = delegate.getMessages();

		return null;
	}

	/**
	 * Peeks at up to 20 bytes, then rewinds, so the chosen reader still sees the stream from its
	 * first byte. If fewer bytes are read, the rest of the array stays zero. Only the first five
	 * characters decide the result.
	 */
	private boolean isXML(InputStream inputStream) throws IOException {
		byte[] bytes = new byte[20];
		inputStream.mark(20);
		inputStream.read(bytes, 0, 20);
		inputStream.reset();
		String asciiString = new String(bytes);
		
		// True only when the decompressed content begins with the literal XML declaration opener,
		// so XML without a declaration goes to the JSON reader.
		return asciiString.startsWith("<?xml");
	}

	public void postProcess() {

		addSelectionsToManagers();

		/*
		 * Make a selection active
		 * 
		 * 1. check if it can be made active right away
		 */
		CompletedProcessor completedProcessor = null;
		// Preferences are applied only through this processor, so a workspace without preferences
		// leaves the current preferences unchanged.
		if (preferences != null) {
			completedProcessor = new CompletedProcessor() {

				@Override
				public void completed(SelectionManager<?> selectionManager) {

					/* genel selection completed processor should unregister itself! */
					selectionManager.setCompletedProcessor(null);

					PreferencesManager preferencesManager = genevestigator.getPreferencesManager();
					preferencesManager.setNamingSchemeByOrganism(preferences.getNamingSchemeByOrganism());
					preferencesManager.setColorSchemeGreenBlackRed(preferences.isColorSchemeGreenBlackRed());
					preferencesManager.setGenelType(preferences.getGenelType());
					preferencesManager.setShowGenel(preferences.getShowGenel());

				}
			};
		}
		// Either registers the processor on the genel manager or, when no matching pair exists,
		// runs it straight away.
		makeSelectionsActive(completedProcessor);

		// With no messages only success is logged. Otherwise the application-modal warning dialog
		// is shown, and setVisible(true) blocks until the dialog is closed, so the format prompt
		// below appears only after that.
		if (messages.isEmpty()) {
			logger.info("Workspace loading successful.");
		} else {
			LoadingWarningDialog dialog = new LoadingWarningDialog(genevestigator, genevestigator.getMainPanel(), genevestigator.getUserManagement());
			dialog.setMessages(messages);
			dialog.pack();
			dialog.setVisible(true);
			logger.info("Workspace loading with warning messages.");
		}
		
		if(workspaceIsOldXmlFormat) {
			Object[] options = { "OK", "Save Workspace ..." };
			// Index 1 is the save choice, which is also the default button; closing the pane or
			// choosing OK does nothing further.
			int selected = JOptionPane.showOptionDialog(genevestigator.getMainPanel(),
					XML_FORMAT_WARNING_TEXT, XML_FORMAT_WARNING_TITLE,
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);

			if (selected == 1) {
				// Looks up the save action by name and runs it as if the user had triggered it.
				genevestigator.getActionManager().get("SaveWorkspaceAction").actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Called from option pane"));
			}			
		}

	}

	/**
	 * Adds every loaded selection in list order; activation happens separately afterwards.
	 */
	private void addSelectionsToManagers() {
		SelectionManager<Chip> chipSelectionManager = genevestigator.getChipSelectionManager();
		for (ChipSelection chipSelection : chipSelections) {
			chipSelectionManager.add(chipSelection);
		}
		SelectionManager<Genel> genelSelectionManager = genevestigator.getGenelSelectionManager();
		for (GenelSelection genelSelection : genelSelections) {
			genelSelectionManager.add(genelSelection);
		}

	}

	private void makeSelectionsActive(CompletedProcessor completedProcessor) {
		SelectionManager<Chip> chipSelectionManager = genevestigator.getChipSelectionManager();
		SelectionManager<Genel> genelSelectionManager = genevestigator.getGenelSelectionManager();

		/*
		 * 1. Search for a matching chip / genel pair
		 */
		for (ChipSelection chipSelection : chipSelections) {
			for (GenelSelection genelSelection : genelSelections) {
				// Organisms are compared with == rather than equals. The first chip selection, in
				// list order, with any genel selection of the same organism wins; e.g. chips [A
				// with plant platform, B with human platform] and genels [human] activate B
				// together with the human genel selection.
				if (chipSelection.getPlatform().getOrganism() == genelSelection.getOrganism()) {
					/* Match! */
					genelSelectionManager.setSelection(null);
					chipSelectionManager.setSelection(chipSelection);
					genelSelectionManager.setCompletedProcessor(completedProcessor);
					genelSelectionManager.setSelection(genelSelection);
					return;
				}
			}
		}

		/*
		 * No match found => run the completed processor directly on the genelSelectionManager so that the
		 * preferences are still applied
		 */
		if (completedProcessor != null) {
			// With no matching pair, no selection is activated here; with null preferences nothing
			// runs at all.
			completedProcessor.completed(genelSelectionManager);
		}
	}

}
