/*
 * Runs the export actions from start to finish. A shared client signs in once for the class with
 * export and curation permissions, then selects the array platform's samples and the genes named
 * in SYMBOLS. Each test runs an action with its file chooser swapped for one that approves a file
 * in a temporary folder. export() swaps the chooser by reflection and fires the action on the EDT.
 * awaitWorkers then polls until the file exists and no SwingWorker thread is busy, and the file is
 * read back as CSV, TSV or XLSX. Expected values are recomputed from the DataService and compared
 * with what was written. Two tests start a client of their own: one counts exported genes at exit,
 * and one checks an account without permissions.
 */
package client.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.GenevestigatorStartTest.ExportCountRecorder;
import client.base.ToolSet;
import client.base.UserManagement;
import client.export.DataExportOptions;
import client.export.FileNameExtensionChanger;
import client.export.OptionGroupUtils;
import client.export.file.format.ExportFormat;
import client.export.geo.worker.GSEDataSavingWorker;
import client.file.GVFileChooser;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.model.selection.rule.IndividualExperimentsSelectionRule;
import client.tool.Tool;
import client.tool.metaprofile.condition.ConditionSearchAnatomyTool;
import client.usage.DataExportTracker;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import comm.CommServer;

import constant.DataType;
import constant.OntologyClass;
import constant.Technology;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.management.User;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.service.UserDataService;

import transfer.Credentials;
import transfer.ExperimentSummary;

import util.ExperimentUtils;
import util.UserUtils;

/**
 * The Export menu's actions as the ActionManager creates them and the Results menu's as MainPanel does, on the
 * selections of the guest account, with the file chooser answered by the test: the files written are read back.
 */
public class ExportActionTest {

	/**
	 * Class-wide folder: every file exported by any test is written here and removed once the
	 * class finishes.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Gene captions to select; only genes of the platform's organism and preferred gene type whose
	 * caption matches are taken.
	 */
	static final List<String> SYMBOLS = List.of("ALB", "APOA1", "TTR", "INS");

	/**
	 * Shared by all tests; startWithSelections reassigns platform and chips and refills genels on
	 * each call, so the exit test's second start leaves them holding its own lookups.
	 */
	static Genevestigator genevestigator;
	static Platform platform;
	static List<Chip> chips;
	static List<Genel> genels = new ArrayList<>();

	@BeforeClass
	public static void selectSamplesAndGenes() throws Exception {
		genevestigator = startWithSelections();
	}

	/** Signs in, selects the samples of the array platform and four genes, as the selection dialogs do. */
	static Genevestigator startWithSelections() throws Exception {
		// Gene-selection limit 100 plus the permissions that the export menus and options check;
		// the last test shows the disabled state of an account that lacks them.
		Genevestigator genevestigator = GenevestigatorTestSupport.start(100, "T_EX_RESD", "T_EX_FULL", "T_SE_SAMP_TAB",
				"D_CURATION", "T_CS_ANAT");
		platform = genevestigator.getDataService().getReference(Platform.class, 10); // the array platform
		chips = ExperimentUtils.getChipsForExperiments(genevestigator.getDataService().getExperiments(platform));
		// Cleared first because the list is static and this method runs more than once in the
		// class.
		genels.clear();
		for (Genel genel : genevestigator.getDataService().getGenels(platform.getOrganism(),
				genevestigator.getPreferencesManager().getPreferences().getGenelType())) {
			if (SYMBOLS.contains(genel.getCaption())) {
				genels.add(genel);
			}
		}
		// Selections are created asynchronously; the loop below polls every 20 ms, with no
		// timeout, until neither manager reports pending operations.
		genevestigator.getChipSelectionManager().create(chips, new ChipSelectionNamingRule(platform), true);
		genevestigator.getGenelSelectionManager().create(genels, new GenelSelectionNamingRule(platform.getOrganism()), true);
		while (genevestigator.getChipSelectionManager().operationsPending()
				|| genevestigator.getGenelSelectionManager().operationsPending()) {
			Thread.sleep(20);
		}
		// An empty EDT task returns only after everything the selection managers queued on the EDT
		// before it has run.
		SwingUtilities.invokeAndWait(() -> { });
		return genevestigator;
	}

	/** Opens the Anatomy condition search on the selections: the current view of the Results menu. */
	static Tool openConditionSearch(Genevestigator genevestigator) throws Exception {
		// Selecting the tool makes its view the current one; its computation runs in workers, so
		// they are awaited without a file.
		ToolSet toolSet = genevestigator.getToolSetManager().getToolSet("MetaProfile");
		Tool tool = toolSet.getTools().stream().filter(t -> t instanceof ConditionSearchAnatomyTool).findFirst().get();
		SwingUtilities.invokeAndWait(() -> {
			genevestigator.getToolSetManager().setSelectedToolSetAndTool(toolSet, tool);
		});
		awaitWorkers(null);
		return tool;
	}

	/** The action of an item of the Results menu as MainPanel makes it. */
	static ExportAction resultsAction(Genevestigator genevestigator, int item) {
		// The menu bar sits in the main panel's NORTH slot; menu index 1 is the Results menu,
		// whose items carry ExportActions.
		JMenuBar menuBar = (JMenuBar) ((BorderLayout) genevestigator.getMainPanel().getLayout())
				.getLayoutComponent(BorderLayout.NORTH);
		return (ExportAction) menuBar.getMenu(1).getItem(item).getAction();
	}

	/** Takes the file chooser's place: picks the format of the extension, sets the options, approves the file. */
	static class Chooser extends GVFileChooser {
		private static final long serialVersionUID = 1L;
		private final File file;
		private final Consumer<JComponent> options;

		Chooser(File file, Consumer<JComponent> options) {
			this.file = file;
			this.options = options;
		}

		/**
		 * Stands in for the dialog: hands the accessory, the export options panel, to the test's
		 * consumer, then selects the file and approves it without showing anything.
		 */
		@Override
		public int chooseFileForSave(Component parent) {
			options.accept(getAccessory());
			setSelectedFile(file);
			return APPROVE_OPTION;
		}
	}

	/**
	 * Runs the action with the file chooser answered, and waits until the worker has written the file.
	 */
	static File export(ExportAction action, String fileName, Consumer<JComponent> options) throws Exception {
		return export(action, (String) action.getValue(Action.ACTION_COMMAND_KEY), fileName, options);
	}

	/**
	 * The command tells the action what to export; the shorter overload takes it from the action's
	 * own ACTION_COMMAND_KEY, while Save Data passes a tool's export option name.
	 */
	static File export(ExportAction action, String command, String fileName, Consumer<JComponent> options)
			throws Exception {
		File file = new File(folder.getRoot(), fileName);
		// The action keeps its chooser in a private field, which is read and overwritten by
		// reflection.
		Field field = ExportAction.class.getDeclaredField("fileChooser");
		field.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> { }); // the action makes its chooser later on the EDT
		GVFileChooser actionChooser = (GVFileChooser) field.get(action);
		Chooser chooser = new Chooser(file, options);
		// Only the action's own formats are offered, and the one whose extension ends the file
		// name is preselected, e.g. view.xlsx selects the format with extension xlsx.
		chooser.setAcceptAllFileFilterUsed(false);
		for (FileFilter filter : actionChooser.getChoosableFileFilters()) {
			chooser.addChoosableFileFilter(filter);
			if (fileName.endsWith("." + ((ExportFormat) filter).getExtension())) {
				chooser.setFileFilter(filter);
			}
		}
		// Not restored afterwards: a later export through the same action copies its filters from
		// this Chooser.
		field.set(action, chooser);
		// Returning from invokeAndWait does not mean the file is written; the worker finishes it
		// later, hence the wait below.
		SwingUtilities.invokeAndWait(() -> action.actionPerformed(new ActionEvent(action, 0, command)));
		awaitWorkers(file);
		return file;
	}

	/** Waits until the file exists and the SwingWorker threads are idle, then until the EDT ran their done(). */
	static void awaitWorkers(File file) throws Exception {
		// A 60-second limit: once it passes, the method stops waiting and returns.
		long end = System.currentTimeMillis() + 60000;
		// && binds tighter than ||, so the loop runs while (the file is missing or workers are
		// busy) and time is left; with a null file only the workers are waited for.
		while ((file != null && !file.exists() || workersBusy()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// done() is queued on the EDT as a worker finishes; this empty task waits until it has
		// run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static boolean workersBusy() {
		// An idle pool thread is parked in ThreadPoolExecutor.getTask; a SwingWorker thread whose
		// stack lacks that frame is still running a task.
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey().getName().startsWith("SwingWorker")
					&& Arrays.stream(entry.getValue()).noneMatch(f -> f.getMethodName().equals("getTask"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the whole file, header row included, split on the given separator, with quoting
	 * handled by opencsv.
	 */
	static List<String[]> read(File file, char separator) throws Exception {
		try (CSVReader reader = new CSVReaderBuilder(new FileReader(file))
				.withCSVParser(new CSVParserBuilder().withSeparator(separator).build()).build()) {
			return reader.readAll();
		}
	}

	/** Clicks the option of this text in the export options panel. */
	static void click(Container panel, String text) {
		// Clicks every button with this text anywhere in the panel, not only the first one found.
		for (Component component : panel.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				((AbstractButton) component).doClick();
			} else if (component instanceof Container) {
				click((Container) component, text);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static void selectProfile(Container panel, Profile profile) {
		// A combo box counts as the profile chooser when its first item is a Profile; an empty box
		// gives null there and is passed over.
		for (Component component : panel.getComponents()) {
			if (component instanceof JComboBox && ((JComboBox<?>) component).getItemAt(0) instanceof Profile) {
				((JComboBox<Profile>) component).setSelectedItem(profile);
			} else if (component instanceof Container) {
				selectProfile((Container) component, profile);
			}
		}
	}

	private static ExportAction action(String name) {
		return (ExportAction) genevestigator.getActionManager().get(name);
	}

	@Test
	public void anotherFormatGivesTheChosenFileItsExtensionInItsFolder() throws Exception {
		// The dot in the folder's name checks that the extension is added to the file name and not
		// taken from the folder.
		File dottedFolder = folder.newFolder("my.results");
		JFileChooser chooser = new JFileChooser(); // as ExportAction sets its chooser up
		chooser.addPropertyChangeListener(JFileChooser.FILE_FILTER_CHANGED_PROPERTY, new FileNameExtensionChanger(""));
		chooser.setSelectedFile(new File(dottedFolder, "table"));
		chooser.setFileFilter(new ExportFormat("TSV", "tsv"));
		// Changing the filter appends the tsv extension to the selected file name table inside
		// that folder.
		assertEquals(new File(dottedFolder, "table.tsv"), chooser.getSelectedFile());
	}

	@Test
	public void annotationsOfTheSelectedSamples() throws Exception {
		// The Category Id option makes anatomy values carry their category ID after " /// ".
		File file = export(action("AnnotationExportAction"), "annotations.csv", options -> click(options, "Category Id"));

		List<String[]> rows = read(file, ',');
		// One header row plus one row for each selected sample.
		assertEquals(1 + chips.size(), rows.size());
		List<String> header = Arrays.asList(rows.get(0));
		assertEquals("Original sample ID", header.get(0));
		int experiment = header.indexOf("Experiment Number");
		int anatomy = header.indexOf("ANATOMY");
		String[] first = rows.get(1);
		assertEquals(chips.get(0).getCaption(), first[0]);
		assertEquals(chips.get(0).getReplica().getExperiment().getNbr(), first[experiment]);
		assertTrue(first[anatomy], first[anatomy].matches(".+ /// AN:\\d+")); // with the category ID
	}

	@Test
	public void signalsOfTheSelectedGenesAndSamples() throws Exception {
		// The Entrez gene option adds that identifier as a column after the gene symbol.
		File file = export(action("SignalExportAction"), "signals.tsv", options -> click(options, "Entrez gene"));

		List<String[]> rows = read(file, '\t');
		assertEquals(1 + genels.size(), rows.size());
		List<String> header = Arrays.asList(rows.get(0));
		// Four leading columns, then one per sample, each headed by experiment number, " /// " and
		// sample caption.
		assertEquals(List.of("SIGNAL", "Gene", "Gene symbol", "Entrez gene"), header.subList(0, 4));
		assertEquals(4 + chips.size(), header.size());
		// Expected signals use the platform's linear data type; the matrix rows follow the order
		// of measureByGenel.values(), which m indexes.
		Map<Genel, Measure> measureByGenel = genevestigator.getDataService().getMeasureByGenels(platform, genels);
		float[][] signals = genevestigator.getDataService().getSignalData(platform,
				platform.getTechnology().getLinearDataType(), new ArrayList<>(measureByGenel.values()), chips);
		for (String[] row : rows.subList(1, rows.size())) {
			// Row order is not assumed: each row's gene is found by the caption in column 1.
			Genel genel = genels.stream().filter(g -> g.getCaption().equals(row[1])).findFirst().get();
			Measure measure = measureByGenel.get(genel);
			assertEquals(measure.getCaption(), row[0]);
			int m = new ArrayList<>(measureByGenel.values()).indexOf(measure);
			// Only the first sample's column is checked, against column 0 of the expected matrix,
			// within 1e-3.
			int c = header.indexOf(chips.get(0).getReplica().getExperiment().getNbr() + " /// " + chips.get(0).getCaption());
			assertEquals(signals[m][0], Float.parseFloat(row[c]), 1e-3f);
		}
	}

	@Test
	public void conditionsOfAChosenProfileWithGenesAsRowsOrColumns() throws Exception {
		// The same export twice, genes as rows and then as columns, so the second file must be the
		// transpose of the first.
		File rowsFile = export(action("ConditionExportAction"), "anatomy.csv",
				options -> selectProfile(options, Profile.ANATOMY));
		File columnsFile = export(action("ConditionExportAction"), "anatomy-transposed.csv", options -> {
			selectProfile(options, Profile.ANATOMY);
			click(options, "Columns");
		});

		List<String[]> rows = read(rowsFile, ',');
		List<String[]> columns = read(columnsFile, ',');
		// Every cell (i, j) of the rows file must equal cell (j, i) of the columns file.
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < columns.size(); j++) {
				assertEquals(rows.get(i)[j], columns.get(j)[i]);
			}
		}
		// genes as columns: the mean of ALB in liver is the mean of the log signals of the liver samples
		assertEquals(List.of("Path to root", "Anatomy", "# samples", "Mean value", "Standard Error"),
				Arrays.asList(columns.get(3)).subList(0, 5));
		// The first row whose Anatomy column reads liver.
		String[] liver = columns.stream().filter(r -> r[1].equals("liver")).findFirst().get();
		List<Chip> liverChips = new ArrayList<>();
		Map<Replica, List<Factor>> anatomy = genevestigator.getDataService().getFactorsByReplica(platform,
				ExperimentUtils.getReplicasForChips(chips), OntologyClass.ANATOMY);
		// Liver samples are those whose replica has a factor captioned liver, worked out without
		// the export's help.
		for (Chip chip : chips) {
			if (anatomy.get(chip.getReplica()).stream().anyMatch(f -> f.getCaption().equals("liver"))) {
				liverChips.add(chip);
			}
		}
		// Column 2 holds the sample count.
		assertEquals(Integer.toString(liverChips.size()), liver[2]);
		Genel alb = genels.stream().filter(g -> g.getCaption().equals("ALB")).findFirst().get();
		Measure measure = genevestigator.getDataService().getMeasureByGenels(platform, List.of(alb)).get(alb);
		float[][] log = genevestigator.getDataService().getSignalData(List.of(measure), liverChips);
		double mean = 0;
		// Each value adds its share value / n, so the sum is the arithmetic mean, e.g. values 2, 4
		// and 6 give 2/3 + 4/3 + 6/3 = 4; it is compared within 1e-4.
		for (float value : log[0]) {
			mean += value / log[0].length;
		}
		assertEquals(columns.get(0)[3], "ALB");
		assertEquals(mean, Double.parseDouble(liver[3]), 1e-4);
	}

	@Test
	public void saveDataWritesTheCurrentViewAsCsvTsvAndXlsx() throws Exception {
		// Save Data exports the current view, so the condition search is opened first.
		Tool tool = openConditionSearch(genevestigator);
		ExportAction action = resultsAction(genevestigator, 0);
		assertTrue(action.isEnabled());
		// The tool's first export option name serves as the command for all three formats.
		String name = tool.getDataExportOptionsNames().get(0);

		// Empty consumers keep the default options; only the file extension differs, and it picks
		// the format.
		List<String[]> csv = read(export(action, name, "view.csv", options -> { }), ',');
		List<String[]> tsv = read(export(action, name, "view.tsv", options -> { }), '\t');
		File xlsx = export(action, name, "view.xlsx", options -> { });

		assertEquals(csv.size(), tsv.size());
		for (int i = 0; i < csv.size(); i++) {
			assertEquals(Arrays.asList(csv.get(i)), Arrays.asList(tsv.get(i)));
		}
		try (XSSFWorkbook workbook = new XSSFWorkbook(xlsx)) {
			Sheet sheet = workbook.getSheetAt(0);
			// getLastRowNum is zero-based, so a sheet with as many rows as the CSV reports n - 1.
			assertEquals(csv.size() - 1, sheet.getLastRowNum());
			DataFormatter formatter = new DataFormatter();
			for (int i = 0; i < csv.size(); i++) {
				for (int j = 0; j < csv.get(i).length; j++) {
					Cell cell = sheet.getRow(i).getCell(j);
					String text = csv.get(i)[j];
					// Numeric cells are compared as numbers within 1e-5, since their text form can
					// differ from the CSV's; other cells are compared as formatted text.
					if (cell.getCellType() == CellType.NUMERIC) {
						assertEquals(Double.parseDouble(text), cell.getNumericCellValue(), 1e-5);
					} else {
						assertEquals(text, formatter.formatCellValue(cell));
					}
				}
			}
		}
		// the view's gene, the anatomy terms sorted by its mean: liver first, with its 9 samples
		assertEquals("ALB", csv.get(0)[3]);
		assertEquals(List.of("liver", "liver < digestive system", "9"), Arrays.asList(csv.get(4)).subList(0, 3));
	}

	@Test
	public void singleExperimentAsGeoSeriesMatrix() throws Exception {
		// what the Single Experiment (GSE) action runs once its experiment dialog is answered: HS-00006 (RNA-Seq)
		Platform rnaSeq = genevestigator.getDataService().getReference(Platform.class, 11);
		// The summary of one experiment on the RNA-Seq platform, found by its number.
		ExperimentSummary summary = genevestigator.getDataService().getExperimentSummaries(List.of(rnaSeq)).stream()
				.filter(e -> e.getNbr().equals("HS-00006")).findFirst().get();
		File file = new File(folder.getRoot(), "HS-00006_series_matrix.txt");
		GenelType genelType = genevestigator.getPreferencesManager().getPreferences().getGenelType();
		// The worker is built and run directly with TPM values, so no dialog is involved; it
		// writes to the given file.
		new GSEDataSavingWorker(genevestigator, summary, new IndividualExperimentsSelectionRule(rnaSeq, List.of(summary), -1),
				DataType.TPM, null, genelType, true, file).execute();
		awaitWorkers(file);

		List<String[]> lines = read(file, '\t');
		Map<String, String[]> first = new HashMap<>();
		// putIfAbsent keeps the first line for each leading key, so each key, gene rows included,
		// maps to its first occurrence.
		lines.forEach(line -> first.putIfAbsent(line[0], line));
		assertEquals("Human tissue atlas by RNA-Seq", first.get("!Series_title")[1]);
		// Columns 1 to 15: the experiment is expected to have 15 samples.
		List<String> samples = Arrays.asList(first.get("!Sample_geo_accession")).subList(1, 16);
		List<String> titles = Arrays.asList(first.get("!Sample_title")).subList(1, 16);
		assertEquals(15, new HashSet<>(titles).size()); // one title for each sample
		assertTrue(lines.stream().anyMatch(l -> Arrays.asList(l).contains("ANATOMY: liver /// AN:1121")));
		int begin = lines.indexOf(first.get("!series_matrix_table_begin"));
		int tableEnd = lines.indexOf(first.get("!series_matrix_table_end"));
		// The row count leaves out the begin marker line and the table's header line, hence minus
		// 2, e.g. begin at 40 and end at 143 give 101 data rows.
		assertEquals(Integer.parseInt(first.get("!Sample_data_row_count")[1]), tableEnd - begin - 2);
		// The line after the begin marker is the table header, whose sample columns follow the
		// accession order.
		assertEquals(samples, Arrays.asList(lines.get(begin + 1)).subList(1, 16));

		String[] alb = first.get("ALB");
		List<Chip> experimentChips = new ArrayList<>();
		// Chips are looked up in accession order, so the expected TPM columns line up with the
		// file's.
		for (String sample : samples) {
			experimentChips.add(ExperimentUtils.getChipsForExperiments(genevestigator.getDataService().getExperiments(rnaSeq))
					.stream().filter(c -> c.getCaption().equals(sample)).findFirst().get());
		}
		Genel gene = genevestigator.getDataService().getGenels(rnaSeq.getOrganism(), genelType).stream()
				.filter(g -> g.getCaption().equals("ALB")).findFirst().get();
		Measure measure = genevestigator.getDataService().getMeasureByGenels(rnaSeq, List.of(gene)).get(gene);
		float[][] tpm = genevestigator.getDataService().getSignalData(rnaSeq, DataType.TPM, List.of(measure),
				experimentChips);
		// Column 1 + i of the ALB row is sample i's TPM value, compared within 1e-3.
		for (int i = 0; i < samples.size(); i++) {
			assertEquals(tpm[0][i], Float.parseFloat(alb[1 + i]), 1e-3f);
		}
	}

	@Test
	public void exitSendsTheNumberOfExportedGenesToTheServer() throws Exception {
		// The recorder replaces the server's service handler for this test; finally puts back a
		// UserDataService.
		ExportCountRecorder recorder = new ExportCountRecorder();
		CommServer.registerServiceHandler(recorder);
		// The tracker's map is static and is cleared before and after, so only this test's export
		// is counted.
		DataExportTracker.getMap().clear();
		try {
			// A second client with its own selections, so its exit leaves the shared one running.
			Genevestigator exiting = startWithSelections();
			Tool tool = openConditionSearch(exiting);
			export(resultsAction(exiting, 0), tool.getDataExportOptionsNames().get(0), "counted.csv", options -> { });

			// On exit the counts, keyed by platform id, go to the handler registered above.
			exiting.exit();
			assertEquals(Map.of(platform.getId(), 1), recorder.exportCounts); // the view exported one gene
		}
		finally {
			DataExportTracker.getMap().clear();
			CommServer.registerServiceHandler(new UserDataService());
		}
	}

	@Test
	public void withoutPermissionTheMenusSaySo() throws Exception {
		// the demo account has no permission
		Genevestigator demo = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=export-demo"), GenevestigatorTestSupport.url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
		// Waited for before the menus are read, so that the exit in finally does not come while
		// pages are still being built.
		GenevestigatorTestSupport.waitForJavaFX();
		try {
			ExportAction saveData = resultsAction(demo, 0);
			// Without permission the Save Data item stays in the menu but is renamed and disabled,
			// while the Export menu is left out entirely.
			assertEquals("Export Data (no permission)", saveData.getValue(Action.NAME));
			assertFalse(saveData.isEnabled());
			JMenuBar menuBar = (JMenuBar) ((BorderLayout) demo.getMainPanel().getLayout())
					.getLayoutComponent(BorderLayout.NORTH);
			for (int i = 0; i < menuBar.getMenuCount(); i++) {
				assertFalse(menuBar.getMenu(i).getText().equals("Export"));
			}
			// the options that need a permission are left out
			User user = demo.getDataService().getUser();
			// The option groups are built from the user's permissions: Original sample ID needs
			// one that the demo user lacks.
			assertFalse(OptionGroupUtils.createChipOptions(user, Technology.MICROARRAY).getOptionNames()
					.contains("Original sample ID"));
			DataExportOptions options = new DataExportOptions("Signal");
			OptionGroupUtils.addAnnotationTableOptions(options, user, Technology.MICROARRAY);
			OptionGroupUtils.addAdditionalDataOptions(options, UserUtils.hasPermission(user, "D_CURATION"));
			// Without the curation permission only one group results, and it offers no Internal
			// format.
			assertEquals(1, options.getOptionGroups().size());
			assertFalse(options.getOptionGroups().get(0).getOptionNames().contains("Internal format"));
		}
		finally {
			demo.exit();
		}
		// with them, they are offered
		User guest = genevestigator.getDataService().getUser();
		assertTrue(OptionGroupUtils.createChipOptions(guest, Technology.MICROARRAY).getOptionNames()
				.contains("Original sample ID"));
		DataExportOptions options = new DataExportOptions("Signal");
		OptionGroupUtils.addAnnotationTableOptions(options, guest, Technology.MICROARRAY);
		OptionGroupUtils.addAdditionalDataOptions(options, UserUtils.hasPermission(guest, "D_CURATION"));
		// Group 0 holds the annotation options in this order; group 1 holds the additional data
		// options.
		assertEquals(List.of("Caption", "Path to root", "Description"),
				new ArrayList<>(options.getOptionGroups().get(0).getOptionNames()));
		assertTrue(options.getOptionGroups().get(1).getOptionNames().contains("Internal format"));
	}
}
