/*
 * Drives the gene selection actions on one client started once for the class with a gene limit of
 * 10, calling the actions' processing methods and workers directly in place of their dialogs.
 * Tests build selections through newSelection, which searches exact captions and passes the genes
 * to the new-selection action, then check the current selection, the clipboard, the tree or worker
 * results. run executes a step on the EDT, then await polls until the selection managers and
 * SwingWorker threads stay idle; work builds on run to capture the value a worker hands to its
 * callback. Selections from earlier tests stay in the shared manager.
 */
package client.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.base.UserManagement;
import client.component.dialog.gse.GenelSetCollectionNamingRule;
import client.component.genelselection.GenelSelectionTreePopupMenu;
import client.component.searchtype.SearchTypes;
import client.component.selectiontree.SelectionTreeModel;
import client.model.selection.GenelSelection;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.rule.GenelSelectionNamingRule;
import client.orthologs.OrthologByGenelsWorker;
import client.orthologs.OrthologScoreByGenelsWorker;
import client.orthologs.OrthologScoreSavingWorker;
import client.tool.gse.GenelSetLoadingWorker;
import client.util.LimitUtils;

import domain.genelset.GenelSet;
import domain.genelset.GenelSetCollectionTO;
import domain.genelset.GenelSetTO;
import domain.mapping.Genel;
import domain.organism.Organism;

import java.awt.Component;
import java.awt.Container;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import transfer.Credentials;

import util.lang.Triplet;

/**
 * The Gene Selection panel's actions as the ActionManager and the popup menu make them, on selections of the guest
 * account (a gene-selection limit of 10). The dialogs need a display: the tests go on with what they hand over.
 */
public class GenelSelectionActionsTest {

	/**
	 * Holds the ortholog CSV written by orthologsAndTheirScores; the folder is created once for
	 * the class and removed after it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One client for all tests, started in start; tests add selections to it and never reset it.
	 */
	static Genevestigator genevestigator;
	static Organism human;
	static Organism mouse;

	@BeforeClass
	public static void start() throws Exception {
		genevestigator = GenevestigatorTestSupport.start(10, "T_EX_ORTH");
		// Fetched once by reference: human is the organism every search and selection uses, mouse
		// the target of the ortholog workers.
		human = genevestigator.getDataService().getReference(Organism.class, 1);
		mouse = genevestigator.getDataService().getReference(Organism.class, 2);
	}

	/** Runs on the EDT, then waits until the selection managers and the workers are done. */
	static void run(Runnable runnable) throws Exception {
		// invokeAndWait returns once the runnable itself has finished; background work it started
		// is then waited for by await.
		SwingUtilities.invokeAndWait(runnable);
		await(genevestigator);
	}

	/** Waits until the selection managers and the SwingWorker threads stayed idle for a while (workers chain). */
	public static void await(Genevestigator genevestigator) throws Exception {
		// The loop ends after ten idle checks in a row or after 30 seconds, whichever comes first;
		// nothing is thrown on timeout, so a test then asserts on whatever state was reached.
		long end = System.currentTimeMillis() + 30000;
		for (int idle = 0; idle < 10 && System.currentTimeMillis() < end; ) {
			// Flushing the EDT queue first lets events posted by finished workers, such as their
			// done callbacks, run before the busy check.
			SwingUtilities.invokeAndWait(() -> { });
			Thread.sleep(20);
			boolean busy = genevestigator.getGenelSelectionManager().operationsPending()
					|| genevestigator.getChipSelectionManager().operationsPending()
					|| Thread.getAllStackTraces().keySet().stream().anyMatch(GenelSelectionActionsTest::isWorking);
			// Any busy check resets the counter, so with the 20 ms sleep things must stay quiet
			// for at least about 200 ms; a worker that starts another within that window restarts
			// the count.
			idle = busy ? 0 : idle + 1;
		}
	}

	private static boolean isWorking(Thread thread) {
		// A SwingWorker pool thread counts as idle only while its stack is inside a method named
		// getTask, where a pool thread waits for its next task; any other SwingWorker thread is
		// taken to be running one.
		return thread.getName().startsWith("SwingWorker") && Arrays.stream(thread.getStackTrace())
				.noneMatch(e -> e.getMethodName().equals("getTask"));
	}

	/** Runs a worker as the actions do, and returns what it hands to its post processor. */
	static <T> T work(Function<Consumer<T>, SwingWorker<?, ?>> worker)
			throws Exception {
		// Filled by the worker's callback; because run waits for all workers, the value is set
		// when get is called, or null if the worker never called back.
		AtomicReference<T> result = new AtomicReference<>();
		// The function receives the consumer and returns the worker to execute, so any worker
		// whose constructor takes a callback can be adapted.
		run(() -> worker.apply(result::set).execute());
		return result.get();
	}

	public static List<String> captions(List<Genel> genels) {
		return genels.stream().map(Genel::getCaption).collect(Collectors.toList());
	}

	static GenelSelection current() {
		return (GenelSelection) genevestigator.getGenelSelectionManager().getSelection();
	}

	static String clipboard(String actionName) throws Exception {
		// The action is fired on the EDT with a null event; the copy actions put plain text on the
		// system clipboard, which is then read back as a string.
		SwingUtilities.invokeAndWait(() -> genevestigator.getActionManager().get(actionName).actionPerformed(null));
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/** New: the alias search of GenelSearchDialog, then the genes chosen in GenelSelectionDialog. */
	static void newSelection(List<String> terms) throws Exception {
		// Exact caption search on the human organism; only the genes, the keys of the alias map,
		// are kept, in the map's iteration order.
		List<Genel> genels = new ArrayList<>(genevestigator.getDataService()
				.getSearchResults(human, null, null, terms, SearchTypes.CAPTION_EXACT).getAliasesByGenel().keySet());
		NewGenelSelectionAction action = (NewGenelSelectionAction) genevestigator.getActionManager()
				.get("NewGenelSelectionAction");
		GenelSelectionNamingRule rule = new GenelSelectionNamingRule(human);
		// The name is the one the generator would hand out next, which the first test checks
		// against the created selection's name.
		run(() -> action.processNewGenelSelection(genels, SelectionNameGenerator.peek(rule), rule));
	}

	@Test
	public void newAndAddSelectionWithAPredefinedGeneSet() throws Exception {
		List<Genel> found = new ArrayList<>(genevestigator.getDataService().getSearchResults(human, null, null,
				List.of("CD"), SearchTypes.CAPTION_STARTS_WITH).getAliasesByGenel().keySet());
		// The prefix search on CD must return exactly these six captions, compared as sets so
		// their order does not matter.
		assertEquals(Set.of("CD3E", "CD4", "CD8A", "CD19", "CD14", "CDKN1A"), Set.copyOf(captions(found)));
		String name = SelectionNameGenerator.peek(new GenelSelectionNamingRule(human));
		// The next name is the organism label followed by a number, checked before newSelection
		// peeks the same name.
		assertTrue(name.matches("Human-\\d+"));
		newSelection(List.of("TP53", "EGFR"));
		assertEquals(name, current().getName());
		// With 2 genes under the limit of 10, Add stays enabled.
		assertTrue(genevestigator.getActionManager().get("AddGenelSelectionAction").isEnabled()); // 2 of 10 genes

		// Add > Select gene set from gene set collection: Heart
		List<GenelSetCollectionTO> collections = genevestigator.getDataService().getGenelSetCollections(human,
				genevestigator.getPreferencesManager().getPreferences().getGenelType());
		// The Heart set is looked for across all collections of the preferred gene type; get
		// throws if no set has that name.
		GenelSetTO heart = collections.stream().flatMap(c -> c.getGenelSets().stream())
				.filter(s -> s.getName().equals("Heart")).findFirst().get();
		assertEquals(3, heart.getNumGenels());
		// The loading worker turns the chosen set descriptions into gene sets and hands the list
		// to the callback captured by work.
		List<GenelSet> sets = work(done -> new GenelSetLoadingWorker(genevestigator.getMainPanel(),
				genevestigator.getDataService(), done::accept, human, List.of(heart)));
		AddGenelSelectionAction add = (AddGenelSelectionAction) genevestigator.getActionManager()
				.get("AddGenelSelectionAction");
		// A null name with the collection naming rule adds to the current selection: the name
		// stays the same and the three Heart genes join TP53 and EGFR, five in all.
		run(() -> add.processNewGenelSelection(new ArrayList<>(sets.get(0)), null,
				new GenelSetCollectionNamingRule(human)));
		assertEquals(name, current().getName());
		assertEquals(Set.of("TP53", "EGFR", "MYH7", "TNNT2", "NPPA"), Set.copyOf(captions(current().getGenels())));
	}

	@Test
	public void copiesGenesDescriptionsMeasuredIdsAndSignature() throws Exception {
		newSelection(List.of("CD4", "CD14"));
		// One caption per line with a trailing newline, in the selection's order.
		assertEquals("CD4\nCD14\n", clipboard("CopyGenelSelectionAction"));
		// Caption and description are separated by a tab.
		assertEquals("CD4\tCD4 molecule\nCD14\tCD14 molecule\n", clipboard("CopyDescriptionForGenelSelectionAction"));
		CopyMeasureForGenelSelectionAction measures = new CopyMeasureForGenelSelectionAction(genevestigator);
		// The sub-commands are the platform names the measured ids can be copied for; the event's
		// command string picks one.
		assertEquals(List.of("HG-U133 Plus 2", "mRNA-Seq", "scRNA-Seq"), measures.getSubCommands());
		SwingUtilities.invokeAndWait(() -> measures.actionPerformed(new ActionEvent(this, 0, "HG-U133 Plus 2")));
		assertEquals("920_at\n929_at\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertFalse(genevestigator.getActionManager().get("CopySignatureSelectionAction").isEnabled());
	}

	@Test
	public void renameAndRemove() throws Exception {
		newSelection(List.of("ALB"));
		// The first visible JTree in the panel is the selection tree.
		JTree tree = find(genevestigator.getMainPanel().getGenelSelectionPanel(), JTree.class);
		run(() -> {
			// Rename starts in-place editing of the current node, so the editor's text field can
			// only be found inside the tree after this call.
			genevestigator.getActionManager().get("RenameGenelSelectionAction").actionPerformed(null);
			JTextField field = find(tree, JTextField.class);
			field.setText("Liver");
			// Posting the field's action event commits the edit as pressing Enter would.
			field.postActionEvent();
		});
		assertEquals("Liver", current().getName());
		// The check is relative because selections from other tests remain in the shared manager.
		int count = genevestigator.getGenelSelectionManager().getSelections().size();
		run(() -> genevestigator.getActionManager().get("RemoveGenelSelectionAction").actionPerformed(null));
		assertEquals(count - 1, genevestigator.getGenelSelectionManager().getSelections().size());
		assertTrue(genevestigator.getGenelSelectionManager().getSelections().stream()
				.noneMatch(s -> s.getName().equals("Liver")));
	}

	/** A right click on a selection that is not the current one makes it current: the popup's Remove removes it. */
	@Test
	public void popupRemovesTheRightClickedSelection() throws Exception {
		// Two selections are made so that the second is current and the first is not.
		newSelection(List.of("CD3E"));
		GenelSelection first = current();
		newSelection(List.of("CD8A"));
		GenelSelection second = current();
		JTree tree = find(genevestigator.getMainPanel().getGenelSelectionPanel(), JTree.class);
		run(() -> {
			// The first selection's row bounds give a point inside it for the synthetic right
			// click.
			Rectangle row = tree.getPathBounds(new TreePath(((SelectionTreeModel) tree.getModel()).find(first)
					.getPath()));
			try {
				// A button-3 press with the popup-trigger flag set both selects the row under it
				// and makes the tree try to show its popup menu.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
						row.x + 1, row.y + 1, 1, true, MouseEvent.BUTTON3));
			} catch (IllegalComponentStateException e) {
				// the panel's window is not shown: JPopupMenu.show cannot place the popup it was about to show
			}
			// The menu items are clicked directly whether or not the popup was shown; only the
			// item whose text is Remove is activated.
			for (Component item : tree.getComponentPopupMenu().getComponents()) {
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("Remove")) {
					((JMenuItem) item).doClick();
				}
			}
		});
		// Remove acted on the right-clicked selection, not on the one that was current before.
		assertFalse(genevestigator.getGenelSelectionManager().getSelections().contains(first));
		assertTrue(genevestigator.getGenelSelectionManager().getSelections().contains(second));
	}

	@Test
	public void orthologsAndTheirScores() throws Exception {
		// EGFR covers a gene without a mouse ortholog.
		newSelection(List.of("TP53", "EGFR", "CD14"));
		CreateOrthologGenelSelectionAction create = new CreateOrthologGenelSelectionAction(genevestigator);
		// The only target offered is the mouse organism, by its species name.
		assertEquals(List.of("Mus musculus"), create.getSubCommands());
		List<Genel> genels = current().getGenels(true);
		Map<Genel, Set<Genel>> orthologs = work(done -> new OrthologByGenelsWorker(genevestigator, human, genels,
				mouse, done::accept));
		// Each ortholog set is turned into a list of captions; a gene without orthologs maps to an
		// empty list rather than being absent.
		assertEquals(Map.of("TP53", List.of("Trp53"), "EGFR", List.of(), "CD14", List.of("Cd14")),
				orthologs.entrySet().stream().collect(Collectors.toMap(e -> e.getKey().getCaption(),
						e -> captions(new ArrayList<>(e.getValue())))));

		// Ortholog Scores (T_EX_ORTH) writes a CSV: an ortholog and its score a line
		assertTrue(menuItems(genevestigator).contains("Ortholog Scores"));
		// The score worker yields triplets of source gene, ortholog and score for the same genes.
		List<Triplet<Genel, Genel, Float>> scores = work(done -> new OrthologScoreByGenelsWorker(genevestigator,
				human, genels, mouse, done::accept));
		File file = new File(folder.getRoot(), "orthologs.csv");
		// The saving worker writes the file; run waits for it, so the file is complete when it is
		// read.
		run(() -> new OrthologScoreSavingWorker(genevestigator, human, mouse, scores, file).execute());
		// The header names both species and the score column; EGFR, with no ortholog, gets no
		// line.
		assertEquals(List.of("Homo sapiens,Mus musculus,PAM score", "TP53,Trp53,0.77", "CD14,Cd14,0.66"),
				Files.readAllLines(file.toPath()));
	}

	@Test
	public void withoutLicenceTheLimitRefusesAndOrthologScoresAreHidden() throws Exception {
		// the demo account: no permission, a gene-selection limit of 0
		Genevestigator demo = new Genevestigator(new Credentials("demo@example.org", "demo"),
				GenevestigatorTestSupport.url("/service?session=genel-demo"), GenevestigatorTestSupport.url(""),
				new UserManagement("register", "lost", "profile"), e -> { });
		// Lets the second client's JavaFX start-up finish before its services are used.
		GenevestigatorTestSupport.waitForJavaFX();
		// The demo session reports a gene limit of 0.
		assertEquals(0, demo.getDataService().getLimitGeneSelection());
		// Without the permission the popup menu leaves out Ortholog Scores.
		assertFalse(menuItems(demo).contains("Ortholog Scores"));
		List<Genel> genels = new ArrayList<>(demo.getDataService()
				.getSearchResults(human, null, null, List.of("ALB"), SearchTypes.CAPTION_EXACT).getAliasesByGenel()
				.keySet());
		// The one-gene selection is created through the manager directly, past the dialog whose OK
		// would stay disabled.
		SwingUtilities.invokeAndWait(() -> demo.getGenelSelectionManager().create(genels,
				new GenelSelectionNamingRule(genels.get(0).getOrganism()), true));
		await(demo);
		// With a limit of 0 a selection is already at the limit, so Add is disabled.
		assertFalse(demo.getActionManager().get("AddGenelSelectionAction").isEnabled());
		// GenelSelectionDialog and OrthologSelectionDialog: OK stays disabled with the licence message
		assertFalse(LimitUtils.isLimitSatisfied(demo, genels, 0, true));
		// The last argument picks between the message for exceeding the limit and the one for
		// staying within it; both quote the limit of 0.
		assertTrue(LimitUtils.getValidationMessage(true, 1, false, 0, true)
				.contains("exceeds the limit granted by your current license: 0 gene(s)"));
		assertTrue(LimitUtils.getValidationMessage(true, 1, false, 0, false)
				.contains("will not exceed the limit granted by your current license: 0 gene(s)"));
		// Shuts the demo client down; the shared guest client stays up for the other tests.
		demo.exit();
	}

	static List<String> menuItems(Genevestigator genevestigator) {
		// The selection tree's popup menu is read by item text; separators and other components
		// that are not menu items are skipped.
		GenelSelectionTreePopupMenu menu = (GenelSelectionTreePopupMenu) find(
				genevestigator.getMainPanel().getGenelSelectionPanel(), JTree.class).getComponentPopupMenu();
		List<String> items = new ArrayList<>();
		for (Component component : menu.getComponents()) {
			if (component instanceof JMenuItem) {
				items.add(((JMenuItem) component).getText());
			}
		}
		return items;
	}

	/** The first visible component of the type (renderers hold hidden ones). */
	public static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			// Hidden components and all their children are skipped, so a match inside a hidden
			// renderer is never returned.
			if (!component.isVisible()) {
				continue;
			}
			// Depth-first: a component's own type is checked before its children, and children in
			// container order.
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		// null when there is no visible match; callers use the result without a null check.
		return null;
	}
}
