/*
 * Holds chips grouped by experiment, with one ExperimentItem per experiment, each holding
 * SelectionItem entries for its chips. add sorts incoming chips into groups by experiment, merges
 * them into existing items or creates new ones, and keeps the experiment list and each touched
 * item's chips sorted. Most getters come in pairs: the forms ending in All read every experiment,
 * while the plain forms keep only experiments that have signal. The allWithSignals flag is
 * recomputed after an add that changes something and after updateActiveState.
 */
package client.model.selection;

import client.component.ActiveState;
import client.component.ActiveStateSets;

import domain.category.comparator.ChipComparator;
import domain.category.comparator.ExperimentComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;

public class ChipSelection extends AbstractSelection<ExperimentItem, Chip> {

	private static final long serialVersionUID = 1L;

	/**
	 * Orders experiment items by their experiments using ExperimentComparator; the whole item list
	 * is sorted this way after each add that changes something.
	 */
	private static Comparator<ExperimentItem> experimentItemComparator = new Comparator<ExperimentItem>() {

		private ExperimentComparator experimentComparator = new ExperimentComparator();

		@Override
		public int compare(ExperimentItem o1, ExperimentItem o2) {
			return experimentComparator.compare(o1.getExperiment(), o2.getExperiment());
		}
	};
	/**
	 * Orders the chip entries inside one experiment item by their chips.
	 */
	private static Comparator<SelectionItem<Chip>> chipItemComparator = new Comparator<SelectionItem<Chip>>() {

		private ChipComparator chipComparator = new ChipComparator();

		@Override
		public int compare(SelectionItem<Chip> o1, SelectionItem<Chip> o2) {
			return chipComparator.compare(o1.getElement(), o2.getElement());
		}
	};

	/**
	 * Set once, from the first chip or experiment item, during construction, and never changed
	 * afterwards.
	 */
	private Platform platform;
	private boolean allWithSignals;

	public ChipSelection(String name, List<Chip> chips, boolean active) {
		super(name, active);

		// The first chip is read for the platform, so an empty list makes get(0) throw; the assert
		// catches it only when assertions are enabled.
		assert !chips.isEmpty();

		Chip chip = chips.get(0);
		this.platform = chip.getReplica().getExperiment().getPlatform();

		add(chips);
	}

	public ChipSelection(String name, boolean active, List<ExperimentItem> experimentItems) {
		// With a non-empty list the superclass constructor calls this class's updateActiveState,
		// which already sets allWithSignals; the field has no initializer, so that value survives.
		super(name, active, experimentItems);

		assert !experimentItems.isEmpty();

		// The list passed in becomes the item list itself, and its first item's element supplies
		// the platform.
		Experiment experiment = experimentItems.get(0).getElement();
		this.platform = experiment.getPlatform();
	}

	public Platform getPlatform() {
		return platform;
	}

	@Override
	protected ActiveState getActiveState(ExperimentItem item) {
		return item.getActiveState();
	}

	public List<ExperimentItem> getExperimentItemsAll() {
		return getItems();
	}

	public List<ExperimentItem> getExperimentItems() {
		return getExperimentItems(true); // filter experiments without signal
	}

	public List<ExperimentItem> getExperimentItems(EnumSet<ActiveState> activeStates,
			List<ExperimentItem> experimentItems) {
		List<ExperimentItem> selectionItems = new ArrayList<>();
		for (ExperimentItem experimentItem : experimentItems) {
			// Keeps the items whose state is in the given set, in their input order.
			if (!activeStates.contains(experimentItem.getActiveState()))
				continue;
			selectionItems.add(experimentItem);
		}
		return selectionItems;
	}

	public List<ExperimentItem> getExperimentItemsAll(EnumSet<ActiveState> activeStates) {
		return getExperimentItems(activeStates, getExperimentItemsAll());
	}

	public List<ExperimentItem> getExperimentItems(EnumSet<ActiveState> activeStates) {
		return getExperimentItems(activeStates, getExperimentItems(true)); // filter experiments without signal
	}

	public List<SelectionItem<Chip>> getChipItems(List<Chip> chips, List<ExperimentItem> experimentItems) {
		List<SelectionItem<Chip>> selectionItems = new ArrayList<>();
		// The hash set gives fast membership tests; result order follows the experiment items and
		// their chip entries, not the chips argument.
		Set<Chip> chipSet = new HashSet<>(chips);
		for (ExperimentItem experimentItem : experimentItems) {
			for (SelectionItem<Chip> chipItem : experimentItem.getChipItems()) {
				if (!chipSet.contains(chipItem.getElement()))
					continue;
				selectionItems.add(chipItem);
			}
		}
		return selectionItems;
	}

	public List<SelectionItem<Chip>> getChipItemsAll(List<Chip> chips) {
		return getChipItems(chips, getExperimentItemsAll());
	}

	public List<SelectionItem<Chip>> getChipItems(List<Chip> chips) {
		return getChipItems(chips, getExperimentItems(true)); // filter experiments without signal
	}

	public Set<Chip> getChips(List<ExperimentItem> experimentItems) {
		// A LinkedHashSet drops a chip that appears twice while keeping first-seen order.
		Set<Chip> chips = new LinkedHashSet<>();
		for (ExperimentItem experimentItem : experimentItems) {
			chips.addAll(experimentItem.getChips());
		}
		return chips;
	}

	public Set<Chip> getChipsAll() {
		return getChips(getExperimentItemsAll());
	}

	public Set<Chip> getChips() {
		return getChips(getExperimentItems(true)); // filter experiments without signal
	}

	public Set<Chip> getChips(boolean active, List<ExperimentItem> experimentItems) {
		Set<Chip> chips = new LinkedHashSet<>();
		for (ExperimentItem experimentItem : experimentItems) {
			chips.addAll(experimentItem.getChips(active));
		}
		return chips;
	}

	public Set<Chip> getChipsAll(boolean active) {
		return getChips(active, getExperimentItemsAll());
	}

	public Set<Chip> getChips(boolean active) {
		return getChips(active, getExperimentItems(true)); // filter experiments without signal
	}

	@Override
	public boolean add(Collection<Chip> elements) {
		boolean listChanged = false;

		// Duplicates are dropped before grouping, and each experiment's chip list keeps first-seen
		// order.
		Set<Chip> chipSet = new LinkedHashSet<>(elements); // remove potential duplicates

		Map<Experiment, ExperimentItem> experimentItemsByExperiment = getExperimentItemsByExperiment(items);
		Map<Experiment, List<Chip>> newChipsByExperiment = getChipsByExperiment(chipSet);

		for (Experiment newExperiment : newChipsByExperiment.keySet()) {
			List<Chip> newChips = newChipsByExperiment.get(newExperiment);
			if (experimentItemsByExperiment.containsKey(newExperiment)) {
				ExperimentItem experimentItem = experimentItemsByExperiment.get(newExperiment);
				// Chips the item already holds are removed first, so only chips it lacks are
				// passed to addAll.
				newChips.removeAll(experimentItem.getChips());
				boolean experimentItemChanged = experimentItem.addAll(newChips, true);
				listChanged |= experimentItemChanged;
				// Only items that reported gaining chips are sorted again.
				if (experimentItemChanged)
					sortChipItems(experimentItem);
			} else {
				// An experiment not yet present gets a fresh item holding all its chips, which is
				// appended and then sorted.
				ExperimentItem newExperimentItem = new ExperimentItem(newExperiment, true);
				newExperimentItem.addAll(newChips, true);
				listChanged |= items.add(newExperimentItem);
				sortChipItems(newExperimentItem); // sort only new items
			}
		}

		// Sorting and the signal flag are refreshed only when some item or the list reported a
		// change.
		if (listChanged) {
			items.sort(experimentItemComparator);
			updateAllWithSignals();
		}

		return listChanged;
	}

	private List<ExperimentItem> getExperimentItems(boolean withSignals) {
		List<ExperimentItem> experimentItems = new ArrayList<>();
		for (ExperimentItem experimentItem : getExperimentItemsAll()) {
			// Passing true keeps experiments with signal; passing false keeps only those without
			// signal, not all of them.
			if (withSignals != experimentItem.getExperiment().hasSignal())
				continue;
			experimentItems.add(experimentItem);
		}
		return experimentItems;
	}

	private static Map<Experiment, List<Chip>> getChipsByExperiment(Set<Chip> chipSet) {
		Map<Experiment, List<Chip>> chipsByExperiment = new HashMap<>();
		for (Chip chip : chipSet) {
			Experiment experiment = chip.getReplica().getExperiment();
			// Collects the chips into lists keyed by their experiment.
			MapUtils.addMultiMapValue(chipsByExperiment, experiment, chip);
		}
		return chipsByExperiment;
	}

	private static Map<Experiment, ExperimentItem> getExperimentItemsByExperiment(List<ExperimentItem> experimentItems) {
		Map<Experiment, ExperimentItem> experimentItemsByExperiment = new HashMap<>();
		for (ExperimentItem experimentItem : experimentItems) {
			experimentItemsByExperiment.put(experimentItem.getExperiment(), experimentItem);
		}
		return experimentItemsByExperiment;
	}

	private void sortChipItems(ExperimentItem experimentItem) {
		experimentItem.getChipItems().sort(chipItemComparator);
	}

	@Override
	public String toString() {
		return "ChipSelection [name=" + name + ", activeState=" + activeState + "]";
	}

	public boolean allWithSignals() {
		return allWithSignals;
	}

	private void updateAllWithSignals() {
		allWithSignals = true;
		for (ExperimentItem experimentItem : getExperimentItemsAll()) {
			// Items whose state is outside EXPERIMENT_STATES do not affect the flag, and the loop
			// stops at the first counted experiment without signal.
			if (!ActiveStateSets.EXPERIMENT_STATES.contains(experimentItem.getActiveState()))
				continue;
			if (!experimentItem.getExperiment().hasSignal()) {
				allWithSignals = false;
				break;
			}
		}
	}

	@Override
	public void updateActiveState() {
		// The superclass refresh runs first, so item states are current before the signal flag is
		// recomputed from them.
		super.updateActiveState();
		updateAllWithSignals();
	}
}
