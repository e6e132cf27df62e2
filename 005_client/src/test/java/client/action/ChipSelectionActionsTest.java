/*
 * Drives the Data Selection panel's actions against a client that is signed in anew for each test
 * through GenevestigatorTestSupport.start, with a gene-selection limit of 0 and no permissions
 * granted. Selections are built the way the new-selection dialog's OK builds them: a
 * FilteringChipSelectionRule yields the chips, SelectionNameGenerator.peek yields the name, and
 * CreateChipSelectionAction.processNewChipSelection applies both on the EDT. Other actions are
 * fired through actionPerformed(null) on the EDT, and their effect is read back from the
 * SelectionManager, whose current selection is what each action works on. Merge is reached by
 * reflection on its private mergeSelections, so its dialog is skipped.
 */
package client.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.component.selectiontree.SelectionTree;
import client.dsl.DataService;
import client.model.profile.cache.CellCountUtils;
import client.model.selection.ChipSelection;
import client.model.selection.SelectionNameGenerator;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.ChipSelectionNamingRule;
import client.model.selection.rule.FilteringChipSelectionRule;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilters;

import util.ExperimentUtils;
import util.OrganismUtils;

/**
 * The Data Selection panel's actions as ActionManager creates them, on selections made as the dialogs make them
 * (the dialogs themselves need a display).
 */
public class ChipSelectionActionsTest {

	private Genevestigator genevestigator;
	private DataService dataService;
	private SelectionManager<Chip> selectionManager;

	@Before
	public void start() throws Exception {
		// Each call opens a session of its own on the server, so the client's selections start
		// empty.
		genevestigator = GenevestigatorTestSupport.start(0);
		dataService = genevestigator.getDataService();
		selectionManager = genevestigator.getChipSelectionManager();
	}

	@After
	public void exit() {
		genevestigator.exit();
	}

	/**
	 * Searches the platforms of every organism by short caption; a caption that is not found fails
	 * the test with that caption as the message instead of returning null.
	 */
	private Platform platform(String shortCaption) {
		for (Platform platform : OrganismUtils.getPlatforms(dataService.getOrganisms())) {
			if (platform.getShortCaption().equals(shortCaption)) {
				return platform;
			}
		}
		throw new AssertionError(shortCaption);
	}

	private BaseAction action(String command) {
		return genevestigator.getActionManager().get(command);
	}

	/** What the new-selection dialog's OK does: the rule's chips under the name the dialog shows. */
	private ChipSelection create(String command, FilteringChipSelectionRule rule) throws Exception {
		// Peeking reads the next generated name without using it up; the first test checks that
		// the counter moves on only once the selection has been processed.
		ChipSelectionNamingRule namingRule = new ChipSelectionNamingRule(rule.getPlatform());
		String name = SelectionNameGenerator.peek(namingRule);
		List<Chip> chips = rule.getSelected(dataService);
		// Runs on the EDT as a dialog's OK would, and invokeAndWait returns only afterwards, so
		// getSelection below already sees the new current selection.
		SwingUtilities.invokeAndWait(() -> ((CreateChipSelectionAction) action(command))
				.processNewChipSelection(chips, name, namingRule));
		return (ChipSelection) selectionManager.getSelection();
	}

	/**
	 * A tissues rule over the whole platform, passed -1 where the scRNA-Seq test passes a minimum
	 * cell count of 200.
	 */
	private ChipSelection create(String shortCaption) throws Exception {
		return create("NewChipSelectionAction",
				new FilteringChipSelectionRule(platform(shortCaption), ChipSelectionFilters.TISSUES, -1));
	}

	/**
	 * A null event is enough for these actions; the wait on the EDT lets the assertions that
	 * follow see the result.
	 */
	private void perform(String command) throws Exception {
		SwingUtilities.invokeAndWait(() -> action(command).actionPerformed(null));
	}

	@Test
	public void newSelectionIsNamedAfterItsPlatformAndKeepsAggregatesOfEnoughCells() throws Exception {
		Platform platform = platform("scRNA-Seq");
		ChipSelectionNamingRule namingRule = new ChipSelectionNamingRule(platform);
		String name = SelectionNameGenerator.peek(namingRule);
		// Names are the platform caption, a dash and a counter, e.g. scRNA-Seq-3.
		assertTrue(name, name.matches("scRNA-Seq-\\d+"));
		int all = ExperimentUtils.getChipsForExperiments(dataService.getExperiments(platform)).size();

		ChipSelection selection = create("NewChipSelectionAction",
				new FilteringChipSelectionRule(platform, EnumSet.of(ChipSelectionFilter.ANATOMY), 200));

		assertEquals(name, selection.getName());
		// Worked example: if peek gave scRNA-Seq-3, creating the selection uses up 3, so the next
		// peek must give scRNA-Seq-4.
		int index = Integer.parseInt(name.substring("scRNA-Seq-".length()));
		assertEquals("scRNA-Seq-" + (index + 1), SelectionNameGenerator.peek(namingRule));
		Map<Integer, Integer> cellCounts = CellCountUtils.getCellCountByChipId(dataService, selection);
		// The 200-cell threshold must drop some but not all of the platform's samples, and every
		// sample that is kept must count at least 200 cells.
		assertTrue(selection.getChipsAll().size() > 0 && selection.getChipsAll().size() < all);
		for (Chip chip : selection.getChipsAll()) {
			assertTrue(cellCounts.get(chip.getId()) >= 200);
		}
		// A current selection now exists, so Add becomes available.
		assertTrue(action("AddChipSelectionAction").isEnabled());
	}

	@Test
	public void addPutsSamplesIntoTheCurrentSelection() throws Exception {
		Platform platform = platform("HG-U133 Plus 2");
		List<Experiment> experiments = dataService.getExperiments(platform);
		List<Chip> first = ExperimentUtils.getChipsForExperiments(experiments.subList(0, 1));
		// true makes the added selection current, so Add puts the samples into it instead of
		// creating another selection.
		SwingUtilities.invokeAndWait(() -> selectionManager.add(new ChipSelection("mine", first, true), true));

		ChipSelection selection = create("AddChipSelectionAction",
				new FilteringChipSelectionRule(platform, ChipSelectionFilters.TISSUES, -1));

		assertEquals("mine", selection.getName());
		assertEquals(1, selectionManager.getSelections().size());
		// The first experiment's chips are already present and are not counted twice: the result
		// holds exactly the chips of all the platform's experiments.
		assertEquals(ExperimentUtils.getChipsForExperiments(experiments).size(), selection.getChipsAll().size());
	}

	@Test
	public void renameAndRemoveWorkOnTheCurrentSelectionInTheDataSelectionPanel() throws Exception {
		ChipSelection first = create("mRNA-Seq");
		ChipSelection second = create("HG-U133 Plus 2");
		// The visible SelectionTree inside the chip-selection panel; its editor field appears only
		// once Rename starts editing.
		SelectionTree<?> tree = find(genevestigator.getMainPanel().getChipSelectionPanel(), SelectionTree.class);

		perform("RenameChipSelectionAction");
		// find skips invisible components, so this is the editor's field.
		JTextField field = find(tree, JTextField.class);
		// Rename works on the current selection, which is the one created last.
		String name = second.getName();
		assertEquals(name, field.getText());
		SwingUtilities.invokeAndWait(() -> {
			// Blank text is submitted as if Enter were pressed; the name must stay as it was.
			field.setText("  ");
			field.postActionEvent();
		});
		assertEquals(name, second.getName()); // an empty name is not taken

		perform("RenameChipSelectionAction");
		SwingUtilities.invokeAndWait(() -> {
			field.setText("my arrays");
			field.postActionEvent();
		});
		assertEquals("my arrays", second.getName());
		// Accepting a valid name ends the editing.
		assertFalse(tree.isEditing());

		// Remove takes away the current selection and makes the remaining one current; removing
		// that one too leaves no current selection and disables Remove.
		perform("RemoveChipSelectionAction");
		assertEquals(List.of(first), selectionManager.getSelections());
		assertEquals(first, selectionManager.getSelection());
		perform("RemoveChipSelectionAction");
		assertNull(selectionManager.getSelection());
		assertFalse(action("RemoveChipSelectionAction").isEnabled());
	}

	@Test
	public void mergeIsOfferedForSelectionsOfOnePlatformAndJoinsTheirSamples() throws Exception {
		Platform platform = platform("HG-U133 Plus 2");
		List<Experiment> experiments = dataService.getExperiments(platform);
		// Experiments 0–1 and 1–2 overlap in experiment 1; the merged size is compared with the
		// chips of all the platform's experiments, so shared chips must be counted once.
		List<Chip> firstTwo = ExperimentUtils.getChipsForExperiments(experiments.subList(0, 2));
		List<Chip> lastTwo = ExperimentUtils.getChipsForExperiments(experiments.subList(1, 3));
		ChipSelection other = new ChipSelection("other", lastTwo, true);
		ChipSelection current = new ChipSelection("current", firstTwo, true);
		// One chip of the other selection, unticked there so that the merge can be checked for
		// carrying inactive states over.
		Chip inactive = lastTwo.get(lastTwo.size() - 1);
		// false keeps this selection from becoming current, so the mRNA-Seq selection created next
		// is current and has no partner of its platform.
		SwingUtilities.invokeAndWait(() -> selectionManager.add(other, false));
		create("mRNA-Seq");
		assertFalse(action("MergeChipSelectionAction").isEnabled()); // no other selection of its platform
		SwingUtilities.invokeAndWait(() -> {
			selectionManager.add(current, true);
			// Unticks the first chip in current and the last in other, so each source contributes
			// one inactive chip.
			selectionManager.updateActiveState(current, current.getChipItemsAll(List.of(firstTwo.get(0))), false);
			selectionManager.updateActiveState(other, other.getChipItemsAll(List.of(inactive)), false);
		});
		assertTrue(action("MergeChipSelectionAction").isEnabled());

		// what the action does after its dialog's OK
		Method merge = MergeChipSelectionAction.class.getDeclaredMethod("mergeSelections", String.class,
				ChipSelection.class, ChipSelection.class);
		// mergeSelections is private; reflection runs the step the dialog's OK would run, without
		// the dialog.
		merge.setAccessible(true);
		ChipSelection merged = (ChipSelection) merge.invoke(action("MergeChipSelectionAction"), "merged", current, other);

		List<Chip> all = ExperimentUtils.getChipsForExperiments(experiments);
		assertEquals(all.size(), merged.getChipsAll().size());
		// All chips minus the active ones gives the inactive set, which must be exactly the two
		// chips unticked in the sources.
		Set<Chip> inactiveChips = new HashSet<>(merged.getChipsAll());
		inactiveChips.removeAll(merged.getChipsAll(true));
		assertEquals(Set.of(firstTwo.get(0), inactive), inactiveChips);
	}

	@Test
	public void untickingSamplesOfTheMergedSelectionLeavesItsSourcesAsTheyWere() throws Exception {
		List<Chip> chips = ExperimentUtils.getChipsForExperiments(
				dataService.getExperiments(platform("HG-U133 Plus 2")).subList(0, 1));
		// current holds one chip and other holds all of them, so the merged selection covers every
		// chip of the experiment.
		ChipSelection current = new ChipSelection("current", chips.subList(0, 1), true);
		ChipSelection other = new ChipSelection("other", chips, true);
		Method merge = MergeChipSelectionAction.class.getDeclaredMethod("mergeSelections", String.class,
				ChipSelection.class, ChipSelection.class);
		merge.setAccessible(true);
		ChipSelection merged = (ChipSelection) merge.invoke(action("MergeChipSelectionAction"), "merged", current, other);

		SwingUtilities.invokeAndWait(() -> {
			selectionManager.add(merged, true);
			selectionManager.updateActiveState(merged, merged.getChipItemsAll(chips), false);
		});

		// After every chip is unticked in the merged selection, other must still report all of its
		// chips as active.
		assertEquals(new HashSet<>(chips), other.getChipsAll(true));
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && component.isVisible()) { // not the renderer's hidden field
				return (T) component;
			}
			if (component instanceof Container) {
				T found = find((Container) component, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
