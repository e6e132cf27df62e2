package client.component.dialog.particularcondition;

import client.component.dialog.particularcondition.filter.ComparisonNodeHavingMinChipsPredicate;
import client.component.dialog.particularcondition.formatter.ComparisonNodeChipCountFormatter;
import client.dsl.DataService;
import client.preferences.Preferences;

import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import util.MapUtils;
import util.SetUtils;
import util.lang.Pair;

/** The perturbation conditions view. */
public class PerturbationsConditionsView extends ParticularConditionsView<ComparisonNode> {

	/** Maps the initial pairs of treatment and control chips by comparison node. */
	private final Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> initialPerturbationChipsByElement;

	/** Maps pairs of treatment and control chips by comparison node. */
	private Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement;

	/**
	 * Creates a new perturbations view.
	 * 
	 * @param dataService The data service
	 * @param preferences The preferences
	 * @param treeView The tree view
	 * @param perturbationChipsByElement Maps pairs of treatment and control chips by comparison node
	 * @param cellCountsByChipId Maps the cell counts by chip id
	 */
	public PerturbationsConditionsView(final DataService dataService, final Preferences preferences, final TreeView<ComparisonNode> treeView,
			final Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement,
			final Map<Integer, Integer> cellCountsByChipId) {
		// The base class sees the treatment and control chips merged per node, while the formatter
		// keeps them as a pair.
		super(ComparisonNode.class, treeView, MapUtils.mergeMapOfSets(perturbationChipsByElement.getFirst(), perturbationChipsByElement.getSecond()),
				cellCountsByChipId, new ComparisonNodeChipCountFormatter(dataService, preferences, perturbationChipsByElement));

		this.initialPerturbationChipsByElement = perturbationChipsByElement;
	}

	@Override
	protected boolean applyChipFilter(final int minCellCount) {
		// True means the chip filter changed, as stated in the base Javadoc.
		final boolean filtered = super.applyChipFilter(minCellCount);
		if (filtered) {
			final Map<ComparisonNode, Set<Chip>> itemsByNode = getTreeController().getItemsByNode();
			final Map<ComparisonNode, Set<Chip>> initialTreatmentChipsByNode = initialPerturbationChipsByElement.getFirst();
			final Map<ComparisonNode, Set<Chip>> initialControlChipsByNode = initialPerturbationChipsByElement.getSecond();

			/* update perturbation chips */
			final Map<ComparisonNode, Set<Chip>> treatmentChipsByNode = new HashMap<>();
			final Map<ComparisonNode, Set<Chip>> controlChipsByNode = new HashMap<>();
			for (ComparisonNode comparisonNode : initialTreatmentChipsByNode.keySet()) {
				// The controller's items already reflect the chip filter. Intersecting keeps, per
				// node, only the surviving treatment and control chips.
				final Set<Chip> currentChipsForNode = itemsByNode.get(comparisonNode);
				final Set<Chip> treatmentChips = SetUtils.intersection(initialTreatmentChipsByNode.get(comparisonNode), currentChipsForNode);
				final Set<Chip> controlChips = SetUtils.intersection(initialControlChipsByNode.get(comparisonNode), currentChipsForNode);
				treatmentChipsByNode.put(comparisonNode, treatmentChips);
				controlChipsByNode.put(comparisonNode, controlChips);
			}

			perturbationChipsByElement = new Pair(treatmentChipsByNode, controlChipsByNode);
		} else {
			// When the filter did not change, the unfiltered pair is restored. The formatter is
			// updated in both branches.
			perturbationChipsByElement = initialPerturbationChipsByElement;
		}
		((ComparisonNodeChipCountFormatter) getFormatter()).setPerturbationChipsByElement(perturbationChipsByElement);

		return filtered;
	}

	@Override
	protected Predicate<ComparisonNode> getCategoryFilter(final int minChipsPerCategory) {
		// This reads the pair set by applyChipFilter, so that method must run first, as
		// applyFilter does. Before then the field is null.
		return new ComparisonNodeHavingMinChipsPredicate(perturbationChipsByElement, minChipsPerCategory);

	}

}
