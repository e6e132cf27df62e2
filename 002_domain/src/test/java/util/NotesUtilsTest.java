/*
 * Checks how NotesUtils splits notes into a first section and sections opened by '#Name:' lines,
 * turning {PubMed:id} references into links through the base-link templates, in plain text or
 * HTML.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import util.lang.Pair;

public class NotesUtilsTest {

	/**
	 * Two plain lines, then a Reference section with one reference and an ampersand that shows the
	 * escaping.
	 */
	private static final String NOTES = "Leaves of 3-week old plants\nsampled at noon\n#Reference: see {PubMed:12345} & others";
	private static final Map<String, String> BASELINKS = Map.of("PubMed", "https://pubmed.example/{id}");

	@Test
	public void splitsNotesIntoSectionsAndLinksInPlainText() {
		List<Pair<String, String>> pairs = NotesUtils.splitFormattedNotes("Description", NOTES, BASELINKS, true, false);

		// In plain text, line breaks within a section become spaces and a reference becomes "id
		// (link)"; getPlainDescription drops the link and keeps the section name.
		assertEquals(Arrays.asList(new Pair<>("Description", "Leaves of 3-week old plants sampled at noon"),
				new Pair<>("Reference", "see 12345 (https://pubmed.example/12345) & others")), pairs);
		assertEquals("Leaves of 3-week old plants sampled at noon Reference: see 12345 & others",
				NotesUtils.getPlainDescription(NOTES, BASELINKS));
	}

	@Test
	public void escapesHtmlAndWritesLinksAsAnchors() {
		// In HTML, line breaks become <br>, & becomes &amp; and a reference becomes an anchor;
		// concat writes no name before the first, null-named section.
		List<Pair<String, String>> pairs = NotesUtils.splitFormattedNotes(null, NOTES, BASELINKS, false, true);

		assertEquals("Leaves of 3-week old plants<br>sampled at noon", pairs.get(0).getSecond());
		assertEquals("see <a href=\"https://pubmed.example/12345\">12345</a> &amp; others", pairs.get(1).getSecond());
		assertEquals("Leaves of 3-week old plants<br>sampled at noon<br>Reference: see <a href=\"https://pubmed.example/12345\">12345</a> &amp; others",
				NotesUtils.concat(pairs, ":", "<br>"));
	}
}
