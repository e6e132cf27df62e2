/*
 * Exports at most one factor per item as a three-column matrix of caption, path from root and
 * notes, with headers built from the ontology class label. A subclass passes the factors through
 * setFactorsByElement before any size or row call and maps items to elements through getElementOf.
 * The plain layout has a header row followed by one row per item. Transposed, each of the three
 * columns becomes a row that starts with its header label and then holds one cell per item.
 */
package client.export.iterator;

import client.dsl.DataServiceInterface;
import client.export.geo.GEOUtils;
import client.export.geo.iterator.GEOMatrixRowIterator;

import constant.OntologyClass;

import domain.factor.Factor;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import util.MapUtils;
import util.OntologyElementUtils;

/**
 * Writes at most one factor per item. Writes the following 
 * columns: name, path to root, notes.
 * @see AbstractMultiFactorOntologyMatrixRowIterator
 */
public abstract class AbstractSingleFactorMatrixRowIterator<E, I> extends GEOMatrixRowIterator {

	/** Columns headers */
	private final List<String> HEADER;

	/** Items which represent rows in this matrix */
	private List<I> items;
	/** Factors, in a map by element */
	private Map<E, List<Factor>> factorsByElement;
	/** Whether there are no factors to write */
	private boolean isEmpty;
	/** Whether to include category ID in the column values */
	private boolean includeCategoryIdInValue;
	
	public AbstractSingleFactorMatrixRowIterator(DataServiceInterface dataService, 
			OntologyClass ontologyClass, Platform platform, List<I> items, 
			boolean includeCategoryIdInValue) {
		// This constructor always builds the plain, untransposed layout.
		this(false, dataService, ontologyClass, platform, items, includeCategoryIdInValue);
	}
	
	public AbstractSingleFactorMatrixRowIterator(boolean transposed,
			DataServiceInterface dataService, OntologyClass ontologyClass, 
			Platform platform, List<I> items, boolean includeCategoryIdInValue) {
		super(transposed);
		this.items = items;
		this.includeCategoryIdInValue = includeCategoryIdInValue;
		String label = ontologyClass.toString();
		// Header labels are built per instance from the ontology class, and their order fixes
		// which index means caption, path and notes in getValueByIndex.
		HEADER = Arrays.asList(label, label + " - path from root", label + " - notes");
	}


	protected void setFactorsByElement(Map<E, List<Factor>> factorsByElement) {
		this.factorsByElement = factorsByElement;
		// Only emptiness is recorded; there is no column model, since every item fills the same
		// three cells.
		isEmpty = MapUtils.isEmpty(factorsByElement);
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
			return transposed ? HEADER.size() : 1 + items.size();
		}
	}

	@Override
	public int getNumColumns() {
		if (isEmpty) {
			return 0;
		} else {
			return transposed ? 1 + items.size() : HEADER.size();
		}
	}

	@Override
	protected List<String> getNextRow() {
		if (row == 0) {
			// Returns the shared header list itself, which is a fixed-size list from
			// Arrays.asList.
			return HEADER;
		}

		I chip = items.get(row - 1);
		List<String> nextRow = new ArrayList<>(HEADER.size());
		for (int i=0; i < HEADER.size(); i++) {
			nextRow.add(getValueByIndex(chip, i));
		}
		
		return nextRow;
	}

	@Override
	protected List<String> getTransposedNextRow() {
		List<String> nextRow = new ArrayList<>(1 + items.size());
		// Here row is 0, 1 or 2, and it selects both the header label and the kind of value.
		nextRow.add(HEADER.get(row));
		for (I chip : items) {
			nextRow.add(getValueByIndex(chip, row));
		}
		return nextRow;
	}

	private String getValueByIndex(I chip, int index) {
		List<Factor> factors = factorsByElement.get(getElementOf(chip));
		// Elements are expected to carry at most one factor, so only the first entry of the list
		// is read.
		assert factors.size() <= 1;
		
		// An element with an empty factor list yields null for all three cells.
		Factor factor = factors.isEmpty() ? null : factors.get(0);
		if (factor != null) {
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
		return null;
	}
	
}
