/*
 * Drives the keyword tab of the experiment selection dialog against a test application that each
 * test starts and exits. keywordPanel loads the experiment summaries through a worker and builds
 * the panel from them. search types terms into the suggestion field's editor, clicks Search, then
 * polls the summary table until its row count matches. The first test checks suggestions, repeated
 * searches, and the names and chips of the selections made per platform. The second checks that
 * the export button and category-ID search appear only with the matching permission codes.
 */
package client.component.dialog.experimentselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.LookAndFeelProvider;
import client.component.suggestion.SolrServiceSuggestionProducer;
import client.component.suggestion.SuggestionTextField;
import client.dsl.DataService;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.FilteringChipSelectionRule;

import constant.OntologyClass;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.management.User;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import util.ExperimentUtils;
import util.UserUtils;

/**
 * The keyword tab of the experiment selection dialog, built as the dialog builds it (the dialog needs a display).
 */
public class ExperimentSelectionPanelTest {

	/**
	 * Builds the panel in the dialog's order: look and feel first, then the summary data, then the
	 * two permission flags read from the data service's user.
	 */
	private static ExperimentAnnotationSelectionPanel keywordPanel(Genevestigator genevestigator) throws Exception {
		LookAndFeelProvider.init("Nimbus"); // as the application starts: the keyword field is drawn by Synth
		CompletableFuture<ExperimentSummariesData> data = new CompletableFuture<>();
		// The worker passes its result to data::complete. data.get below blocks the test thread
		// until then, or throws TimeoutException after 30 seconds.
		new ExperimentSummariesDataLoadingWorker(genevestigator, null, data::complete).execute();
		User user = genevestigator.getDataService().getUser();
		ExperimentAnnotationSelectionPanel panel = new ExperimentAnnotationSelectionPanel(genevestigator,
				data.get(30, TimeUnit.SECONDS), UserUtils.hasPermission(user, "T_EX_EXPS"),
				UserUtils.hasPermission(user, "T_ES_CTID"));
		panel.setNewSelection(true);
		new JInternalFrame().setContentPane(panel); // in its dialog, as the program shows it
		return panel;
	}

	/** Types the search terms and presses Search; waits for the expected number of experiments found. */
	private static int search(ExperimentAnnotationSelectionPanel panel, String terms, int expected) throws Exception {
		// Typing and clicking run on the EDT. invokeAndWait returns once the click has started the
		// search, so the result still has to be waited for below.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) find(panel, SuggestionTextField.class).getEditor().getEditorComponent()).setText(terms);
			find(panel, AbstractButton.class, "Search").doClick();
		});
		// Polls at most 100 times, 100 ms apart, so about ten seconds. On timeout the method still
		// returns the current count, and the caller's assertion then fails on the wrong number.
		for (int i = 0; i < 100 && panel.experimentSummaryTable.getRowCount() != expected; i++) {
			Thread.sleep(100); // the search worker ends on the EDT
		}
		return panel.experimentSummaryTable.getRowCount();
	}

	@Test
	public void keywordSearchSuggestsFindsAndMakesOneSelectionPerPlatform() throws Exception {
		Genevestigator genevestigator = GenevestigatorTestSupport.start(0);
		DataService dataService = genevestigator.getDataService();
		// the suggestions of the keyword field, on all platforms while none is chosen
		SolrServiceSuggestionProducer suggestions = new SolrServiceSuggestionProducer(dataService, 3);
		suggestions.setOntologyClasses(Arrays.asList(OntologyClass.values()));
		assertTrue(suggestions.getRemoteSuggestions(dataService, "doxo").contains("doxorubicin"));

		ExperimentAnnotationSelectionPanel panel = keywordPanel(genevestigator);
		assertEquals(2, search(panel, "doxorubicin", 2));
		// A term that matches nothing must empty the table, and the next search must fill it
		// again, so one search's rows never carry over to the next.
		assertEquals(0, search(panel, "qqqq", 0));
		assertEquals(2, search(panel, "doxorubicin", 2));
		// With every row selected the panel yields one rule per platform of the chosen
		// experiments, two here.
		SwingUtilities.invokeAndWait(() -> panel.experimentSummaryTable.setSelectAll(true));
		List<FilteringChipSelectionRule> rules = panel.getChipSelectionRules();
		// The name the generator gives next for the first rule's platform. Its number after the
		// last dash is the counter. Example: if first ends in "-7", the second selection must be
		// "DATA-mRNA-Seq-8", continuing the same count.
		String first = SelectionNameGenerator.peek(new ChipSelectionNamingRule(rules.get(0).getPlatform()));
		int index = Integer.parseInt(first.substring(first.lastIndexOf('-') + 1));

		assertEquals(Arrays.asList("DATA-" + first, "DATA-mRNA-Seq-" + (index + 1)), panel.getSelectionNames());
		// Each rule must select every chip of exactly one experiment. The chips are compared as
		// sets, so their order does not matter.
		assertAllChipsOf("HS-00002", rules.get(0).getSelected(dataService));
		assertAllChipsOf("HS-00005", rules.get(1).getSelected(dataService));
		genevestigator.exit();
	}

	@Test
	public void exportAndCategoryIdSearchNeedTheirPermissions() throws Exception {
		Genevestigator withoutGrant = GenevestigatorTestSupport.start(0);
		ExperimentAnnotationSelectionPanel refused = keywordPanel(withoutGrant);
		// Without the permissions a text search still finds two experiments. The category ID finds
		// none, and the table gets no corner button.
		assertEquals(2, search(refused, "breast", 2));
		assertEquals(0, search(refused, "NE:1401", 0));
		assertNull(refused.experimentSummaryScrollPane.getCorner(ScrollPaneConstants.UPPER_TRAILING_CORNER));
		withoutGrant.exit();

		// The extra arguments grant the two permission codes that keywordPanel checks.
		Genevestigator genevestigator = GenevestigatorTestSupport.start(0, "T_EX_EXPS", "T_ES_CTID");
		ExperimentAnnotationSelectionPanel panel = keywordPanel(genevestigator);
		assertEquals(2, search(panel, "NE:1401", 2)); // the category ID of breast carcinoma
		assertSame(panel.exportButton,
				panel.experimentSummaryScrollPane.getCorner(ScrollPaneConstants.UPPER_TRAILING_CORNER));
		// The export adds a header row to the table's rows: three rows for two experiments. Column
		// 0 holds the experiment number and column 3 the primary IDs.
		ExperimentSummaryExport export = new ExperimentSummaryExport(panel.experimentSummaryTable,
				genevestigator.getDataService());
		assertEquals(3, export.getNumRows());
		assertEquals(Arrays.asList("Nbr", "Primary ID(s)"), Arrays.asList(export.get(0, 0), export.get(0, 3)));
		assertEquals(Arrays.asList("HS-00002", "GSE900002"), Arrays.asList(export.get(1, 0), export.get(1, 3)));
		assertEquals("breast cancer, oncology, toxicology", export.get(1, 9)); // research area
		genevestigator.exit();
	}

	/**
	 * Takes the experiment of the first chip and requires the list to equal all chips of that
	 * experiment; an empty list throws IndexOutOfBoundsException.
	 */
	private static void assertAllChipsOf(String experimentNbr, List<Chip> chips) {
		Experiment experiment = chips.get(0).getReplica().getExperiment();
		assertEquals(experimentNbr, experiment.getNbr());
		assertEquals(new HashSet<>(ExperimentUtils.getChipsForExperiments(Arrays.asList(experiment))),
				new HashSet<>(chips));
	}

	private static <T> T find(Container container, Class<T> type) {
		return find(container, type, null);
	}

	/**
	 * Depth-first walk through the component tree that returns the first match or null. When text
	 * is given, a matching component is cast to AbstractButton, so text may only go with button
	 * types.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T find(Container container, Class<T> type, String text) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)
					&& (text == null || text.equals(((AbstractButton) component).getText()))) {
				return (T) component;
			}
			if (component instanceof Container) {
				T found = find((Container) component, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
