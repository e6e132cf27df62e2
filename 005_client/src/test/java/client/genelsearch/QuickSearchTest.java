/*
 * Drives the main panel's quick search field and checks the selections the client makes from it.
 * search finds the text field inside the QuickSearchPanel, then sets its text and fires its action
 * on the event thread. Each test then calls await on the client before it reads the gene and
 * sample selection managers. Started with 10, a two-gene search gives a named gene selection and
 * every sample of the mRNA-Seq platform. Started with 1, the same search raises a dialog naming a
 * limit of 1 gene, and no selection of either kind is made.
 */
package client.genelsearch;

import static client.action.GenelSelectionActionsTest.await;
import static client.action.GenelSelectionActionsTest.captions;
import static client.action.GenelSelectionActionsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.component.GVTextField;
import client.component.QuickSearchPanel;
import client.model.selection.ChipSelection;
import client.model.selection.GenelSelection;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import util.ExperimentUtils;

/**
 * The quick search field of the main panel: a gene selection and all samples of the preferred platform.
 */
public class QuickSearchTest {

	static GVTextField search(Genevestigator genevestigator, String text) throws Exception {
		GVTextField field = find(find(genevestigator.getMainPanel(), QuickSearchPanel.class), GVTextField.class);
		// Setting the text and firing the action both happen inside invokeAndWait, so the field is
		// only touched on the event thread and the listener has run before this returns.
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.postActionEvent();
		});
		return field;
	}

	@Test
	public void makesAGeneSelectionAndAllSamplesOfThePreferredPlatform() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(10);
		GVTextField field = search(genevestigator, "TP53, EGFR");
		// Work started by the action may still be running, so the selections are read only after
		// await.
		await(genevestigator);
		GenelSelection genes = (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
		assertTrue(genes.getName().matches("Human-\\d+"));
		// The expected list is alphabetical, not the order typed in the field.
		assertEquals(List.of("EGFR", "TP53"), captions(genes.getGenels()));
		ChipSelection samples = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();
		assertEquals("mRNA-Seq", samples.getPlatform().getShortCaption());
		// The count is compared with all chips of all experiments of the selected platform, which
		// is what "all samples" means here.
		assertEquals(ExperimentUtils.getChipsForExperiments(genevestigator.getDataService()
				.getExperiments(samples.getPlatform())).size(), samples.getChips().size()); // all samples
		// A successful search leaves the field empty.
		assertEquals("", field.getText());
	}

	@Test
	public void moreGenesThanTheLimitAreRefused() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(1);
		// The search runs inside answerDialog, which hands back the dialog's message text for the
		// checks below.
		String message = GenevestigatorTestSupport.answerDialog(0, () -> search(genevestigator, "TP53 EGFR"));
		assertTrue(message, message.contains("exceeds the limit granted by your current license: 1 gene(s)"));
		await(genevestigator);
		// The refused search creates neither a gene selection nor the sample selection.
		assertTrue(genevestigator.getGenelSelectionManager().getSelections().isEmpty());
		assertTrue(genevestigator.getChipSelectionManager().getSelections().isEmpty());
	}
}
