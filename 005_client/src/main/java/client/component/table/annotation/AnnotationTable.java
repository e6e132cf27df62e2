/*
 * Shows chips as rows of a Swing table whose columns come from several matrix models (optional
 * experiment and sample IDs, factors, properties) merged by a distinct-column model, and adds
 * multi-key sorting and grouping on top. An update saves the view column order, hands the matrices
 * to the distinct model, rebuilds the SortableColumn maps, then fires a structure change. The
 * header-row listener reacts to that change by installing comparators and sort limits and by
 * reapplying the cached sort, after which the saved order is restored. The maps from model index
 * to SortableColumn and back are shared by the sorting, filtering and grouping methods.
 * getAnnotationGroups turns the current sort into groups of chips that share the same sorted
 * values, with numeric property values bucketed into ranges.
 */
package client.component.table.annotation;

import client.component.search.SearchableTable;
import client.component.table.MatrixTableModel;
import client.component.table.RowSorterListenerManager;
import client.dsl.DataService;
import client.formatter.ChipCaptionFormatter;
import client.formatter.ExperimentFormatter;
import client.formatter.FactorFormatter;
import client.formatter.Formatter;
import client.formatter.NullSafeFormatterDecorator;
import client.formatter.PropertyFormatter;
import client.formatter.PropertyRangeFormatter;
import client.formatter.TraitFormatter;
import client.renderer.formatter.DefaultFormatterTableCellRenderer;

import constant.OntologyClass;
import constant.PropertyType;

import domain.BucketMaster;
import domain.NumberTrait;
import domain.PropertyRange;
import domain.Trait;
import domain.category.comparator.ChipNullValueComparator;
import domain.category.comparator.ExperimentNullValueComparator;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.PropertyRangeNullValueComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.factor.Factor;
import domain.organism.Platform;
import domain.property.Property;
import domain.property.StringTrait;

import java.awt.Color;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import util.MapUtils;
import util.traits.TraitUtils;

/** Specialization of {@link SearchableTable} that displays annotations also supports sorting (with a
 * predefined set of sort keys) */
public class AnnotationTable extends SearchableTable<Chip> {

	/**
	 * Whether the distinct model starts out showing all columns; passed only by the two-argument
	 * constructor.
	 */
	protected static final boolean DEFAULT_SHOW_ALL_COLUMNS = false;

	/**
	 * Empty bit set meaning no rows are excluded; one static instance is shared by every table
	 * built with the default model.
	 */
	protected static final BitSet DEFAULT_EXCLUDED_ROWS = new BitSet(0);

	/**
	 * Minimum width in pixels handed to packHeaderColumns after each header-row change.
	 */
	private static final int MIN_HEADER_COLUMN_WIDTH = 60;

	private final DataService dataService;

	private final DistinctAnnotationColumnTableModel distinctColumnTableModel;

	private final RowSorterListenerManager rowSorterListenerManager;

	/**
	 * Comparators by cell class. They are filled in the constructor but only reach the row sorter
	 * when setRowSorterComparators copies them onto each column after a structure change.
	 */
	private final Map<Class<?>, Comparator<?>> comparatoryByClass = new HashMap<Class<?>, Comparator<?>>();

	// model index -> sortable column
	private Map<Integer, SortableColumn> sortableColumnByModelIndex;

	// sortable column -> model indices
	private Map<SortableColumn, List<Integer>> modelIndicesBySortableColumn;

	/**
	 * Sortable columns last applied through setSortableColumns. They are matched by name and
	 * reapplied after every structure change, and emptied by clearSorting.
	 */
	private List<SortableColumn> cachedSortableColumns;

	/** The order of the columns (using some object as identifier, e.g. Factor, OntologyClass) */
	private List<Object> columnOrder;

	/**
	 * When true, update keeps the user's column arrangement across model rebuilds by matching
	 * column headers.
	 */
	private boolean restoreColumnOrderOnUpdate = true;

	/**
	 * Copy of the optional-column set from the last update; its size decides how many leading
	 * model columns update moves behind the sorted ones.
	 */
	private EnumSet<OptionalAnnotationColumn> shownOptionalColumns = EnumSet
			.noneOf(OptionalAnnotationColumn.class);

	/**
	 * When true, selected sort columns are moved to the left edge, and optional columns are placed
	 * after the last sorted column instead of at view index 0.
	 */
	private boolean moveSortedColumnsToFront = true;

	/**
	 * Same as the two-argument form with nullsFirst set to false.
	 */
	public AnnotationTable(DataService dataService) {
		this(dataService, false);
	}

	public AnnotationTable(DataService dataService, boolean nullsFirst) {
		// Starts with an empty chip list, so the table has no rows until update is called. The
		// inner model is given the same null-factor and null-trait placeholders that the
		// formatters and isNullValue test against.
		this(dataService,
				new DistinctAnnotationColumnTableModel(Collections.<Chip> emptyList(),
						new AnnotationTableModel(FactorNullHybridComparator.NULL_FACTOR,
								TraitNullValueComparator.NULL_TRAIT_VALUE, DEFAULT_EXCLUDED_ROWS),
						DEFAULT_SHOW_ALL_COLUMNS), nullsFirst);
	}

	protected AnnotationTable(DataService dataService,
			DistinctAnnotationColumnTableModel distinctColumnTableModel, boolean nullsFirst) {
		super(distinctColumnTableModel, true);
		this.dataService = dataService;
		this.distinctColumnTableModel = distinctColumnTableModel;
		// Lets update detach client row-sorter listeners while the model and sortable-column maps
		// are swapped, and reattach them before the structure change is fired.
		this.rowSorterListenerManager = new RowSorterListenerManager(this);

		// Each comparator gets the nullsFirst flag, so placeholder values sort to one end
		// consistently across column types.
		setDefaultComparator(Experiment.class, new ExperimentNullValueComparator(nullsFirst));
		setDefaultComparator(Chip.class, new ChipNullValueComparator(nullsFirst));
		setDefaultComparator(Factor.class, new FactorNullHybridComparator(nullsFirst));
		setDefaultComparator(Trait.class, new TraitNullValueComparator(nullsFirst));
		setDefaultComparator(PropertyRange.class, new PropertyRangeNullValueComparator(nullsFirst));

		// Start empty so the lookup methods work before the first update.
		sortableColumnByModelIndex = new HashMap<Integer, SortableColumn>();
		modelIndicesBySortableColumn = new HashMap<SortableColumn, List<Integer>>();
		cachedSortableColumns = Collections.emptyList();

		// With auto-resize off, columns keep their packed widths and the table scrolls
		// horizontally instead of squeezing many columns.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setGridColor(Color.LIGHT_GRAY);

		// Each decorator is given the placeholder value its column type uses for missing data and
		// the text "---".
		Formatter<Experiment> experimentFormatter = new NullSafeFormatterDecorator<Experiment>(
				new ExperimentFormatter(dataService), null, "---");

		Formatter<Chip> chipFormatter = new NullSafeFormatterDecorator<Chip>(
				new ChipCaptionFormatter(), null, "---");

		// The base links are fetched once and shared by the factor formatter and the header's
		// property formatter.
		Map<String, String> baselinkByName = dataService.getBaselinkByName();
		Formatter<Factor> factorFormatter = new NullSafeFormatterDecorator<Factor>(
				new FactorFormatter(true, baselinkByName), FactorNullHybridComparator.NULL_FACTOR, "---");

		Formatter<Trait> traitFormatter = new NullSafeFormatterDecorator<Trait>(
				new TraitFormatter(dataService.getBaselinkByName()),
				TraitNullValueComparator.NULL_TRAIT_VALUE, "---");

		Formatter<PropertyRange> propertyRangeFormatter = new NullSafeFormatterDecorator<PropertyRange>(
				new PropertyRangeFormatter(), PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE, "---");

		setDefaultRenderer(Experiment.class,
				new DefaultFormatterTableCellRenderer(experimentFormatter));
		setDefaultRenderer(Chip.class, new DefaultFormatterTableCellRenderer(chipFormatter));
		setDefaultRenderer(Factor.class, new DefaultFormatterTableCellRenderer(factorFormatter));
		setDefaultRenderer(Trait.class, new DefaultFormatterTableCellRenderer(traitFormatter));
		setDefaultRenderer(PropertyRange.class,
				new DefaultFormatterTableCellRenderer(propertyRangeFormatter));
		// getAnnotationGroups casts the header back to AnnotationTableHeader for tooltips, so this
		// header type must stay in place.
		setTableHeader(new AnnotationTableHeader(getTableHeader().getColumnModel(),
				factorFormatter, new PropertyFormatter(baselinkByName)));

		addPostTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				// hack to ensure rowSorter comparators and cached sortable columns are set on changes
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					setRowSorterComparators();
					setMaxSortKeys();
					applyCachedSortableColumns();
					packHeaderColumns(true, MIN_HEADER_COLUMN_WIDTH);
				}
			}

		});
	}

	/**
	 * The header draws the top and left edges and the table the left, right and bottom edges, so
	 * together they form one frame without a doubled line between them.
	 */
	public void addBorders() {
		getTableHeader().setBorder(
				BorderFactory.createMatteBorder(1, 1, 0, 0, Color.LIGHT_GRAY));
		setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.LIGHT_GRAY));
	}

	/** Overloaded method that allows clients to specify which optional annotation columns should be
	 * shown.
	 *
	 * @param platform
	 * @param chips
	 * @param optionalColumns
	 * @param compactColumns
	 *            passed on when creating the property matrix */
	public void update(Platform platform, List<Chip> chips,
			EnumSet<OptionalAnnotationColumn> optionalColumns, boolean compactColumns) {
		// A new BitSet has all bits clear, so no chip is excluded.
		update(platform, chips, new BitSet(chips.size()), optionalColumns, compactColumns);
	}

	/** Overloaded method that allows clients to exclude rows during table updating.
	 *
	 * @param platform
	 * @param chips
	 * @param excludedChipIndices
	 * @param optionalColumns
	 * @param compactColumns */
	public void update(Platform platform, List<Chip> chips, BitSet excludedChipIndices,
			EnumSet<OptionalAnnotationColumn> optionalColumns, boolean compactColumns) {
		// EnumSet.copyOf with an EnumSet argument also accepts an empty set. The copy keeps later
		// changes to the caller's set from altering which columns are moved.
		this.shownOptionalColumns = EnumSet.copyOf(optionalColumns);

		// Matrices are added in this order: experiment ID, original sample ID, factors,
		// properties. The column moves at the end of update work on model columns 0 and 1 and rely
		// on this order.
		List<MatrixTableModel<?, ?>> matrices = new ArrayList<MatrixTableModel<?, ?>>();

		// optional ID matrix (experiments or original sample IDs)
		if (optionalColumns.contains(OptionalAnnotationColumn.EXPERIMENT_ID)) {
			MatrixTableModel<String, Experiment> experimentMatrix = AnnotationTableUtils
					.createExperimentMatrix(chips, optionalColumns);
			matrices.add(experimentMatrix);
		}

		if (optionalColumns.contains(OptionalAnnotationColumn.ORIGINAL_SAMPLE_ID)) {
			MatrixTableModel<String, Chip> chipMatrix = AnnotationTableUtils.createChipMatrix(chips,
					optionalColumns);
			matrices.add(chipMatrix);
		}

		// factor matrix
		MatrixTableModel<OntologyClass, Factor> factorMatrix = AnnotationTableUtils.createFactorMatrix(
				dataService, platform, chips);
		matrices.add(factorMatrix);

		// property matrix
		MatrixTableModel<Property, Trait> propertyMatrix = AnnotationTableUtils.createPropertyMatrix(
				dataService, platform, chips, compactColumns);
		matrices.add(propertyMatrix);

		update(platform, chips, excludedChipIndices, matrices);
	}

	public void update(Platform platform, List<Chip> chips, BitSet excludedChipIndices,
			List<MatrixTableModel<?, ?>> matrices) {
		// Listeners stay detached while the model and maps are swapped, so they never see the
		// table half-updated.
		rowSorterListenerManager.detachRowSorterListeners();

		// The order must be saved before the model changes. After distinctColumnTableModel.update,
		// getHeader already answers for the new columns while the view still holds the old ones.
		if (restoreColumnOrderOnUpdate) {
			saveColumnOrder();
		}
		distinctColumnTableModel.update(chips, excludedChipIndices, matrices);
		// The maps are rebuilt before the change is fired, so listeners reacting to it see maps
		// that match the new model.
		updateSortableColumns();
		rowSorterListenerManager.attachRowSorterListeners();
		// Firing the structure change makes the JTable recreate its view columns and runs the
		// header-row listener registered in the constructor.
		distinctColumnTableModel.fireTableStructureChanged();
		if (restoreColumnOrderOnUpdate) {
			// The order is restored only after the view columns were recreated, because moves made
			// earlier would be lost.
			restoreColumnOrder();
		}

		// move the leading optional columns directly behind the sorted columns
		if (shownOptionalColumns.size() > 1) {
			moveColumnBehindSortedColumns(1);
			moveColumnBehindSortedColumns(0);
		} else if (shownOptionalColumns.size() == 1) {
			moveColumnBehindSortedColumns(0);
		}
	}

	/**
	 * Empties the saved order and moves each model column to the view position equal to its model
	 * index. Going in ascending order means the positions before the current one are already
	 * settled.
	 */
	public void clearColumnOrder() {
		columnOrder = Collections.emptyList();
		TableColumnModel viewColumnModel = getColumnModel();
		int numModelColumns = distinctColumnTableModel.getColumnCount();
		for (int modelColumnIndex = 0; modelColumnIndex < numModelColumns; ++modelColumnIndex) {
			int viewColumnIndex = convertColumnIndexToView(modelColumnIndex);
			viewColumnModel.moveColumn(viewColumnIndex, modelColumnIndex);
		}
	}

	/**
	 * Column headers are saved rather than indices, because model indices change between updates
	 * while header objects identify the same factor or property again.
	 */
	private void saveColumnOrder() {
		columnOrder = new ArrayList<Object>();
		TableColumnModel viewColumnModel = getColumnModel();
		int numViewColumns = viewColumnModel.getColumnCount();
		for (int viewColumnIndex = 0; viewColumnIndex < numViewColumns; ++viewColumnIndex) {
			Object header = distinctColumnTableModel
					.getHeader(convertColumnIndexToModel(viewColumnIndex));
			columnOrder.add(header);
		}
	}

	/**
	 * Each search starts at newIndex, so already placed columns are never matched twice; headers
	 * that no longer exist are skipped without advancing. Example: saved [A,B,C] and view [C,D,A].
	 * A moves from 2 to 0, giving [A,C,D]; B is skipped; C is found at 1 and stays there; D, being
	 * new, ends up last.
	 */
	private void restoreColumnOrder() {
		TableColumnModel viewColumnModel = getColumnModel();
		int newIndex = 0;
		for (Object columnHeader : columnOrder) {
			int index = findColumnIndex(viewColumnModel, newIndex, columnHeader);
			if (index != -1) {
				viewColumnModel.moveColumn(index, newIndex);
				++newIndex;
			}
		}
	}

	/**
	 * Returns the first view index at or after viewIndexStart whose header equals the given one,
	 * or -1. The saved header is the receiver of equals.
	 */
	private int findColumnIndex(TableColumnModel viewColumnModel, int viewIndexStart, Object header) {
		int numViewColumns = viewColumnModel.getColumnCount();
		for (int viewIndex = viewIndexStart; viewIndex < numViewColumns; ++viewIndex) {
			Object current = distinctColumnTableModel
					.getHeader(convertColumnIndexToModel(viewIndex));
			if (header.equals(current)) {
				return viewIndex;
			}
		}
		return -1;
	}

	// moves the given column directly behind the last sorted column
	private void moveColumnBehindSortedColumns(int modelColumnIndex) {
		// The starting value of -1 makes the target index 0 when nothing is sorted or moving to
		// the front is turned off.
		int maxSortedViewIndex = -1;
		if (moveSortedColumnsToFront) {
			List<? extends SortKey> sortKeys = getRowSorter().getSortKeys();
			for (SortKey sortKey : sortKeys) {
				// Only keys with a real order count; UNSORTED keys do not mark a column as sorted.
				if (sortKey.getSortOrder().compareTo(SortOrder.UNSORTED) != 0) {
					int sortedViewIndex = convertColumnIndexToView(sortKey.getColumn());
					maxSortedViewIndex = Math.max(maxSortedViewIndex, sortedViewIndex);
				}
			}
		}

		// The view index is looked up at call time because an earlier move in the same update may
		// have shifted this column.
		int viewIndex = convertColumnIndexToView(modelColumnIndex);
		TableColumnModel viewColumnModel = getColumnModel();
		if (maxSortedViewIndex != viewIndex) {
			// view columns may have moved - be careful to get the current index on each call
			viewColumnModel.moveColumn(viewIndex, maxSortedViewIndex + 1);
		}
	}

	public Class<?> getHeaderClass(int viewColumnIndex) {
		return distinctColumnTableModel.getHeaderClass(viewColumnIndex);
	}

	public Object getHeader(int viewColumnIndex) {
		return distinctColumnTableModel.getHeader(viewColumnIndex);
	}

	/**
	 * Only the first sort key is consulted. A key list whose first entry is UNSORTED counts as not
	 * sorted.
	 */
	public boolean isSorted() {
		List<? extends SortKey> sortKeys = getRowSorter().getSortKeys();
		if (sortKeys.size() == 0) {
			return false;
		}
		SortOrder sortOrder = sortKeys.get(0).getSortOrder();
		return sortOrder == SortOrder.ASCENDING || sortOrder == SortOrder.DESCENDING;
	}

	/**
	 * The cache is dropped as well; otherwise the next structure change would reapply the old sort
	 * through applyCachedSortableColumns.
	 */
	public void clearSorting() {
		cachedSortableColumns = Collections.emptyList();
		getRowSorter().setSortKeys(Collections.<SortKey> emptyList());
	}

	/**
	 * Returns selected columns first, in sort-key order and carrying their sort order, then all
	 * other columns in view order. The LinkedHashSet keeps the first of any equal entries in
	 * insertion order.
	 */
	public List<SortableColumn> getSortableColumns() {
		Set<SortableColumn> viewSortableColumns = new LinkedHashSet<SortableColumn>();

		// first, look at selected columns
		List<? extends SortKey> sortKeys = getRowSorter().getSortKeys();
		Set<Integer> modelColumnIndices = new HashSet<Integer>();
		for (SortKey sortKey : sortKeys) {
			int distinctModelColumnIndex = sortKey.getColumn();
			// convertColumnIndexToView returns -1 for a column that has no view column.
			if (convertColumnIndexToView(distinctModelColumnIndex) == -1) {
				continue; // skip columns that are not visible
			}
			int modelColumIndex = distinctColumnTableModel
					.getModelColumnIndex(distinctModelColumnIndex);
			SortableColumn modelSortableColumn = sortableColumnByModelIndex.get(modelColumIndex);
			modelColumnIndices.add(modelColumIndex);
			// A clone is returned so callers can change selection and order without altering the
			// entries shared in sortableColumnByModelIndex.
			SortableColumn viewSortableColumn = modelSortableColumn.clone();
			viewSortableColumn.setSelected(true);
			viewSortableColumn.setSortOrder(sortKey.getSortOrder());
			viewSortableColumns.add(viewSortableColumn);
		}

		// then add remaining columns in order they appear
		int numViewColumns = getColumnCount();
		for (int viewColumnIndex = 0; viewColumnIndex < numViewColumns; ++viewColumnIndex) {
			int distinctModelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
			int modelColumnIndex = distinctColumnTableModel.getModelColumnIndex(distinctModelColumnIndex);
			if (!modelColumnIndices.contains(modelColumnIndex)) {
				SortableColumn modelSortableColumn = sortableColumnByModelIndex.get(modelColumnIndex);
				SortableColumn viewSortableColumn = modelSortableColumn.clone();
				viewSortableColumns.add(viewSortableColumn);
			}
		}

		return new ArrayList<SortableColumn>(viewSortableColumns);
	}

	/** Remove columns that are all empty for the given set of chips
	 *
	 * @param sortableColumns
	 * @param chips
	 * @return */
	public Set<SortableColumn> filterSortableColumns(List<SortableColumn> sortableColumns,
			List<Chip> chips) {
		// Columns are taken out of this working copy once they show a value, so later chips only
		// test the columns still undecided.
		List<SortableColumn> unfilteredSortableColumns = new ArrayList<SortableColumn>(sortableColumns);
		Set<SortableColumn> filteredSortableColumns = new HashSet<SortableColumn>();

		// create a map chip -> row index
		Map<Chip, Integer> rowIndexByChip = MapUtils.createIndexMap(distinctColumnTableModel
				.getElements());

		AnnotationTableModel annotationTableModel = distinctColumnTableModel
				.getAnnotationTableModel();
		for (Chip chip : chips) {
			Integer rowIndex = rowIndexByChip.get(chip);
			List<Object> row = annotationTableModel.getRowAt(rowIndex);

			Iterator<SortableColumn> iterator = unfilteredSortableColumns.iterator();
			while (iterator.hasNext()) {
				SortableColumn sortableColumn = iterator.next();
				List<Integer> modelColumnIndices = modelIndicesBySortableColumn.get(sortableColumn);

				// A grouped column counts as non-empty when any of its model columns has a
				// non-null cell in this row. Example: column X is null for chip c1 and set for
				// chip c2, so it is kept while checking c2.
				for (Integer modelColumnIndex : modelColumnIndices) {
					if (row.get(modelColumnIndex) != null) {
						filteredSortableColumns.add(sortableColumn);
						iterator.remove();
						break;
					}
				}
			}

			// we're done if we have seen at least one value for all columns
			if (unfilteredSortableColumns.isEmpty()) {
				break;
			}
		}

		return filteredSortableColumns;
	}

	/**
	 * Turns the given list into sort keys: one key per selected group, on the first of its model
	 * columns that is present in the distinct model. Every present column of a selected group is
	 * moved to the front in list order. Sort keys are set last, so sorting runs after the moves.
	 */
	public void setSortableColumns(List<SortableColumn> viewSortableColumns) {
		List<SortableColumn> newSortableColumns = new ArrayList<SortableColumn>(
				viewSortableColumns.size());
		List<SortKey> sortKeys = new ArrayList<SortKey>();
		int newIndex = 0;
		for (SortableColumn sortableColumn : viewSortableColumns) {
			List<Integer> modelColumnIndices = modelIndicesBySortableColumn.get(sortableColumn);
			if (modelColumnIndices == null) {
				// Columns missing from modelIndicesBySortableColumn are also left out of the
				// cache.
				continue; // external column - skip
			}
			newSortableColumns.add(sortableColumn);
			if (sortableColumn.isSelected()) {
				boolean first = true;
				for (Integer modelColumnIndex : modelColumnIndices) {
					int distinctColumnIndex = distinctColumnTableModel
							.getDistinctColumnIndex(modelColumnIndex);
					// A value of -1 means the model column has no counterpart in the distinct
					// model, so it gets neither a key nor a move.
					if (distinctColumnIndex > -1) {
						if (first) {
							sortKeys.add(new SortKey(distinctColumnIndex, sortableColumn.getSortOrder()));
							first = false;
						}
						if (moveSortedColumnsToFront) {
							int viewColumnIndex = convertColumnIndexToView(distinctColumnIndex);
							getColumnModel().moveColumn(viewColumnIndex, newIndex++);
						}
					}
				}
			}
		}
		cachedSortableColumns = newSortableColumns;
		getRowSorter().setSortKeys(sortKeys);
	}

	/**
	 * Returns null for a column unknown to the current model.
	 */
	public List<Integer> getModelIndices(SortableColumn sortableColumn) {
		return modelIndicesBySortableColumn.get(sortableColumn);
	}

	/** Allows clients to add {@link RowSorterListener}s without getting direct access to the
	 * underlying JTable object.
	 *
	 * @param rowSorterListener */
	public void addRowSorterListener(RowSorterListener rowSorterListener) {
		rowSorterListenerManager.addRowSorterListener(rowSorterListener);
	}

	public void removeRowSorterListener(RowSorterListener rowSorterListener) {
		rowSorterListenerManager.removeRowSorterListener(rowSorterListener);
	}

	/**
	 * Converts in two steps: annotation-model index to distinct index, then to view index. JTable
	 * passes a negative index through unchanged, so -1 from the first step comes back as -1.
	 */
	public int convertModelIndexToViewIndex(int modelColumnIndex) {
		int distinctColumnIndex = distinctColumnTableModel.getDistinctColumnIndex(modelColumnIndex);
		int viewColumnIndex = convertColumnIndexToView(distinctColumnIndex);
		return viewColumnIndex;

	}

	/** Sets whether the underlying table model shows all columns.
	 *
	 * @param showAllColumns */
	public void setShowAllColumns(boolean showAllColumns) {
		// The model is only called when the flag actually changes.
		if (this.distinctColumnTableModel.isShowAllColumns() != showAllColumns) {
			this.distinctColumnTableModel.setShowAllColumns(showAllColumns);
		}
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public EnumSet<OptionalAnnotationColumn> getShownOptionalColumns() {
		return shownOptionalColumns;
	}

	public void setMoveSortedColumnsToFront(boolean moveSortedColumnsToFront) {
		this.moveSortedColumnsToFront = moveSortedColumnsToFront;
	}

	public void setRestoreColumnOrderOnUpdate(boolean restoreColumnOrderOnUpdate) {
		this.restoreColumnOrderOnUpdate = restoreColumnOrderOnUpdate;
	}

	/**
	 * Treats the null placeholders of Factor, Trait and PropertyRange as null. An AnnotationKey or
	 * a List counts as null only when every element does, so an empty list counts as null.
	 * Example: [NULL_FACTOR, NULL_TRAIT_VALUE] gives true, while [NULL_FACTOR, a real trait] gives
	 * false. Any other non-null object gives false.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isNullValue(Object annotation) {
		if (annotation instanceof Factor) {
			return annotation.equals(FactorNullHybridComparator.NULL_FACTOR);
		} else if (annotation instanceof Trait) {
			return annotation.equals(TraitNullValueComparator.NULL_TRAIT_VALUE);
		} else if (annotation instanceof PropertyRange) {
			return annotation.equals(PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE);
		} else if (annotation instanceof AnnotationKey) {
			List<?> annotationList = ((AnnotationKey) annotation).getAnnotations();
			return isNullValue(annotationList);
		} else if (annotation instanceof List) {
			boolean isNull = true;
			List<?> annotationList = (List) annotation;
			for (Object object : annotationList) {
				// is null if all objects are null-valued annotations, use & instead of | (or)
				isNull &= isNullValue(object);
			}
			return isNull;
		}
		return annotation == null;
	}

	/** Returns the list of {@link AnnotationGroup}s from this table, with proper sorting.
	 *
	 * @param excludeNullValued
	 * @return */
	public AnnotationGroups getAnnotationGroups(boolean excludeNullValued) {

		// Three passes follow: collect column metadata for the sorted columns, pick the numeric
		// columns to bucket, then group rows by the combination of their values in those columns.
		List<AnnotationGroup> groups = new ArrayList<AnnotationGroup>();
		List<String> headers = new ArrayList<String>();
		List<String> tooltips = new ArrayList<String>();
		List<Class<?>> classes = new ArrayList<Class<?>>();
		List<OntologyClass> ontologyClasses = new ArrayList<OntologyClass>();

		List<? extends SortKey> sortKeys = getRowSorter().getSortKeys();
		int numSortColumns = sortKeys.size();
		// The LinkedHashMap keeps sort-key order. Each value is the column's position in headers,
		// tooltips, classes and ontologyClasses, assigned as 0, 1, 2 through size().
		Map<Integer, Integer> listIndexByViewColumn = new LinkedHashMap<Integer, Integer>(numSortColumns);

		for (SortKey sortKey : sortKeys) {
			int modelColumnIndex = sortKey.getColumn();
			if (convertColumnIndexToView(modelColumnIndex) == -1) {
				continue; // skip columns that are not visible
			}
			int sortableColumnIndex = distinctColumnTableModel.getModelColumnIndex(modelColumnIndex);
			SortableColumn sortableColumn = sortableColumnByModelIndex.get(sortableColumnIndex);
			List<Integer> modelColumnIndices = modelIndicesBySortableColumn.get(sortableColumn);
			for (Integer columnIndex : modelColumnIndices) {
				int viewColumnIndex = convertColumnIndexToView(distinctColumnTableModel
						.getDistinctColumnIndex(columnIndex));
				if (viewColumnIndex > -1) {
					// Every visible column of a sorted group gets an entry, so a multi-column
					// group adds several header entries.
					listIndexByViewColumn.put(viewColumnIndex, listIndexByViewColumn.size());
					headers.add(getColumnName(viewColumnIndex));
					tooltips.add(((AnnotationTableHeader) getTableHeader()).getToolTipText(viewColumnIndex));
					classes.add(getColumnClass(viewColumnIndex));
					ontologyClasses.add(getColumnOntologyClass(viewColumnIndex));
				}
			}
		}

		Map<AnnotationKey, Set<Chip>> chipsByAnnotationKey = new LinkedHashMap<AnnotationKey, Set<Chip>>();
		// first build set of bucket masters for all columns to be numeric bucketed columns
		HashMap<Integer, BucketMaster<?>> bucketMasterByViewColumn = new HashMap<Integer, BucketMaster<?>>();
		for (SortKey sortKey : sortKeys) {
			int modelColumnIndex = sortKey.getColumn();
			if (convertColumnIndexToView(modelColumnIndex) == -1) {
				continue; // skip columns that are not visible
			}
			int sortableColumnIndex = distinctColumnTableModel.getModelColumnIndex(modelColumnIndex);
			SortableColumn sortableColumn = sortableColumnByModelIndex.get(sortableColumnIndex);
			List<Integer> modelColumnIndices = modelIndicesBySortableColumn.get(sortableColumn);
			for (Integer columnIndex : modelColumnIndices) {
				int viewColumnIndex = convertColumnIndexToView(distinctColumnTableModel
						.getDistinctColumnIndex(columnIndex));
				if (viewColumnIndex == -1) {
					continue; // skip columns that are not visible
				}

				Object headerObject = distinctColumnTableModel.getHeader(modelColumnIndex);
				// Only standalone INTEGER, FLOAT and TIME properties are bucketed. Elements of a
				// TUPLE property keep their raw values.
				if (headerObject instanceof Property) {
					Property headerProperty = (Property) headerObject;
					Property parentProperty = headerProperty.getParent();
					boolean isTupleElement = parentProperty == null ? false
							: parentProperty.getType() == PropertyType.TUPLE;
					if (!isTupleElement
							&& (headerProperty.getType() == PropertyType.INTEGER
									|| headerProperty.getType() == PropertyType.FLOAT || headerProperty
									.getType() == PropertyType.TIME)) {
						int listIndex = listIndexByViewColumn.get(viewColumnIndex);
						// bucketed numeric columns are represented by property ranges
						classes.remove(listIndex);
						classes.add(listIndex, PropertyRange.class);
						BucketMaster<?> bucketMaster = null;
						if (headerProperty.getType().equals(PropertyType.INTEGER)) {
							bucketMaster = new BucketMaster<Integer>(headerProperty);
						} else if (headerProperty.getType().equals(PropertyType.FLOAT)) {
							bucketMaster = new BucketMaster<Float>(headerProperty);
						} else if (headerProperty.getType().equals(PropertyType.TIME)) {
							bucketMaster = new BucketMaster<>(headerProperty);
						}
						bucketMasterByViewColumn.put(viewColumnIndex, bucketMaster);
					}
				}
			}
		}
		// then for each row create an annotation key that contains either buckets or normal annotations.
		int rowCount = getRowCount();
		// for all rows of this annotation table
		for (int currentRow = 0; currentRow < rowCount; currentRow++) {
			// Rows whose keys are equal share one group. The LinkedHashMap keeps groups in the
			// order of their first row in the current view, so groups follow the sort.
			AnnotationKey annotationKey = new AnnotationKey();
			// for all sorted columns of this annotation table
			for (int currentColumn : listIndexByViewColumn.keySet()) {
				addRangeOrAnnotation(annotationKey, currentRow, currentColumn, bucketMasterByViewColumn);
			}
			Set<Chip> chips = chipsByAnnotationKey.get(annotationKey);
			if (chips == null) {
				chips = new HashSet<Chip>();
				chipsByAnnotationKey.put(annotationKey, chips);
			}
			// The view row is converted to a model row before looking up the chip, because sorting
			// reorders view rows.
			Chip chip = distinctColumnTableModel.getElementByRow(convertRowIndexToModel(currentRow));
			chips.add(chip);
		}

		Set<Entry<AnnotationKey, Set<Chip>>> entries = chipsByAnnotationKey.entrySet();
		for (Entry<AnnotationKey, Set<Chip>> entry : entries) {
			// With excludeNullValued set, groups whose every value is a placeholder or null are
			// left out.
			if (excludeNullValued && isNullValue(entry.getKey())) {
				continue;
			} else {
				groups.add(new AnnotationGroup(entry.getKey().getAnnotations(), entry.getValue()));
			}
		}
		return new AnnotationGroups(headers, tooltips, classes, groups, ontologyClasses);
	}

	/**
	 * A Factor header yields its ontology's class, a Property yields PROPERTY, an OntologyClass
	 * header is returned as is, a String header yields null, and any other header throws.
	 */
	private OntologyClass getColumnOntologyClass(int viewColumnIndex) {
		int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
		Object header = getHeader(modelColumnIndex);
		if (header instanceof Factor) {
			Factor factor = (Factor) header;
			return factor.getOntology().getClass_();
		} else if (header instanceof Property) {
			return OntologyClass.PROPERTY;
		} else if (header instanceof OntologyClass) {
			return (OntologyClass) header;
		} else if (header instanceof String) {
			return null;
		}
		throw new IllegalArgumentException("Unknown ontologyClass for header" + header);
	}

	/** Returns the model indices of all columns whose header is not a {@link Property}.
	 *
	 * @return */
	public Set<Integer> getNonPropertyModelIndices() {
		Set<Integer> modelIndices = new HashSet<Integer>();
		AnnotationTableModel annotationTableModel = distinctColumnTableModel.getAnnotationTableModel();
		int columnCount = annotationTableModel.getColumnCount();
		for (int modelIndex = 0; modelIndex < columnCount; ++modelIndex) {
			Class<?> headerClass = annotationTableModel.getHeaderClass(modelIndex);
			if (headerClass.equals(Property.class)) {
				continue;
			}
			modelIndices.add(modelIndex);
		}

		return modelIndices;
	}

	/** Adds the bucket range of the annotation in the given cell to the annotation key if the column is
	 * bucketed, otherwise adds the annotation itself.
	 *
	 * @param annotationKey
	 * @param currentRow
	 * @param currentColumn
	 * @param bucketMasterByViewColumn */
	private <T extends Number> void addRangeOrAnnotation(AnnotationKey annotationKey, int currentRow,
			int currentColumn, HashMap<Integer, BucketMaster<?>> bucketMasterByViewColumn) {
		// The map holds entries only for bucketed columns, so a null BucketMaster means the raw
		// cell value is used. T is inferred at the call site, which makes the cast unchecked.
		@SuppressWarnings("unchecked")
		// because of the map data structure these types are inherently unchecked, have to cast
		BucketMaster<T> bucketMaster = (BucketMaster<T>) bucketMasterByViewColumn.get(currentColumn);
		Object annotation = getValueAt(currentRow, currentColumn);
		if (bucketMaster != null) {
			// A missing numeric value appears as the null StringTrait placeholder. It is mapped to
			// the range placeholder so isNullValue and the PropertyRange renderer treat it as
			// missing.
			if (annotation instanceof StringTrait
					&& annotation.equals(TraitNullValueComparator.NULL_TRAIT_VALUE)) {
				// if no value was available, then add the nullvalue for numerical traits
				annotationKey.add(PropertyRangeNullValueComparator.NULL_PROPERTY_RANGE);
			} else {
				// only NumberTraits are expected here
				@SuppressWarnings("unchecked")
				NumberTrait<T> trait = (NumberTrait<T>) annotation;
				// The bucket master maps the numeric trait to the range that contains it; equal
				// ranges then make equal keys.
				PropertyRange range = bucketMaster.getBucketFor(trait);
				annotationKey.add(range);
			}
		} else {
			annotationKey.add(annotation);
		}
	}

	/** Returns the chips whose value in the given view column matches the given annotation.
	 *
	 * @param annotation
	 * @param viewColumnIndex
	 * @return */
	public List<Chip> getChipsForAnnotationInColumn(Object annotation, int viewColumnIndex) {
		// In the Trait branch, cells are compared by their long-form formatted text, so traits
		// that format to the same text match; only cells holding a Trait are compared. In the
		// other branch, the annotation is matched by reference (==) against each cell.
		List<Chip> chips = new ArrayList<Chip>();
		int rowCount = getRowCount();
		if (annotation != null && annotation instanceof Trait) { // assume this is a property
			// traits of all kinds are compared by their formatted text
			Trait trait = (Trait) annotation;
			Map<String, String> baselinkByName = dataService.getBaselinkByName();
			String formattedText = TraitUtils.format(trait, TraitUtils.StringFormat.LONG_FORM, baselinkByName,
					false);
			for (int viewRowIndex = 0; viewRowIndex < rowCount; viewRowIndex++) {
				Object current = getValueAt(viewRowIndex, viewColumnIndex);
				if (current != null && current instanceof Trait) {
					Trait otherTrait = (Trait) current;
					String otherFormattedText = TraitUtils.format(otherTrait,
							TraitUtils.StringFormat.LONG_FORM, baselinkByName, false);
					if (Objects.equals(formattedText, otherFormattedText)) {
						chips.add(getElementByRow(viewRowIndex));
					}
				}
			}

		} else {
			for (int viewRowIndex = 0; viewRowIndex < rowCount; viewRowIndex++) {
				Object current = getValueAt(viewRowIndex, viewColumnIndex);
				if (annotation == current) {
					chips.add(getElementByRow(viewRowIndex));
				}
			}
		}
		return chips;
	}

	private void setDefaultComparator(Class<?> clazz, Comparator<?> comparator) {
		comparatoryByClass.put(clazz, comparator);
	}

	/**
	 * DefaultRowSorter keeps three sort keys by default. Raising the limit lets every selected
	 * column stay in the sort.
	 */
	private void setMaxSortKeys() {
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getRowSorter();
		// FIXME don't hard-code to maximum value
		rowSorter.setMaxSortKeys(Integer.MAX_VALUE);
	}

	/**
	 * Every distinct column gets the comparator registered for its column class, or null when that
	 * class has none. Nothing happens when the table has no row sorter.
	 */
	private void setRowSorterComparators() {
		DefaultRowSorter<?, ?> rowSorter = (DefaultRowSorter<?, ?>) getRowSorter();
		if (rowSorter != null) {
			int columnCount = distinctColumnTableModel.getColumnCount();
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				Class<?> clazz = distinctColumnTableModel.getColumnClass(columnIndex);
				Comparator<?> comparator = comparatoryByClass.get(clazz);
				rowSorter.setComparator(columnIndex, comparator);
			}
		}
	}

	/**
	 * Groups consecutive model columns whose headers are equal into one SortableColumn, named
	 * after the last column of the group and flagged multi when the group has more than one
	 * column. Example: headers [A,A,B] give A covering [0,1] with multi true, named after column
	 * 1, and B covering [2]. The last group is closed after the loop; an empty model leaves both
	 * maps empty.
	 */
	private void updateSortableColumns() {
		AnnotationTableModel annotationTableModel = distinctColumnTableModel.getAnnotationTableModel();
		int columnCount = annotationTableModel.getColumnCount();
		sortableColumnByModelIndex = new HashMap<Integer, SortableColumn>(columnCount);
		modelIndicesBySortableColumn = new HashMap<SortableColumn, List<Integer>>(columnCount);

		List<Integer> modelColumnIndices = new ArrayList<Integer>();
		List<?> headers = annotationTableModel.getHeaders();
		Object lastHeader = null;

		// find groups of columns with the same header and create one SortableColumn for each
		for (int modelColumnIndex = 0; modelColumnIndex < columnCount; ++modelColumnIndex) {
			Object header = headers.get(modelColumnIndex);
			// The first column has no predecessor, so it starts the first group.
			if (modelColumnIndex == 0) {
				lastHeader = header;
			}
			// A change of header closes the previous group, which ends at modelColumnIndex - 1.
			if (!header.equals(lastHeader)) {
				String columnName = annotationTableModel.getColumnName(modelColumnIndex - 1);
				boolean multi = modelColumnIndices.size() != 1;
				SortableColumn sortableColumn = new SortableColumn(columnName, lastHeader, false,
						SortOrder.UNSORTED, multi);
				for (int columnIndex : modelColumnIndices) {
					sortableColumnByModelIndex.put(columnIndex, sortableColumn);
				}
				modelIndicesBySortableColumn.put(sortableColumn, modelColumnIndices);

				// reset
				lastHeader = header;
				modelColumnIndices = new ArrayList<Integer>();
			}
			modelColumnIndices.add(modelColumnIndex);
		}
		if (columnCount > 0) {
			String columnName = annotationTableModel.getColumnName(columnCount - 1);
			Object header = headers.get(columnCount - 1);
			boolean multi = modelColumnIndices.size() != 1;
			SortableColumn sortableColumn = new SortableColumn(columnName, header, false,
					SortOrder.UNSORTED, multi);
			for (int columnIndex : modelColumnIndices) {
				sortableColumnByModelIndex.put(columnIndex, sortableColumn);
			}
			modelIndicesBySortableColumn.put(sortableColumn, modelColumnIndices);
		}
	}

	/**
	 * Cached columns are matched by name, because distinct indices change between models. Every
	 * distinct column with a matching name gets a sort key and is moved forward in cache order
	 * when moving sorted columns to the front is on.
	 */
	private void applyCachedSortableColumns() {
		List<SortKey> sortKeys = new ArrayList<SortKey>();
		int newIndex = 0;
		for (SortableColumn sortableColumn : cachedSortableColumns) {
			if (sortableColumn.isSelected()) {
				// find index of cached model in new table model
				int distinctColumnIndex = -1;
				for (int i = 0; i < distinctColumnTableModel.getColumnCount(); ++i) {
					if (distinctColumnTableModel.getColumnName(i).equals(sortableColumn.getName())) {
						distinctColumnIndex = i;
						sortKeys.add(new SortKey(distinctColumnIndex, sortableColumn.getSortOrder()));
						if (moveSortedColumnsToFront) {
							// move column to save new position for the subsequent columns
							int viewColumnIndex = convertColumnIndexToView(distinctColumnIndex);
							getColumnModel().moveColumn(viewColumnIndex, newIndex++);
						}
					}
				}
			}
		}

		// The old keys are read before they are replaced so the two lists can be compared.
		List<? extends SortKey> oldSortKeys = getRowSorter().getSortKeys();
		getRowSorter().setSortKeys(sortKeys);
		// DefaultRowSorter ignores setSortKeys when the new list equals the current one, so no
		// re-sort happens. The search index is then updated directly so it matches the rebuilt
		// model.
		boolean sortingUnchanged = sortKeys.equals(oldSortKeys);
		if (sortingUnchanged) {
			// the sort keys did not change, so update the search index explicitly
			getIndex().update();
		}

	}

}
