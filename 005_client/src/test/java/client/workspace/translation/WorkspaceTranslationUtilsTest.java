/*
 * Checks reading translation tables from files. A CSV of quoted key and value pairs keeps file
 * order and allows commas inside quotes. A line with one column raises IOException, and a missing
 * file raises FileNotFoundException. The experiment patterns map short legacy numbers onto the
 * zero-padded numbers experiments are stored under.
 */
package client.workspace.translation;

import static org.junit.Assert.assertEquals;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import domain.NaturalKeyIdentifiable;
import domain.experiment.Experiment;
import domain.key.NaturalKeyExtractor;

public class WorkspaceTranslationUtilsTest {

	@Test
	public void readsQuotedValuesInFileOrder() throws IOException {
		Map<String, String> map = WorkspaceTranslationUtils.readMapFromFile("Test_translation.csv");
		// Comparing the keys as a list checks their order, so the returned map must keep insertion
		// order; the first key holds a comma and a semicolon inside its quotes and still counts as
		// one column.
		assertEquals(Arrays.asList("Hs-1;sample, first", "old"), new ArrayList<>(map.keySet()));
		assertEquals("Hs-00001;sample 1", map.get("Hs-1;sample, first"));
		assertEquals("new", map.get("old"));
	}

	@Test(expected = IOException.class)
	public void rejectsLineWithOneColumn() throws IOException {
		WorkspaceTranslationUtils.readMapFromFile("Broken_translation.csv");
	}

	@Test(expected = FileNotFoundException.class)
	public void rejectsMissingFile() throws IOException {
		WorkspaceTranslationUtils.readMapFromFile("Missing_translation.csv");
	}

	@Test
	public void experimentPatternsFindExperimentsByLegacyNumbers() throws IOException {
		RegexTranslatingIdentityMap<NaturalKeyIdentifiable> identityMap = new RegexTranslatingIdentityMap<>(new NaturalKeyExtractor());
		identityMap.addRegexTranslation(Experiment.class, WorkspaceTranslationUtils.readPatternsFromFile(Experiment.class));
		for (String nbr : Arrays.asList("At-00275", "HS-00007", "MM-01234")) {
			Experiment experiment = new Experiment();
			experiment.setNbr(nbr);
			identityMap.add(experiment);
		}
		// Lookups without leading zeros, such as At-275, must be translated to At-00275 before
		// matching, while the already padded MM-01234 must still be found as it is.
		assertEquals("At-00275", identityMap.get(Experiment.class, "At-275").getNbr());
		assertEquals("HS-00007", identityMap.get(Experiment.class, "HS-7").getNbr());
		assertEquals("MM-01234", identityMap.get(Experiment.class, "MM-1234").getNbr());
		assertEquals("MM-01234", identityMap.get(Experiment.class, "MM-01234").getNbr());
	}
}
