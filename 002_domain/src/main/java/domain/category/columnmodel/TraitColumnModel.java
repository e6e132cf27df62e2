/*
 * Lays out the traits of many items as table columns. The constructor scans the given items and
 * groups each item's traits by column property, folding constant-type properties into their
 * parent. It sizes each property's block of columns according to the chosen layout, sorts the
 * properties by position, and assigns each block a start index while filling the header list.
 * createRow later uses those start indices, plus the constant offsets kept for the
 * separate-columns layout, to place one item's traits into a row as wide as the headers.
 */
package domain.category.columnmodel;

import constant.PropertyType;

import domain.Trait;
import domain.TraitList;
import domain.category.comparator.OntologyElementPositionComparator;
import domain.property.Property;
import domain.property.TupleTrait;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import util.ListUtils;
import util.MapUtils;
import util.lang.Pair;
import util.traits.TupleTraitUtils;

public class TraitColumnModel<T> {

	/**
	 * Nulls sort last, so a null column key, which HashMap accepts, takes the final block.
	 */
	private static final Comparator<Property> PROPERTY_COMPARATOR = Comparator.nullsLast(new OntologyElementPositionComparator<>());
	/**
	 * Sorts a column's traits by property position; used by the separate and single-column
	 * layouts.
	 */
	private static final Comparator<Trait> TRAIT_PROPERTY_COMPARATOR = (t1, t2) -> {
		return PROPERTY_COMPARATOR.compare(t1.getProperty(), t2.getProperty());
	};
	/**
	 * Sorts traits by their own index; used by the compact layout, so a row fills its block in
	 * index order.
	 */
	private static final Comparator<Trait> TRAIT_INDEX_COMPARATOR = (t1, t2) -> {
		return Integer.compare(t1.getIndex(), t2.getIndex());
	};

	/**
	 * Sets how several traits for one column property are spread. Compact sizes the block to the
	 * most traits any item has, separate gives constants fixed columns, and single puts them all
	 * in one cell.
	 */
	public enum MultiTraitLayout {
		COMPACT_COLUMNS,
		SEPARATE_COLUMNS,
		SINGLE_COLUMN
	}

	private final boolean showMultiColumnTuple;
	private final MultiTraitLayout multiTraitLayout;
	private final List<Property> columnHeaders = new ArrayList<>();
	/**
	 * Start column of each property's block; filled once in the constructor and read by createRow.
	 */
	private final Map<Property, Integer> firstColumnIndexByProperty;
	/**
	 * Position of each constant inside its parent's block; non-null only for SEPARATE_COLUMNS.
	 */
	private final Map<Property, Integer> offsetByConstant;
	private final Comparator<Trait> traitComparator;
	
	public TraitColumnModel(Map<T, List<Trait>> traitsByItem, boolean showMultiColumnTuple) {
		
		// Treats every key of the map as an item and uses the compact layout.
		this(traitsByItem, traitsByItem.keySet(), showMultiColumnTuple, MultiTraitLayout.COMPACT_COLUMNS);
	}

	public TraitColumnModel(Map<T, List<Trait>> traitsByItem, Collection<T> items, boolean showMultiColumnTuple,
			MultiTraitLayout multiTraitLayout) {

		// The flags are set before any column sizing because computeFirstColumnIndexByProperties
		// reads showMultiColumnTuple while it builds the headers.
		this.showMultiColumnTuple = showMultiColumnTuple;
		this.multiTraitLayout = multiTraitLayout;
		this.traitComparator = multiTraitLayout == MultiTraitLayout.COMPACT_COLUMNS
				? TRAIT_INDEX_COMPARATOR
				: TRAIT_PROPERTY_COMPARATOR;

		Map<Property, Integer> numColumnsByProperty = null;

		if (multiTraitLayout == MultiTraitLayout.COMPACT_COLUMNS) {

			numColumnsByProperty = computeNumCompactColumnsByProperty(traitsByItem, items);
			offsetByConstant = null;
		} else if (multiTraitLayout == MultiTraitLayout.SEPARATE_COLUMNS) {

			Pair<Map<Property, Set<Property>>, Map<Property, Integer>> pair = computeConstNumSeparateColumnsByProperty(traitsByItem,
					items);
			Map<Property, Set<Property>> constantsByProperty = pair.getFirst();
			numColumnsByProperty = pair.getSecond();

			offsetByConstant = createColumnOffsetByConstant(constantsByProperty);
		} else {

			numColumnsByProperty = computeNumSinglePropertyColumns(traitsByItem, items);
			offsetByConstant = null;
		}

		// Sorting fixes the left-to-right order of the blocks; the maps decide only how wide each
		// block is.
		List<Property> sortedProperties = new ArrayList<>(numColumnsByProperty.keySet());
		sortedProperties.sort(PROPERTY_COMPARATOR);
		firstColumnIndexByProperty = computeFirstColumnIndexByProperties(sortedProperties, numColumnsByProperty);
	}

	/**
	 * Numbers the constants under each column property from zero in position order, so sorted
	 * constants c1, c2 and c3 get offsets 0, 1 and 2. A constant is filed only under its parent,
	 * so offsets under different parents never share a key.
	 */
	private Map<Property, Integer> createColumnOffsetByConstant(Map<Property, Set<Property>> constantsByProperty) {

		Map<Property, Integer> offsetByConstant = new HashMap<>();

		for (Property columnProperty : constantsByProperty.keySet()) {

			List<Property> constants = new ArrayList<>(constantsByProperty.get(columnProperty));
			constants.sort(PROPERTY_COMPARATOR);

			int offset = 0;
			for (Property constant : constants) {

				offsetByConstant.put(constant, offset);
				offset++;
			}
		}

		return offsetByConstant;
	}

	/**
	 * Returns the model's own list, not a copy: one header per column, with tuple columns headed
	 * by their leaf properties.
	 */
	public List<Property> getColumnHeaders() {
		return columnHeaders;
	}

	public int getColumnCount() {
		return columnHeaders.size();
	}

	public <S> List<S> createRow(List<Trait> traitsForRow, Function<Trait, S> mapper) {

		List<S> row = ListUtils.create(columnHeaders.size(), null);

		if (traitsForRow == null) {
			return row;
		}

		// The grouping matches the constructor's, so a key has a start index only if it was seen
		// there; an unseen property makes the int unboxing below throw a NullPointerException.
		Map<Property, List<Trait>> traitsByColumnProperty = getTraitsByColumnProperty(traitsForRow);

		for (Map.Entry<Property, List<Trait>> entry : traitsByColumnProperty.entrySet()) {

			Property columnProperty = entry.getKey();
			int columnIndex = firstColumnIndexByProperty.get(columnProperty);
			List<Trait> traitsForProperty = entry.getValue();

			traitsForProperty.sort(traitComparator);

			if (showMultiColumnTuple && columnProperty.getType() == PropertyType.TUPLE) {

				// Each leaf of the tuple gets one column, holding that leaf from all of the row's
				// tuple traits. For example, children A plus a tuple of C and D give a width of 3,
				// so columns start, start+1 and start+2 hold TraitLists of the A, C and D values.
				if (multiTraitLayout == MultiTraitLayout.SINGLE_COLUMN) {

					int tupleWidth = getTupleChildrenRecursively(columnProperty).size();
					Map<Integer, List<Trait>> traitsByTupleElement = new HashMap<>(tupleWidth);

					for (Trait trait : traitsForProperty) {

						TupleTrait tupleTrait = (TupleTrait) trait;
						// The expanded list needs at least tupleWidth entries, one per leaf, or
						// get(index) throws.
						List<Trait> tupleElements = TupleTraitUtils.expandTupleElements(tupleTrait, true);

						for (int index = 0; index < tupleWidth; index++) {
							MapUtils.addMultiMapValue(traitsByTupleElement, index, tupleElements.get(index));
						}
					}

					for (int index = 0; index < tupleWidth; index++) {

						row.set(columnIndex, mapper.apply(
								new TraitList(columnProperty, traitsByTupleElement.get(index))));
						columnIndex++;
					}
				} else {

					// Each tuple trait takes a run of columns, one per expanded element, directly
					// after the previous trait's run. A null element leaves its cell unset but
					// still advances the index, so later elements keep their place; two traits of
					// width 3 fill start through start+5.
					for (Trait trait : traitsForProperty) {
						
						List<Trait> tupleElements = TupleTraitUtils.expandTupleElements((TupleTrait) trait, true);

						for (Trait t : tupleElements) {
							
							if (t != null) {
								
								row.set(columnIndex, mapper.apply(t));							
							}
							
							columnIndex++;
						}
					}
				}
			} else {

				if (multiTraitLayout == MultiTraitLayout.COMPACT_COLUMNS) {

					// Traits fill the block from the left; the block is as wide as the most traits
					// any item had, so a row with fewer traits leaves its trailing cells unset.
					for (Trait trait : traitsForProperty) {

						row.set(columnIndex, mapper.apply(trait));
						columnIndex++;
					}
				} else if (multiTraitLayout == MultiTraitLayout.SEPARATE_COLUMNS) {

					for (Trait trait : traitsForProperty) {

						Property property = trait.getProperty();

						// Constants still in offsetByConstant go to a fixed cell inside the block.
						// Constants whose parent never had several traits on one item were removed
						// from that map, so they take the next column like any other trait.
						if (property.getType() == PropertyType.CONSTANT && offsetByConstant.containsKey(property)) {

							Integer offset = offsetByConstant.get(property);
							row.set(columnIndex + offset, mapper.apply(trait));
						} else {

							row.set(columnIndex, mapper.apply(trait));
							columnIndex++;
						}
					}
				} else {

					// A lone trait is passed as it is; several traits are wrapped in a TraitList
					// so one cell holds them all.
					if (traitsForProperty.size() == 1) {

						row.set(columnIndex, mapper.apply(traitsForProperty.get(0)));
					} else {

						row.set(columnIndex, mapper.apply(new TraitList(columnProperty, traitsForProperty)));
					}
				}
			}
		}

		return row;
	}

	public List<Trait> createRow(List<Trait> traitsForRow) {

		return createRow(traitsForRow, t -> t);
	}

	/*
	 * Each property gets as many columns as the largest number of traits any
	 * single item has for it.
	 */
	private Map<Property, Integer> computeNumCompactColumnsByProperty(Map<T, List<Trait>> traitsByItem,
			Collection<T> items) {

		Map<Property, Integer> numColumnsByProperty = new HashMap<>();

		// Only the given items count, and items missing from the map are skipped. For example, P
		// with two traits on one item and three on another gets three columns.
		for (T item : items) {

			List<Trait> traitsForItem = traitsByItem.get(item);

			if (traitsForItem == null) {
				continue;
			}

			Map<Property, List<Trait>> traitsByProperty = getTraitsByColumnProperty(traitsForItem);
			Set<Property> properties = traitsByProperty.keySet();

			for (Property property : properties) {

				Integer numTraits = traitsByProperty.get(property).size();

				if (numColumnsByProperty.containsKey(property)) {

					Integer numColumns = numColumnsByProperty.get(property);
					numColumnsByProperty.put(property, Math.max(numColumns, numTraits));
				} else {

					numColumnsByProperty.put(property, numTraits);
				}
			}
		}

		return numColumnsByProperty;
	}

	/*
	 * This is used when each trait must be expanded into its own column in the
	 * final table.
	 */
	private Pair<Map<Property, Set<Property>>, Map<Property, Integer>> computeConstNumSeparateColumnsByProperty(
			Map<T, List<Trait>> traitsByItem, Collection<T> items) {

		// Distinct constants seen under each column property, across all items.
		Map<Property, Set<Property>> constantsByProperty = new HashMap<>();
		// Column properties for which some item had more than one trait, constants included.
		Set<Property> multiAnnotationProperty = new HashSet<>();

		Map<Property, Integer> numColumnsByProperty = new HashMap<>();

		for (T item : items) {

			List<Trait> traitsForItem = traitsByItem.get(item);

			if (traitsForItem == null) {
				continue;
			}

			Map<Property, List<Trait>> traitsByColumnProperty = getTraitsByColumnProperty(traitsForItem);
			Set<Property> columnProperties = traitsByColumnProperty.keySet();

			for (Property columnProperty : columnProperties) {

				List<Trait> traitsForColumnProperty = traitsByColumnProperty.get(columnProperty);
				// Starts as the count of all traits and drops by one per constant, ending as the
				// count of non-constant traits; a property with only constants adds no entry
				// below.
				int numTraits = traitsForColumnProperty.size();

				if (numTraits > 1) { // TODO: Does this plus the code near the end basically make this method the same
										// as the compact method?

					multiAnnotationProperty.add(columnProperty);
				}

				for (Trait trait : traitsForColumnProperty) {

					Property property = trait.getProperty();
					PropertyType type = property.getType();

					if (PropertyType.CONSTANT == type) {

						MapUtils.addMapOfSetValue(constantsByProperty, columnProperty, property);
						numTraits--;
					}
				}

				if (numTraits > 0) {

					if (numColumnsByProperty.containsKey(columnProperty)) {

						Integer numColumns = numColumnsByProperty.get(columnProperty);
						numColumnsByProperty.put(columnProperty, Math.max(numColumns, numTraits));
					} else {

						numColumnsByProperty.put(columnProperty, numTraits);
					}
				}
			}
		}
		
		// TODO: Is this necessary if we are using a distinct algorithm above?
		
		for (Iterator<Map.Entry<Property, Set<Property>>> iterator = constantsByProperty.entrySet().iterator(); iterator.hasNext();) {

			Map.Entry<Property, Set<Property>> entry = iterator.next();
			Property property = entry.getKey();

			// A multi-trait property gets one extra column per distinct constant on top of its
			// non-constant maximum, for example 2 + 3 = 5. Any other property keeps at least one
			// column, and its constants are removed, so they get no fixed offset.
			if (multiAnnotationProperty.contains(property)) {

				int numConstantColumns = entry.getValue().size();

				if (numColumnsByProperty.containsKey(property)) {

					Integer numColumns = numColumnsByProperty.get(property);
					numColumnsByProperty.put(property, numColumns + numConstantColumns);
				} else {

					numColumnsByProperty.put(property, numConstantColumns);
				}
			} else {

				if (!numColumnsByProperty.containsKey(property)) {

					numColumnsByProperty.put(property, 1);
				}

				iterator.remove();
			}
		}

		return new Pair<>(constantsByProperty, numColumnsByProperty);
	}

	/**
	 * Every property seen on any given item gets exactly one column, whatever its trait count.
	 */
	private Map<Property, Integer> computeNumSinglePropertyColumns(Map<T, List<Trait>> traitsByItem,
			Collection<T> items) {

		Map<Property, Integer> numColumnsByProperty = new HashMap<>();

		for (T item : items) {

			List<Trait> traitsForItem = traitsByItem.get(item);

			if (traitsForItem == null) {
				continue;
			}

			Map<Property, List<Trait>> traitsByProperty = getTraitsByColumnProperty(traitsForItem);
			Set<Property> properties = traitsByProperty.keySet();

			for (Property property : properties) {

				numColumnsByProperty.put(property, 1);
			}
		}

		return numColumnsByProperty;
	}

	/**
	 * Records each sorted property's start index and appends its headers; because it writes
	 * columnHeaders, it runs once, from the constructor. For example, P with 2 columns followed by
	 * tuple T with leaves a and b and 2 columns: P starts at 0, T at 2, and the headers are P, P,
	 * a, b, a, b.
	 */
	private Map<Property, Integer> computeFirstColumnIndexByProperties(List<Property> sortedProperties,
			Map<Property, Integer> numColumnsByProperty) {

		Map<Property, Integer> firstColumnIndexByProperty = new HashMap<>(numColumnsByProperty.size());

		int firstColumnIndex = 0;
		for (Property property : sortedProperties) {

			firstColumnIndexByProperty.put(property, firstColumnIndex);

			Integer numColumns = numColumnsByProperty.get(property);

			// A null property, sorted last, gets plain columns headed by null.
			if (property != null && showMultiColumnTuple && property.getType() == PropertyType.TUPLE) {

				List<Property> elements = getTupleChildrenRecursively(property);

				for (int i = 0; i < numColumns; i++) { // Duplicate each tuple element for each column

					for (Property element : elements) {
						columnHeaders.add(element);
					}
				}

				firstColumnIndex += numColumns * elements.size();
			} else {

				for (int i = 0; i < numColumns; i++) {
					columnHeaders.add(property);
				}

				firstColumnIndex += numColumns;
			}
		}

		return firstColumnIndexByProperty;
	}

	/**
	 * Public and static so the constructor's column counts and createRow group traits the same
	 * way: a constant trait goes under its parent property, any other trait under its own
	 * property.
	 */
	public static Map<Property, List<Trait>> getTraitsByColumnProperty(List<Trait> traits) {

		Map<Property, List<Trait>> traitsByProperty = new HashMap<>();

		for (Trait trait : traits) {

			Property property = trait.getProperty();

			if (property.getType() == PropertyType.CONSTANT) {

				MapUtils.addMultiMapValue(traitsByProperty, property.getParent(), trait);
			} else {

				MapUtils.addMultiMapValue(traitsByProperty, property, trait);
			}
		}

		return traitsByProperty;
	}

	/**
	 * Flattens nested tuples depth first into their non-tuple leaves, in child order; nested tuple
	 * properties themselves are not listed. The number of leaves is the tuple's column width.
	 */
	private List<Property> getTupleChildrenRecursively(Property tupleProperty) {

		List<Property> result = new ArrayList<>();

		for (Property child : tupleProperty.getChildren()) {

			if (child.getType() == PropertyType.TUPLE) {

				result.addAll(getTupleChildrenRecursively(child));
			} else {

				result.add(child);
			}
		}

		return result;
	}
}
