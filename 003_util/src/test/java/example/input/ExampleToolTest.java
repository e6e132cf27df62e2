/*
 * Drives the tool's import, export and delete commands against the in-memory environment and reads
 * the stored experiments back through a fresh session, then runs the pair and triplet DAOs
 * directly. Each test writes a properties file into a temporary folder, calls run with
 * command-line arguments and checks the result with find. Because the database outlives each test,
 * every test works on its own accession (GVX-1 to GVX-6). Commands given without --commit are
 * expected to leave the database as it was, and refused input is expected to raise
 * ValidationException instead of returning an exit code.
 */
package example.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dao.relation.PairDAO;
import dao.relation.TripletDAO;
import dao.system.OneDAO;

import input.validation.ValidationException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import util.lang.Pair;
import util.lang.Triplet;

public class ExampleToolTest {
	// the in-memory database lives as long as the JVM: each test uses its own accession
	private static final String ENVIRONMENT = "mem";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// as ExampleTool.main, but returns the exit code and passes exceptions on instead of exiting
	private int run(String... args) throws Exception {
		// args[0] selects the command and copyOfRange passes on the rest, so {"import", "--input",
		// f, "mem"} becomes {"--input", f, "mem"}.
		return new ExampleTool().getCommandByName().get(args[0]).execute(Arrays.copyOfRange(args, 1, args.length));
	}

	/**
	 * Every file gets the same four chips and two treatment/control comparisons; extraLines are
	 * appended after them, so a test can add a line such as "id=". The returned path is what
	 * --input expects.
	 */
	private String writeFile(String accession, String title, String... extraLines) throws Exception {
		File file = folder.newFile(accession + ".properties");
		List<String> lines = new ArrayList<>(Arrays.asList("accession=" + accession, "title=" + title,
				"chips=11,12,13,14", "comparisons=13/11,14/12"));
		lines.addAll(Arrays.asList(extraLines));
		Files.write(file.toPath(), lines);
		return file.getPath();
	}

	/**
	 * Builds its own environment and session for each lookup, so it sees only what a command
	 * committed; the tests expect null for an accession that is not stored.
	 */
	private Experiment find(String accession) throws Exception {
		ExampleEnvironment environment = new ExampleEnvironment();
		environment.initialize(ENVIRONMENT);
		try (ExampleSession session = environment.openSession(ExecutorType.REUSE)) {
			return session.selectExperiment(accession);
		}
	}

	@Test
	public void importDryRunRollsBackAndCommitInserts() throws Exception {
		String file = writeFile("GVX-1", "Drought");

		// A dry run still exits with 0, but the following assertNull shows that nothing was
		// stored.
		assertEquals(0, run("import", "--input", file, ENVIRONMENT));
		assertNull(find("GVX-1"));

		assertEquals(0, run("import", "--input", file, ENVIRONMENT, "--commit"));
		Experiment experiment = find("GVX-1");
		assertEquals("Drought", experiment.getTitle());
		assertEquals(Arrays.asList(11, 12, 13, 14), experiment.getChipIds());
		// "13/11" is read as the pair (treatment 13, control 11), and both chips and comparisons
		// keep file order.
		assertEquals(Arrays.asList(new Pair<>(13, 11), new Pair<>(14, 12)), experiment.getComparisons());
	}

	@Test
	public void reimportWithoutForceIsRefused() throws Exception {
		run("import", "--input", writeFile("GVX-2", "Cold"), ENVIRONMENT, "--commit");
		// A new folder is needed because folder.newFile would throw on the GVX-2.properties that
		// already exists in the root; this file also has no comparisons line.
		String changed = folder.newFolder().getPath() + "/GVX-2.properties";
		Files.write(new File(changed).toPath(), Arrays.asList("accession=GVX-2", "title=Cold shock", "chips=21"));

		try {
			// run passes the exception on, so reaching the next line means the import was
			// accepted.
			run("import", "--input", changed, ENVIRONMENT, "--commit");
			throw new AssertionError("re-import without --force accepted");
		} catch (ValidationException e) {
			assertEquals("Experiment \"GVX-2\" already present in system.", e.getMessage());
		}
		// The refused import must not have changed the stored title.
		assertEquals("Cold", find("GVX-2").getTitle());

		run("import", "--input", changed, "--force", ENVIRONMENT, "--commit");
		Experiment experiment = find("GVX-2");
		assertEquals("Cold shock", experiment.getTitle());
		assertEquals(Arrays.asList(21), experiment.getChipIds());
		// With --force the stored experiment is replaced rather than merged: the old comparisons
		// are gone because the new file lists none.
		assertTrue(experiment.getComparisons().isEmpty());
	}

	@Test
	public void exportWritesTheFile() throws Exception {
		run("import", "--input", writeFile("GVX-3", "Heat"), ENVIRONMENT, "--commit");
		File directory = folder.newFolder();

		// The exported file is named after the natural key, and reading it with
		// ExperimentSerializer checks that export and import agree.
		assertEquals(0, run("export", "--naturalkey", "GVX-3", "--output-directory", directory.getPath(), ENVIRONMENT));
		Experiment exported = new ExperimentSerializer().read(new File(directory, "GVX-3.properties").getPath());
		assertEquals("Heat", exported.getTitle());
		assertEquals(Arrays.asList(11, 12, 13, 14), exported.getChipIds());
		assertEquals(Arrays.asList(new Pair<>(13, 11), new Pair<>(14, 12)), exported.getComparisons());
	}

	@Test
	public void deleteRemovesTheRow() throws Exception {
		run("import", "--input", writeFile("GVX-4", "Salt"), ENVIRONMENT, "--commit");

		run("delete", "--naturalkey", "GVX-4", ENVIRONMENT);
		// Without --commit the row must still be there; the exit code of this run is not checked.
		assertEquals("Salt", find("GVX-4").getTitle());

		assertEquals(0, run("delete", "--naturalkey", "GVX-4", ENVIRONMENT, "--commit"));
		assertNull(find("GVX-4"));
	}

	@Test
	public void emptyIdIsAcceptedAndIdIsRefused() throws Exception {
		assertEquals(0, run("import", "--input", writeFile("GVX-5", "Light", "id="), ENVIRONMENT, "--commit"));
		assertEquals("Light", find("GVX-5").getTitle());

		try {
			run("import", "--input", writeFile("GVX-6", "Dark", "id=7"), ENVIRONMENT, "--commit");
			throw new AssertionError("id accepted");
		} catch (ValidationException e) {
			// Passing the message as the first argument shows the full text if the suffix does not
			// match.
			assertTrue(e.getMessage(), e.getMessage().endsWith("id must be an empty string"));
		}
	}

	@Test
	public void daoRoundTrip() throws Exception {
		// Uses the generic DAOs with table and column names as arguments, inside one session that
		// is rolled back at the end.
		ExampleEnvironment environment = new ExampleEnvironment();
		environment.initialize(ENVIRONMENT);
		assertTrue(environment.isValid());
		try (ExampleSession session = environment.openSession(ExecutorType.REUSE)) {
			SqlSession sqlSession = session.getSqlSession();
			assertEquals(1, new OneDAO(sqlSession).selectOne());

			PairDAO pairDAO = new PairDAO(sqlSession);
			// Inserts (900, 2) and (900, 1) and reports two rows.
			assertEquals(2, pairDAO.insertByOneColumn("experiment_chip", "experiment_id", "chip_id", 900, Arrays.asList(2, 1)));
			assertEquals(1, pairDAO.insert("experiment_chip", "experiment_id", "chip_id", 901, 3));
			assertEquals(new Pair<>(900, 2), pairDAO.select("experiment_chip", "experiment_id", "chip_id", 900, 2));
			// Ordering by chip_id puts (900, 1) first, although it was inserted second.
			assertEquals(Arrays.asList(new Pair<>(900, 1), new Pair<>(900, 2)),
					pairDAO.selectByOneColumnOrdered("experiment_chip", "experiment_id", "chip_id", 900, "chip_id"));
			// Deletes both rows of experiment 900, so the batch select over 900 and 901 finds only
			// (901, 3).
			assertEquals(2, pairDAO.batchDeleteByOneColumn("experiment_chip", "experiment_id", Arrays.asList(900)));
			assertEquals(Arrays.asList(new Pair<>(901, 3)),
					pairDAO.batchSelectByOneColumn("experiment_chip", "experiment_id", "chip_id", Arrays.asList(900, 901)));

			TripletDAO tripletDAO = new TripletDAO(sqlSession);
			List<Triplet<Integer, Integer, Integer>> triplets = Arrays.asList(new Triplet<>(900, 2, 1), new Triplet<>(900, 3, 1));
			assertEquals(2, tripletDAO.batchInsert("comparison", "experiment_id", "treatment_id", "control_id", triplets));
			assertEquals(Arrays.asList(new Triplet<>(900, 3, 1)),
					tripletDAO.selectByTwoColumns("comparison", "experiment_id", "treatment_id", "control_id", 900, 3));
			// Removes (900, 2, 1) and leaves (900, 3, 1), which selectWhere then finds with a raw
			// condition.
			assertEquals(1, tripletDAO.deleteByTwoColumns("comparison", "experiment_id", "treatment_id", 900, 2));
			assertEquals(Arrays.asList(new Triplet<>(900, 3, 1)),
					tripletDAO.selectWhere("comparison", "experiment_id", "treatment_id", "control_id", "experiment_id = 900"));
			// Undoes every insert and delete made above, none of which was committed.
			session.rollback();
		}
	}
}
