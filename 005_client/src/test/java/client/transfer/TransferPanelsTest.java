/*
 * Tests the transfer panels that move a tool result into selections. Each test builds a panel
 * around a supplier that returns the result per organism or per platform. It calls updateEnabled,
 * clicks buttons by caption on the event thread and waits for the client before checking the
 * selection managers or the system clipboard. The first test covers gene selections, the gene
 * limit, signatures with their values and copying. The second covers New and Add for sample
 * selections.
 */
package client.transfer;

import static client.action.GenelSelectionActionsTest.await;
import static client.action.GenelSelectionActionsTest.captions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.component.searchtype.SearchTypes;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;
import client.model.selection.Selection;
import client.model.selection.Signature;
import client.model.selection.SignatureData;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Organism;
import domain.organism.Platform;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import util.ExperimentUtils;

/**
 * The Genes, Signature and Samples controls of the tool bars, which move a tool's result into selections.
 */
public class TransferPanelsTest {

	/**
	 * Looks only at the panel's direct children and clicks the first button whose text equals the
	 * caption. If no button matches, the test fails with an AssertionError.
	 */
	static void click(JPanel panel, String text) throws Exception {
		for (Component component : panel.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
				SwingUtilities.invokeAndWait(((AbstractButton) component)::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static String clipboard() throws Exception {
		// Reads the system clipboard as plain text, which is where the Copy button and the copy
		// action put their output.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	static List<Genel> genes(Genevestigator genevestigator, Organism organism, String... symbols) {
		// Searches for exact captions in the organism and takes the genes as the keys of the alias
		// map. A gene therefore appears once, and a symbol that is not found is dropped.
		List<Genel> genels = new ArrayList<>(genevestigator.getDataService().getSearchResults(organism, null, null,
				List.of(symbols), SearchTypes.CAPTION_EXACT).getAliasesByGenel().keySet());
		// Sorting by caption makes the order independent of the search map: TP53, MDM2, CDKN1A
		// becomes CDKN1A, MDM2, TP53.
		genels.sort(Comparator.comparing(Genel::getCaption));
		return genels;
	}

	@Test
	public void genesAndSignatureGoIntoGeneSelections() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(4);
		Organism human = genevestigator.getDataService().getReference(Organism.class, 1);
		List<Genel> result = genes(genevestigator, human, "TP53", "MDM2", "CDKN1A");
		// The supplier returns this same list object, so clearing and refilling it below changes
		// what the next click transfers.
		GenelTransferPanel genes = new GenelTransferPanel(genevestigator, () -> Map.of(human, result), true, true);
		genevestigator.addGenelSelectionListener(genes);
		// Called before the clicks so the buttons reflect the supplied result.
		genes.updateEnabled();
		click(genes, "Copy");
		// One caption per line with a trailing newline, in the sorted order of the list.
		assertEquals("CDKN1A\nMDM2\nTP53\n", clipboard());
		click(genes, "New");
		// Waits for the client's pending work so the new selection is current before it is read.
		await(genevestigator);
		GenelSelection created = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
		assertEquals(result, created.getGenels());
		// The list is refilled in place and holds MYC and TP53 after sorting.
		result.clear();
		result.addAll(genes(genevestigator, human, "TP53", "MYC"));
		// TP53 is already in the selection, so only MYC is appended, after the three existing
		// genes.
		click(genes, "Add"); // the one selection of the organism: 4 genes, the limit
		await(genevestigator);
		assertEquals(List.of("CDKN1A", "MDM2", "TP53", "MYC"), captions(created.getGenels()));

		Map<Genel, Float> values = new LinkedHashMap<>();
		// MYC gets 1.5 and TP53 gets -0.5. The LinkedHashMap keeps the order of result, which is
		// MYC then TP53.
		result.forEach(genel -> values.put(genel, genel.getCaption().equals("MYC") ? 1.5f : -0.5f));
		SignatureTransferPanel signature = new SignatureTransferPanel(genevestigator, () -> Map.of(human,
				new SignatureData(Signature.ValueType.RELATIVE, Signature.ValueScale.LOG2, values)), true, true);
		signature.updateEnabled();
		click(signature, "New");
		await(genevestigator);
		List<Selection<Genel>> selections = genevestigator.getGenelSelectionManager().getSelections();
		// The new signature is the last selection in the list, because New leaves the current
		// selection unchanged here.
		Signature signatureSelection = (Signature) selections.get(selections.size() - 1); // created, not selected
		assertEquals(values, signatureSelection.getValueByGenel());
		// Made current on the event thread before the copy action runs with a null event.
		SwingUtilities.invokeAndWait(() -> genevestigator.getGenelSelectionManager().setSelection(signatureSelection));
		await(genevestigator);
		SwingUtilities.invokeAndWait(() -> genevestigator.getActionManager().get("CopySignatureSelectionAction")
				.actionPerformed(null));
		// Each line holds the gene caption, a tab and its value.
		assertEquals("MYC\t1.5\nTP53\t-0.5\n", clipboard());
	}

	@Test
	public void samplesGoIntoSampleSelections() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(0);
		Platform platform = genevestigator.getDataService().getReference(Platform.class, 10);
		List<Chip> chips = ExperimentUtils.getChipsForExperiments(genevestigator.getDataService()
				.getExperiments(platform));
		// A mutable map, so the entry can be replaced later for the Add step.
		Map<Platform, List<Chip>> result = new LinkedHashMap<>(Map.of(platform, chips.subList(0, 3)));
		ChipTransferPanel samples = new ChipTransferPanel(genevestigator, () -> result);
		samples.updateEnabled();
		click(samples, "New");
		await(genevestigator);
		ChipSelection created = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		// The new selection's name starts with the platform caption and a dash.
		assertTrue(created.getName().startsWith("HG-U133 Plus 2-"));
		assertEquals(3, created.getChips().size());
		// Replaces the entry with the next two chips. After Add the created selection should hold
		// 3 + 2 = 5 chips, not become a new selection.
		result.put(platform, chips.subList(3, 5));
		// Re-evaluated because the supplied result changed.
		samples.updateEnabled();
		click(samples, "Add");
		await(genevestigator);
		assertEquals(5, created.getChips().size());
	}
}
