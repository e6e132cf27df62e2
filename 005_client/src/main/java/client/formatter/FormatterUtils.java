/*
 * Static helpers that fetch experiment data from a DataService and write it into tooltip builders.
 * The lookup helpers ask the service for a map keyed by replica, chip or chip id and pick out the
 * entries for the given inputs. The tooltip helpers turn factors or notes into captioned rows of a
 * ToolTipTextBuilder. The only shared state is one comparator constant, created once and used by
 * every addExperimentFactors call.
 */
package client.formatter;

import client.dsl.DataService;
import client.tooltip.ToolTipTextBuilder;

import constant.OntologyClass;

import domain.Trait;
import domain.category.comparator.OntologyElementPositionComparator;
import domain.category.comparator.TraitByPropertyPositionComparator;
import domain.experiment.Chip;
import domain.experiment.DuplicateSet;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.DataUtils;
import util.MapUtils;
import util.NotesUtils;
import util.lang.Pair;

public class FormatterUtils {

	private static final OntologyElementPositionComparator<Factor> FACTOR_COMPARATOR = new OntologyElementPositionComparator<>();

	private FormatterUtils() {
	}

	public static List<Factor> getFactors(DataService dataService, Platform platform, List<Replica> replicas, OntologyClass ontologyClass) {
		Map<Replica, List<Factor>> factorsByReplica = dataService.getFactorsByReplica(platform, replicas, ontologyClass);
		// The LinkedHashSet drops factors shared by several replicas while keeping first-seen
		// order, so a lookup yielding f1, f2, f2, f3 returns f1, f2, f3.
		Set<Factor> factors = new LinkedHashSet<>();
		factors.addAll(MapUtils.getMultiMapValues(factorsByReplica, replicas));
		return new ArrayList<>(factors);
	}

	/**
	 * Keeps input order and adds one entry per factor that has a parent, so two factors with the
	 * same parent give that parent twice. Factors without a parent are skipped, and empty input
	 * gives an empty list.
	 */
	public static List<Factor> getParentFactors(List<Factor> factors) {
		List<Factor> parentFactors = new ArrayList<>();
		for (Factor factor : factors) {
			Factor parent = factor.getParent();
			if (parent != null) {
				parentFactors.add(parent);
			}
		}
		return parentFactors;
	}

	public static List<Trait> getTraits(DataService dataService, Platform platform, Chip chip) {
		Map<Chip, List<Trait>> traitsByChip = dataService.getTraitsByChip(platform);
		// The chip must have an entry in the map, because the copy below needs a non-null list.
		List<Trait> traits = traitsByChip.get(chip);
		// Sorting a copy leaves the list held in the service's map in its old order.
		ArrayList<Trait> list = new ArrayList<>(traits);
		Collections.sort(list, new TraitByPropertyPositionComparator());
		return list;
	}

	public static DuplicateSet getDuplicateSet(DataService dataService, Platform platform, Chip chip) {
		Map<Integer, DuplicateSet> duplicateSetByChip = dataService.getDuplicateSetByChip(platform);
		// The map is keyed by chip id rather than by Chip, hence getId(). A chip without a set
		// gives null.
		return duplicateSetByChip.get(chip.getId());
	}

	public static void addExperimentFactors(ToolTipTextBuilder toolTipBuilder, List<Factor> factors, OntologyClass ontologyClass) {
		if (!factors.isEmpty()) {
			// Sorts the caller's list in place, so the list must be modifiable and the caller sees
			// the new order. An empty list adds no row at all.
			Collections.sort(factors, FACTOR_COMPARATOR);
			List<String> captions = DataUtils.extractField(factors, factor -> factor.getCaption());
			// Writes one row: the ontology class caption, then the factor captions joined by
			// commas, e.g. "liver, heart".
			toolTipBuilder.add(ontologyClass.getCaption(), String.join(", ", captions));
		}
	}
	
	public static void addNotes(ToolTipTextBuilder toolTipTextBuilder, String notes, Map<String, String> baselinks, boolean boldCaption) {
		// Null or empty notes add nothing.
		if (notes != null && !notes.isEmpty()) {
			List<Pair<String, String>> captionTextPairs = NotesUtils.splitFormattedNotes("Description", notes,
					baselinks, false, true);
			// Each caption/text pair from the split becomes its own row, with boldCaption applied
			// to every one of them.
			for (Pair<String, String> captionTextPair : captionTextPairs) {
				String caption = captionTextPair.getFirst();
				toolTipTextBuilder.add(caption, captionTextPair.getSecond(), boldCaption);
			}
		}
	}

}
