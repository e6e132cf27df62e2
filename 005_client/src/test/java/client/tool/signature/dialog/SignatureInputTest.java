/*
 * Checks signature input: how text pasted into a SignatureTable is split into rows and validated,
 * how the pasted names are searched, and how ConflictResolvingPanel picks one value when two names
 * denote one gene. The first test starts the application on platform 10; the other two build the
 * table without starting it.
 */
package client.tool.signature.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.LookAndFeelProvider;
import client.component.searchtype.SearchTypes;
import client.formatter.GenelFormatter;
import client.model.selection.Signature;
import client.signature.SignatureUtils;
import client.signature.dialog.resolving.ConflictResolvingPanel;
import client.transfer.SearchResult;

import domain.mapping.Alias;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The signature table of SignatureInputDialog, the search of its names, and the choice of one value where two names
 * of the signature are one gene (ConflictResolvingDialog's panel).
 */
public class SignatureInputTest {

	@BeforeClass
	public static void lookAndFeel() {
		LookAndFeelProvider.init("Nimbus"); // as the application starts: the table takes its grid colour from it
	}

	@Test
	public void twoNamesOfOneGeneAreOneConflictToResolve() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(10);
		SignatureTable table = new SignatureTable(genevestigator.getDataService().getLimitGeneSelection());
		table.setValueScaleAndType(Signature.ValueScale.LOG2, Signature.ValueType.RELATIVE);
		// Tab, space and semicolon all separate a name from its value, and the quotes around MDM2
		// are dropped.
		new SignaturePasteAction().paste(table, "TP53\t2.0\nP53 3.0\n\"MDM2\";0.7\n");
		assertEquals(3, table.getNumberOfSignatureRows());
		assertTrue(table.isValidSignature());
		Map<String, Float> valueBySearchTerm = table.getValueByLabel();
		// Map.of equality ignores order, so only names and values must match.
		assertEquals(Map.of("TP53", 2.0f, "P53", 3.0f, "MDM2", 0.7f), valueBySearchTerm);

		Organism human = genevestigator.getDataService().getReference(Organism.class, 1);
		// An exact caption search of the three names finds two genes, since TP53 and P53 land on
		// the same one.
		SearchResult result = genevestigator.getDataService().getSearchResults(human, null, null,
				new ArrayList<>(valueBySearchTerm.keySet()), SearchTypes.CAPTION_EXACT);
		assertEquals(2, result.getAliasesByGenel().size());
		Genel tp53 = result.getAliasesByGenel().keySet().stream().filter(g -> g.getCaption().equals("TP53"))
				.findFirst().get();
		List<Alias> aliases = result.getAliasesByGenel().get(tp53);
		// The aliases found for both TP53 and P53 must belong to the TP53 gene.
		assertTrue(aliases.containsAll(result.getAliasesBySearchTerm().get("TP53")));
		assertTrue(aliases.containsAll(result.getAliasesBySearchTerm().get("P53")));

		// LinkedHashSet keeps 2.0 ahead of 3.0, which the panel's default below depends on.
		Map<Genel, Set<Float>> valuesByGenel = Map.of(tp53, new LinkedHashSet<>(List.of(2.0f, 3.0f)));
		assertTrue(SignatureUtils.hasElementWithMultipleValues(valuesByGenel));
		ConflictResolvingPanel<Genel> panel = new ConflictResolvingPanel<>(genevestigator, "Gene", Genel.class,
				new GenelFormatter(genevestigator.getDataService(),
						genevestigator.getPreferencesManager().getPreferences()),
				Signature.ValueScale.LOG2, Signature.ValueType.RELATIVE, valuesByGenel);
		assertEquals(Map.of(tp53, 2.0f), panel.getValueByElement()); // the first value until one is chosen
	}

	@Test
	public void aValueThatIsNoNumberMakesTheSignatureInvalid() {
		SignatureTable table = new SignatureTable(10);
		table.setValueScaleAndType(Signature.ValueScale.LOG2, Signature.ValueType.RELATIVE);
		// The row whose value is not a number is still counted, but it makes the whole signature
		// invalid.
		new SignaturePasteAction().paste(table, "TP53\t2.0\nMDM2\thigh\n");
		assertEquals(2, table.getNumberOfSignatureRows());
		assertFalse(table.isValidSignature());
	}

	@Test
	public void pastedWindowsLinesFillConsecutiveRowsAndKeepTheirValuesWhenTheLastHasNone() {
		SignatureTable table = new SignatureTable(10);
		table.setValueScaleAndType(Signature.ValueScale.LOG2, Signature.ValueType.RELATIVE);
		// Each CRLF ends one line, and the last line, EGFR, has no value.
		new SignaturePasteAction().paste(table, "TP53\t2.0\r\nMDM2\t0.7\r\nEGFR\r\n");
		// MDM2 sits in row 1, so the carriage returns add no empty rows.
		assertEquals("MDM2", ((ValidationCell) table.getValueAt(1, 0)).getString());
		assertEquals(Float.valueOf(2.0f), table.getValueByLabel().get("TP53"));
		assertEquals(Float.valueOf(0.7f), table.getValueByLabel().get("MDM2"));
	}
}
