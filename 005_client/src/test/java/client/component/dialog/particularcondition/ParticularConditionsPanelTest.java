/*
 * Builds the condition trees of two dialogs against a fresh test application: start launches it
 * and picks a platform by short caption, and exit closes it after each test. The first test loads
 * the perturbation views through the data worker and selects one comparison node. It then checks
 * that the panel's chips become a rule that selects treatment and control. The second filters an
 * existing selection by its property tree with one node deselected, and checks which samples stay
 * active.
 */
package client.component.dialog.particularcondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import client.GenevestigatorTestSupport;
import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.dialog.particularcondition.dataprovider.ParticularAbsoluteDataProvider;
import client.dsl.DataService;
import client.model.selection.ChipSelection;
import client.model.selection.manager.SelectionManager;
import client.model.selection.rule.FilteringChipSelectionRule;
import client.model.selection.rule.ParticularConditionsSelectionRule;
import client.worker.ParticularConditionsDataWorker;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;
import domain.category.tree.PropertyNode;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilters;

import util.OrganismUtils;

/**
 * The condition trees of the particular-conditions and filter-by-parameters dialogs, built as the dialogs build them
 * (the dialogs need a display).
 */
public class ParticularConditionsPanelTest {

	/**
	 * Set anew by start before each test.
	 */
	private Genevestigator genevestigator;
	private DataService dataService;
	private Platform platform;

	@Before
	public void start() throws Exception {
		genevestigator = GenevestigatorTestSupport.start(0);
		dataService = genevestigator.getDataService();
		// Scans every platform of every organism. If several share the caption the last one wins;
		// if none does, platform stays null.
		for (Platform candidate : OrganismUtils.getPlatforms(dataService.getOrganisms())) {
			if (candidate.getShortCaption().equals("HG-U133 Plus 2")) {
				platform = candidate;
			}
		}
	}

	@After
	public void exit() {
		genevestigator.exit();
	}

	@Test
	public void particularConditionsSelectBothSidesOfAComparisonUnderTheTypedName() throws Exception {
		// the rule of the basic dialog with its default filters, and the views the dialog then shows
		FilteringChipSelectionRule rule = new FilteringChipSelectionRule(platform,
				EnumSet.of(ChipSelectionFilter.ANATOMY, ChipSelectionFilter.CELL_LINE, ChipSelectionFilter.NEOPLASM), -1);
		// The worker hands its views, keyed by profile, to views::complete; get waits at most 30
		// seconds.
		CompletableFuture<Map<Profile, ParticularConditionsView<?>>> views = new CompletableFuture<>();
		new ParticularConditionsDataWorker(genevestigator, views::complete, rule).execute();
		PerturbationsConditionsView perturbations =
				(PerturbationsConditionsView) views.get(30, TimeUnit.SECONDS).get(Profile.PERTURBATION);
		// The panel gets only the perturbation view. The last argument is the proposed selection
		// name, which getSelectionName returns unchanged.
		ParticularConditionsPanel panel = new ParticularConditionsPanel(rule.getFilters(), platform,
				Collections.singletonMap(Profile.PERTURBATION, perturbations), "my doxorubicin");
		assertEquals("my doxorubicin", panel.getSelectionName());

		ComparisonNode doxorubicin = null;
		// Picks a node that has a comparison and whose caption mentions doxorubicin. Nodes without
		// a comparison are skipped, and the last match wins.
		for (ComparisonNode node : perturbations.getTreeController().getItemsByNode().keySet()) {
			if (node.getComparison() != null && node.getCaption().contains("doxorubicin")) {
				doxorubicin = node;
			}
		}
		// The chips under the comparison node cover both of its sides, six in the test data.
		Set<Chip> treatmentAndControl = perturbations.getTreeController().getItemsByNode().get(doxorubicin);
		assertEquals(6, treatmentAndControl.size());
		// Selecting the node through the tree controller is what changes panel.getSelectedChips
		// below.
		perturbations.getTreeController().setActiveState(doxorubicin, ActiveState.SELECTED);

		// The panel's chips and minimum cell count become a rule. Its result is compared as a set
		// because its order is not asserted.
		List<Chip> selected = new ParticularConditionsSelectionRule(platform, panel.getSelectedChips(),
				panel.getMinCellCount()).getSelected(dataService);
		assertEquals(treatmentAndControl, new HashSet<>(selected));
	}

	@Test
	public void filterByParametersSwitchesTheDeselectedSamplesInactive() throws Exception {
		List<Chip> chips = new FilteringChipSelectionRule(platform, ChipSelectionFilters.TISSUES, -1)
				.getSelected(dataService);
		ChipSelection selection = new ChipSelection("my arrays", chips, true);
		SelectionManager<Chip> selectionManager = genevestigator.getChipSelectionManager();
		// Adding to the manager runs on the EDT and waits, so the selection is registered before
		// the dialog parts are built from it.
		SwingUtilities.invokeAndWait(() -> selectionManager.add(selection, true));
		// the view and panel of FilterByPropertiesDialog for the current selection
		ParticularAbsoluteDataProvider dataProvider =
				new ParticularAbsoluteDataProvider(genevestigator.getAbsoluteProfileDataProvider(), dataService);
		// Maps each property node to the chips of the selection under it; the view is built from
		// this map.
		Map<PropertyNode, Set<Chip>> chipsByNode =
				dataProvider.getChipsByElement(Profile.PROPERTY_NODE, platform, selection.getChipsAll());
		PropertyNodeConditionsView view = new PropertyNodeConditionsView(
				dataProvider.getTreeView(Profile.PROPERTY_NODE, platform, chipsByNode), chipsByNode,
				Collections.emptyMap(), dataService.getBaselinkByName());
		ParticularConditionsPanel panel =
				new ParticularConditionsPanel(platform, view, selection.getName(), Profile.PROPERTY_NODE);
		panel.setNewSelection(false);
		assertEquals("my arrays", panel.getSelectionName()); // the filtered selection, not a new one
		assertEquals(chips.size(), (int) panel.getNumberOfSelectedChips()); // a negative filter: all kept at first

		PropertyNode age58 = null;
		// Finds the property node whose range starts at 58; when several do, the last one wins.
		for (PropertyNode node : chipsByNode.keySet()) {
			if (node.getPropertyRange() != null && node.getPropertyRange().getLowerBound() == 58f) {
				age58 = node;
			}
		}
		// Deselecting the node removes its chips from what panel.getSelectedChips returns.
		view.getTreeController().setActiveState(age58, ActiveState.DESELECTED);
		List<Chip> kept = panel.getSelectedChips();
		// the dialog's Apply
		SwingUtilities.invokeAndWait(() -> {
			// The first call switches the whole selection inactive, then the second switches back
			// on only the items of the kept chips. Without the first call, chips that were active
			// before would stay active.
			selectionManager.updateActiveState(selection, Arrays.asList(selection), false);
			selectionManager.updateActiveState(selection, selection.getChipItemsAll(kept), true);
		});

		// The active chips shrink by exactly the node's chips, none of which remain. The selection
		// is MIXED because some of its items are active and some are not.
		assertEquals(chips.size() - chipsByNode.get(age58).size(), selection.getChipsAll(true).size());
		assertTrue(Collections.disjoint(selection.getChipsAll(true), chipsByNode.get(age58)));
		assertEquals(ActiveState.MIXED, selection.getActiveState());
	}
}
