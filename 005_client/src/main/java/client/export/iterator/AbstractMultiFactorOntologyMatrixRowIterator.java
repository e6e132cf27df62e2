/*
 * Turns per-element lists of categorical factors into a matrix with three cells per factor column
 * slot: caption, path from root and notes. A subclass passes in the factors through
 * setFactorsByElement and maps each row item to its element through getElementOf.
 * setFactorsByElement must run before any size or row call, because it also builds the
 * FactorColumnModel that gives each parent factor a run of consecutive slots. In the plain layout
 * row 0 holds headers and each later row holds one item; transposed, each row starts with a header
 * cell and then holds one cell per item.
 */
package client.export.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOUtils;
import client.export.geo.iterator.GEOMatrixRowIterator;

import constant.OntologyClass;

import domain.category.columnmodel.FactorColumnModel;
import domain.category.comparator.NullSafeOntologyElementPositionComparator;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.OntologyElementUtils;

/**
 * A {@link RowIterator} that returns rows of a matrix whose columns contain 
 * categorical factors.
 * <p>
 * Each line contains the requested annotation categories. The columns for 
 * each annotation category represent the name, path to root, and notes for 
 * the factor.
 * @see AbstractSingleFactorMatrixRowIterator
 * 
 */
public abstract class AbstractMultiFactorOntologyMatrixRowIterator<E, I> extends GEOMatrixRowIterator {

	/**
	 * Cells per factor slot. Indexes 0, 1 and 2 select caption, path from root and notes in both
	 * getHeaderValueByIndex and getValueByIndex, so changing this needs matching cases in both.
	 */
	private static final int NUM_COLUMNS_FOR_FACTOR = 3;
	
	/** Category type of factors to write */
	private OntologyClass ontologyClass;
	/** Factors by element, over which to iterate */
	private Map<E, List<Factor>> factorsByElement;
	/** Column model for ordering factors in the columns */
	private FactorColumnModel<E> factorColumnModel;
	/** Whether there are no factors to write */
	private boolean isEmpty;
	/** Items which represent rows in this matrix */
	private List<I> items;
	/** Whether to include category ID in the column header */
	private boolean includeCategoryIdInHeader;
	/** Whether to include category ID in the column values */
	private boolean includeCategoryIdInValue;
	
	public AbstractMultiFactorOntologyMatrixRowIterator(boolean transposed,
			DataServiceInterface dataService, OntologyClass ontologyClass, 
			List<I> items, boolean includeCategoryId) {
		// One flag controls the category ID in both the headers and the values.
		this(transposed, dataService, ontologyClass, items, includeCategoryId, 
				includeCategoryId);
	}
	
	public AbstractMultiFactorOntologyMatrixRowIterator(boolean transposed,
			DataServiceInterface dataService, OntologyClass ontologyClass, 
			List<I> items, boolean includeCategoryIdInHeader, 
			boolean includeCategoryIdInValue) {
		super(transposed);
		this.ontologyClass = ontologyClass;
		this.items = items;
		this.includeCategoryIdInHeader = includeCategoryIdInHeader;
		this.includeCategoryIdInValue = includeCategoryIdInValue;
	}

	protected void setFactorsByElement(Map<E, List<Factor>> factorsByElement) {
		this.factorsByElement = factorsByElement;
		// Emptiness is recorded and the column model is rebuilt from the same map on each call, so
		// the layout always matches the data.
		isEmpty = MapUtils.isEmpty(factorsByElement);
		factorColumnModel = new FactorColumnModel<>(factorsByElement);
	}
	
	protected abstract E getElementOf(I item);
	
	@Override
	public boolean isEmpty() {
		return isEmpty;
	}
	
	@Override
	public int getNumRows() {
		if (isEmpty) {
			return 0;
		} else {
			// Transposed, each slot becomes three rows and each item a column, plus one header
			// column. For example, 4 slots and 10 items give 12 rows of 11 cells transposed, or 11
			// rows of 12 cells in the plain layout.
			return transposed ? NUM_COLUMNS_FOR_FACTOR * factorColumnModel.getNumColumnsTotal() : 
				1 + items.size();
		}
	}

	@Override
	public int getNumColumns() {
		if (isEmpty) {
			return 0;
		} else {
			return transposed ? 1 + items.size() : NUM_COLUMNS_FOR_FACTOR * factorColumnModel.getNumColumnsTotal();
		}
	}

	@Override
	protected List<String> getNextRow() {
		List<String> nextRow = new ArrayList<>(NUM_COLUMNS_FOR_FACTOR * factorColumnModel.getNumColumnsTotal());
		NullSafeOntologyElementPositionComparator comparator = new NullSafeOntologyElementPositionComparator();
		
		// Row 0 is the header row; every later row maps to items.get(row - 1).
		if (row == 0) {
			List<Factor> parentFactors = factorColumnModel.getColumnHeaders();
			for (Factor parentFactor : parentFactors) {
				for (int i = 0; i < NUM_COLUMNS_FOR_FACTOR; i++) {
					nextRow.add(getHeaderValueByIndex(parentFactor, i));
				}
			}
		} else {
			// Initialize to empty values for factors that don't apply to this item
			nextRow.addAll(Collections.nCopies(NUM_COLUMNS_FOR_FACTOR * 
					factorColumnModel.getNumColumnsTotal(), null));
			I item = items.get(row - 1);
			E element = getElementOf(item);
			List<Factor> factors = factorsByElement.get(element);
			// Groups this element's factors under their parent so each parent's children fill that
			// parent's run of slots.
			Map<Factor, List<Factor>> factorsByParent = 
					OntologyElementUtils.getElementsByParent(factors);
			Set<Factor> parents = factorsByParent.keySet();
			for (Factor parent : parents) {
				Integer firstIndex = factorColumnModel.getFirstColumnIndexByParent().get(parent);
				int factorIndex = 0;
				List<Factor> children = factorsByParent.get(parent);
				// Sorting with the same comparator as the transposed path keeps the k-th child in
				// slot firstIndex + k in both layouts. The list is sorted in place.
				children.sort(comparator);
				for (Factor child : children) {
					// Cell offset of the slot. For example, firstIndex 2 and the second child
					// (factorIndex 1) give 3 * 3 = 9, so cells 9, 10 and 11 are set. Slots that a
					// parent's children do not reach keep the null placed by nCopies.
					int column = NUM_COLUMNS_FOR_FACTOR * (firstIndex + factorIndex);
					for (int i = 0; i < NUM_COLUMNS_FOR_FACTOR; i++) {
						nextRow.set(column + i, getValueByIndex(child, i));
					}
					factorIndex++;
				}
			}
		}
		return nextRow;
	}

	@Override
	protected List<String> getTransposedNextRow() {
		List<String> nextRow = new ArrayList<>(1 + items.size());
		NullSafeOntologyElementPositionComparator comparator = new NullSafeOntologyElementPositionComparator();
		
		// Each transposed row is one cell kind of one slot. For example, row 7 gives slot 2 and
		// value index 1, the path-from-root row of the third slot.
		int columnModelIndex = row / NUM_COLUMNS_FOR_FACTOR;
		Factor parentFactor = factorColumnModel.getColumnHeaders().get(columnModelIndex);
		int valueIndex = row % NUM_COLUMNS_FOR_FACTOR;
		nextRow.add(getHeaderValueByIndex(parentFactor, valueIndex));
		
		for (I item : items) {
			String value = null;
			E element = getElementOf(item);
			List<Factor> factors = factorsByElement.get(element);
			Map<Factor, List<Factor>> factorsByParent = 
					OntologyElementUtils.getElementsByParent(factors);
			Integer firstIndex = factorColumnModel.getFirstColumnIndexByParent().get(parentFactor);
			assert columnModelIndex <= firstIndex + 
					factorColumnModel.getNumColumnsByParent().get(parentFactor);
			int factorIndex = 0;
			// Only children of this slot's parent can fill it, so an item without such children
			// gets a null cell.
			List<Factor> children = factorsByParent.get(parentFactor);
			if (children != null) {
				children.sort(comparator);
				for (Factor child : children) {
					int index = firstIndex + factorIndex;
					// Walks the sorted children to the one whose slot equals the current one, the
					// same offset getNextRow uses. For example, firstIndex 1 and slot 2 take the
					// second child.
					if (columnModelIndex == index) {
						value = getValueByIndex(child, valueIndex);
						break;
					} else {
						factorIndex++;
					}
				}
			}
			nextRow.add(value);
		}
		return nextRow;
	}

	private String getHeaderValueByIndex(Factor factor, int index) {
		// A null header factor yields an empty caption, so the label is just the class name
		// followed by ': '.
		String exportedCaption = factor != null ? 
				GEOUtils.getExportedFactorCaption(factor, includeCategoryIdInHeader) : "";
		String label = ontologyClass.toString() + ": " + exportedCaption;
		switch(index) {
			case 0:
				return label;
			case 1:
				return label + " - path from root";
			case 2:
				return label + " - notes";
			default:
				// Indexes outside 0 to 2 throw rather than producing a blank cell.
				throw new IndexOutOfBoundsException("Invalid index " + index);	
		}
	}
	
	private String getValueByIndex(Factor factor, int index) {
		switch(index) {
			case 0:
				return GEOUtils.getExportedFactorCaption(factor, includeCategoryIdInValue);
			case 1:
				return OntologyElementUtils.getPathStringToRoot(factor);
			case 2:
				return factor.getNotes();
			default:
				throw new IndexOutOfBoundsException("Invalid index " + index);	
		}
	}
	
}
