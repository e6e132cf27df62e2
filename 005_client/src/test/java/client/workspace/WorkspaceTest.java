/*
 * Tests saving and loading workspaces. Selections and preferences are put into a started client
 * and written with the JSON saving delegate or the save worker. A second client reads them with
 * the loading delegate, running doInBackground on the test thread and postProcess on the event
 * thread. Further tests cover opening from a path, Load with replace and Merge, a failed save, an
 * older gzip XML file with old keys, a file that is not a workspace, and the autosave file under a
 * redirected user home. Each test exits the clients it started at its end.
 */
package client.workspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.action.LoadWorkspaceAction;
import client.base.Genevestigator;
import client.base.OpenWorkspaceHandler;
import client.component.searchtype.SearchTypes;
import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.SelectionItem;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.preferences.Preferences;
import client.workspace.json.JsonWorkspaceSavingDelegate;
import client.workspace.worker.WorkspaceLoadingDelegate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import constant.GenelTypes;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.mapping.NamingScheme;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Color;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.ExperimentUtils;

/**
 * Saves and loads workspaces as File > Save / Load / Merge Workspace do, through their workers or, to read each step,
 * through the saving and loading delegates the workers run (the loading post-processing on the EDT).
 */
public class WorkspaceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Genevestigator start() throws Exception {
		return GenevestigatorTestSupport.start(0);
	}

	private static Organism organism(DataService dataService, String shortCaption) {
		// Fails with NoSuchElementException when no organism has that short caption.
		return dataService.getOrganisms().stream().filter(o -> o.getShortCaption().equals(shortCaption)).findFirst().get();
	}

	private static NamingScheme namingScheme(DataService dataService, String caption) {
		return dataService.getNamingSchemes().stream().filter(n -> n.getCaption().equals(caption)).findFirst().get();
	}

	private static List<GenelItem> genelItems(DataService dataService, Organism organism, String... symbols) {
		List<GenelItem> items = new ArrayList<>();
		for (Genel genel : dataService.getSearchResults(organism, null, GenelTypes.GENE, Arrays.asList(symbols),
				SearchTypes.CAPTION_EXACT).getAliasesByGenel().keySet()) {
			// Only the first gene found is active and every item is red. A two-gene selection
			// therefore has exactly one active gene, which the loaded result is checked against.
			items.add(new GenelItem(genel, items.isEmpty(), Color.RED));
		}
		return items;
	}

	private static Set<String> captions(Collection<Chip> chips) {
		// A TreeSet sorts and drops duplicates, so chip sets compare regardless of order.
		return chips.stream().map(Chip::getCaption).collect(Collectors.toCollection(TreeSet::new));
	}

	private static void load(Genevestigator genevestigator, File file) throws Exception {
		// Runs the loading the way its worker does, but synchronously: the background part on this
		// thread, then post-processing on the event thread.
		WorkspaceLoadingDelegate delegate = new WorkspaceLoadingDelegate(null, genevestigator, file);
		delegate.doInBackground();
		SwingUtilities.invokeAndWait(delegate::postProcess);
	}

	@Test
	public void savedWorkspaceIsGzipJsonAndLoadsItsSelectionsSignatureAndPreferences() throws Exception {
		Genevestigator genevestigator = start();
		DataService dataService = genevestigator.getDataService();
		// Fails if the human organism has no platform with that short caption.
		Platform platform = organism(dataService, "Human").getPlatforms().stream()
				.filter(p -> p.getShortCaption().equals("HG-U133 Plus 2")).findFirst().get();
		// Loads the platform's data before its experiments are read.
		dataService.loadDataForPlatform(platform);
		Experiment experiment = dataService.getExperiments(platform).get(0);
		List<Chip> chips = ExperimentUtils.getChipsForExperiment(experiment);
		ChipSelection samples = new ChipSelection("Atlas", true, List.of(new ExperimentItem(experiment,
				List.of(new SelectionItem<>(chips.get(0), true), new SelectionItem<>(chips.get(1), false)), true)));
		// genes of the other organism: no pair of selections of one organism to make current, no data to load
		Organism mouse = organism(dataService, "Mouse");
		GenelSelection genes = new GenelSelection("Liver genes", true, genelItems(dataService, mouse, "Alb", "Ttr"));
		List<GenelItem> signatureItems = genelItems(dataService, mouse, "Trp53");
		Signature signature = new Signature("p53 signature", true, signatureItems, new SignatureData(
				Signature.ValueType.RELATIVE, Signature.ValueScale.LOG2, Map.of(signatureItems.get(0).getElement(), 1.5f)));
		Organism human = organism(dataService, "Human");
		// Copies the current naming schemes so that only the human entry changes and the other
		// organisms keep theirs.
		Map<Organism, NamingScheme> namingSchemes = new LinkedHashMap<>(
				genevestigator.getPreferencesManager().getPreferences().getNamingSchemeByOrganism());
		namingSchemes.put(human, namingScheme(dataService, "Entrez gene"));
		// Selections and preferences are changed on the event thread, as the UI would change them.
		SwingUtilities.invokeAndWait(() -> {
			genevestigator.getChipSelectionManager().add(samples);
			genevestigator.getGenelSelectionManager().add(genes);
			genevestigator.getGenelSelectionManager().add(signature);
			genevestigator.getPreferencesManager().setColorSchemeGreenBlackRed(false);
			genevestigator.getPreferencesManager().setNamingSchemeByOrganism(namingSchemes);
		});

		File file = new File(folder.getRoot(), "mine.gv4");
		// Called directly, so the file is complete when the next line runs.
		new JsonWorkspaceSavingDelegate(null, genevestigator, file).doInBackground();
		// written to a temporary part file, then renamed
		assertArrayEquals(new String[] { "mine.gv4" }, folder.getRoot().list());
		// The saved file is gzip-compressed JSON with a workspace header holding version and
		// userName.
		try (InputStreamReader reader = new InputStreamReader(new GZIPInputStream(Files.newInputStream(file.toPath())))) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			assertEquals("4.5", json.getAsJsonObject("workspace").get("version").getAsString());
			assertEquals(GenevestigatorTestSupport.EMAIL, json.getAsJsonObject("workspace").get("userName").getAsString());
		}

		// A second, fresh client, so everything checked below must come from the file.
		Genevestigator loaded = start();
		load(loaded, file);
		List<Selection<Chip>> chipSelections = loaded.getChipSelectionManager().getSelections();
		assertEquals(1, chipSelections.size());
		ChipSelection loadedSamples = (ChipSelection) chipSelections.get(0);
		assertEquals("Atlas", loadedSamples.getName());
		// getChipsAll includes the inactive chip; the active-only call below returns just the
		// first.
		assertEquals(captions(chips.subList(0, 2)), captions(loadedSamples.getChipsAll()));
		assertEquals(captions(chips.subList(0, 1)), captions(loadedSamples.getChipsAll(true)));
		List<Selection<Genel>> genelSelections = loaded.getGenelSelectionManager().getSelections();
		assertEquals(List.of("Liver genes", "p53 signature"),
				genelSelections.stream().map(Selection::getName).collect(Collectors.toList()));
		GenelSelection loadedGenes = (GenelSelection) genelSelections.get(0);
		assertEquals(Set.of("Alb", "Ttr"), loadedGenes.getGenels().stream().map(Genel::getCaption).collect(Collectors.toSet()));
		assertEquals(1, loadedGenes.getGenels(true).size());
		assertEquals(Color.RED, loadedGenes.getGenelItems().get(0).getColor());
		Signature loadedSignature = (Signature) genelSelections.get(1);
		assertEquals(Signature.ValueType.RELATIVE, loadedSignature.getValueType());
		assertEquals(List.of(1.5f), new ArrayList<>(loadedSignature.getValueByGenel().values()));
		Preferences preferences = loaded.getPreferencesManager().getPreferences();
		assertFalse(preferences.isColorSchemeGreenBlackRed());
		// The organism is looked up in the loaded client's data service.
		assertEquals("Entrez gene", preferences.getNamingSchemeByOrganism().get(organism(loaded.getDataService(), "Human")).getCaption());
		genevestigator.exit();
		loaded.exit();
	}

	private static void await(BooleanSupplier condition) throws Exception {
		// Polls every 50 ms and fails after 20 s. It then flushes the event queue so that work
		// queued on the event thread has run before the caller checks.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Through the workers the program runs: Save Workspace, -open FILE, then Load (replace) and Merge Workspace. */
	@Test
	public void openedWorkspaceFillsAnEmptyOneThenLoadReplacesAndMergeAdds() throws Exception {
		Genevestigator saving = start();
		GenelSelection genes = new GenelSelection("Liver genes", true,
				genelItems(saving.getDataService(), organism(saving.getDataService(), "Mouse"), "Alb"));
		SwingUtilities.invokeAndWait(() -> saving.getGenelSelectionManager().add(genes));
		// Adding a selection marks the workspace changed; a finished save must clear the flag
		// again.
		assertTrue(saving.isWorkspaceChanged());
		File file = new File(folder.getRoot(), "mine.gv4");
		CountDownLatch saved = new CountDownLatch(1);
		// The callback runs when saving ends, and the latch waits up to 20 s for it.
		WorkspaceExternalizer.save(saving, file, result -> saved.countDown());
		assertTrue(saved.await(20, TimeUnit.SECONDS));
		assertFalse(saving.isWorkspaceChanged());

		Genevestigator genevestigator = start();
		OpenWorkspaceHandler.openWorkspaceFile(genevestigator, file.getPath(), true);
		// Opening into an empty workspace must end with content and no unsaved change.
		await(() -> !genevestigator.isWorkspaceEmpty() && !genevestigator.isWorkspaceChanged());
		Selection<Genel> opened = genevestigator.getGenelSelectionManager().getSelections().get(0);
		assertEquals("Liver genes", opened.getName());

		// With true the load replaces the workspace: the opened selection object is gone and one
		// loaded selection remains.
		SwingUtilities.invokeAndWait(() -> new LoadWorkspaceAction(null, null, genevestigator, file, true).actionPerformed(null));
		await(() -> !genevestigator.getGenelSelectionManager().getSelections().contains(opened)
				&& genevestigator.getGenelSelectionManager().getSelections().size() == 1);
		// With false the same file is merged, so its selection is added again, giving two, and the
		// workspace counts as changed.
		SwingUtilities.invokeAndWait(() -> new LoadWorkspaceAction(null, null, genevestigator, file, false).actionPerformed(null));
		await(() -> genevestigator.getGenelSelectionManager().getSelections().size() == 2);
		assertTrue(genevestigator.isWorkspaceChanged());
		saving.exit();
		genevestigator.exit();
	}

	@Test
	public void failedSaveLeavesNoPartFile() throws Exception {
		Genevestigator genevestigator = start();
		// a folder that is in the way of the workspace file
		File file = folder.newFolder("mine.gv4");
		new File(file, "content").createNewFile();
		JsonWorkspaceSavingDelegate delegate = new JsonWorkspaceSavingDelegate(null, genevestigator, file);
		assertThrows(IOException.class, delegate::doInBackground);
		// Removing the temporary file is the caller's job; afterwards only the folder remains.
		delegate.deleteTmpFile(); // as the saving worker does when saving failed
		assertArrayEquals(new String[] { "mine.gv4" }, folder.getRoot().list());
		genevestigator.exit();
	}

	/** The XML workspace of older versions, with the keys of that time: the translation maps give today's. */
	@Test
	public void olderXmlWorkspaceLoadsWithTranslatedKeysAndItsWarning() throws Exception {
		ExternalizableItemDescriptor experiment = new ExternalizableItemDescriptor(
				new ExternalizableIdentifier(Experiment.class.getName(), "HS-1"), true, new ArrayList<>(List.of(
						new ExternalizableItemDescriptor(new ExternalizableIdentifier(Chip.class.getName(), "HS-1;GSM901011"), true, null))));
		ChipSelectionDescriptor samples = new ChipSelectionDescriptor("Legacy samples", true, new ArrayList<>(List.of(experiment)),
				new ExternalizableIdentifier(Platform.class.getName(), "HS_AFFY_U133_PLUS_2"));
		GenealiasSelectionDescriptor genes = new GenealiasSelectionDescriptor("Legacy genes", true, new ArrayList<>(List.of(
				new ExternalizableGenealiasItemDescriptor(new ExternalizableIdentifier(Alias.class.getName(), "Mus musculus;Symbol;Trp53"), true, Color.BLUE))),
				new ExternalizableIdentifier(Organism.class.getName(), "Mus musculus"));
		// Older preferences: the color flag and a naming scheme per organism under the keys of
		// that time.
		PreferencesDescriptor preferences = new PreferencesDescriptor();
		preferences.setColorSchemeGreenBlackRed(false);
		preferences.setGenemodelByOrganism(new LinkedHashMap<>(Map.of(new ExternalizableIdentifier(Organism.class.getName(), "Homo sapiens"),
				new ExternalizableIdentifier(NamingScheme.class.getName(), "Entrez"))));
		File file = folder.newFile("legacy.gv4");
		try (XMLEncoder encoder = new XMLEncoder(new GZIPOutputStream(new FileOutputStream(file)))) {
			encoder.setPersistenceDelegate(WorkspaceDescriptor.class, WorkspaceDescriptor.getPersistenceDelegate());
			// the map property as the files of that time hold it
			encoder.setPersistenceDelegate(PreferencesDescriptor.class, new DefaultPersistenceDelegate() {
				@Override
				protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
					super.initialize(type, oldInstance, newInstance, out);
					out.writeStatement(new Statement(oldInstance, "setGenemodelByOrganism",
							new Object[] { ((PreferencesDescriptor) oldInstance).getNamingSchemeByOrganism() }));
				}
			});
			encoder.writeObject(new WorkspaceDescriptor("4.3", new Date(0), "user@example.org"));
			encoder.writeObject(new ArrayList<>(List.of(samples)));
			encoder.writeObject(new ArrayList<>(List.of(genes)));
			encoder.writeObject(preferences);
		}

		Genevestigator genevestigator = start();
		WorkspaceLoadingDelegate delegate = new WorkspaceLoadingDelegate(null, genevestigator, file);
		delegate.doInBackground();
		// the last step of loading asks to save in the current format: OK keeps the file as it is
		String warning = GenevestigatorTestSupport.answerDialog(0, () -> {
			delegate.postProcess();
			return null;
		});
		assertTrue(warning, warning.contains("The format of the file storing the loaded workspace is obsolete."));

		ChipSelection loadedSamples = (ChipSelection) genevestigator.getChipSelectionManager().getSelections().get(0);
		// The older platform key resolves to today's platform.
		assertEquals("HG-U133 Plus 2", loadedSamples.getPlatform().getShortCaption());
		assertEquals(Set.of("GSM901011"), captions(loadedSamples.getChipsAll()));
		GenelSelection loadedGenes = (GenelSelection) genevestigator.getGenelSelectionManager().getSelections().get(0);
		// The older organism name resolves to today's mouse organism.
		assertEquals("Mouse", loadedGenes.getOrganism().getShortCaption());
		assertEquals("Trp53", loadedGenes.getGenels().get(0).getCaption());
		Preferences loadedPreferences = genevestigator.getPreferencesManager().getPreferences();
		assertFalse(loadedPreferences.isColorSchemeGreenBlackRed());
		// The naming scheme is looked up through the organism of the loaded platform.
		assertEquals("Entrez gene", loadedPreferences.getNamingSchemeByOrganism()
				.get(loadedSamples.getPlatform().getOrganism()).getCaption());
		genevestigator.exit();
	}

	@Test
	public void fileThatIsNoWorkspaceIsRefusedAndChangesNothing() throws Exception {
		Genevestigator genevestigator = start();
		File file = folder.newFile("notes.gv4");
		// Plain text under a workspace file name, which the loader must refuse.
		Files.writeString(file.toPath(), "not a workspace");
		WorkspaceLoadingDelegate delegate = new WorkspaceLoadingDelegate(null, genevestigator, file);
		// the loading worker hands this to its file exception handler, which shows "Could not read from file"
		assertThrows(IOException.class, delegate::doInBackground);
		// -open with a file that is not there: nothing is loaded, nothing is asked
		OpenWorkspaceHandler.openWorkspaceFile(genevestigator, new File(folder.getRoot(), "missing.gv4").getPath(), true);
		// Neither the refused file nor the missing one put anything into the workspace.
		assertTrue(genevestigator.isWorkspaceEmpty());
		genevestigator.exit();
	}

	@Test
	public void autosavedWorkspaceIsInTheUserDataFolderUntilRemoved() throws Exception {
		String userHome = System.getProperty("user.home");
		// Points user.home at the temporary folder so the autosave path lies inside it. The
		// finally block restores the property for the rest of the JVM.
		System.setProperty("user.home", folder.getRoot().getPath());
		try {
			// Initialized after the property is changed, so the file path is resolved against the
			// temporary home.
			AutoWorkspaceSaverUtils.init();
			File file = AutoWorkspaceSaverUtils.getFile();
			assertEquals(new File(folder.getRoot(), ".Genevestigator/Genevestigator IDE/gv_autosave_workspace.gv4"), file);
			assertFalse(AutoWorkspaceSaverUtils.exists());
			Genevestigator genevestigator = start();
			// what the AutoWorkspaceSaver's saving worker writes
			new JsonWorkspaceSavingDelegate(null, genevestigator, file).doInBackground();
			assertTrue(AutoWorkspaceSaverUtils.exists()); // the next start offers to load it
			AutoWorkspaceSaverUtils.removeFile(); // at a clean exit
			assertFalse(AutoWorkspaceSaverUtils.exists());
			genevestigator.exit();
		}
		finally {
			System.setProperty("user.home", userHome);
		}
	}
}
