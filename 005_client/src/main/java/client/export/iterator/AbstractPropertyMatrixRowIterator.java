/*
 * Exports a MatrixTableModel of traits with property column headers as a matrix with three cells
 * per property: caption, path from root and notes. setTraitMatrix must be called before any size
 * or row request, because it stores the model and decides emptiness. The plain layout gives a
 * header row and then one row per model row. The transposed layout gives one row per cell kind of
 * each property, with the header cell first and then one cell per model row. Trait values and
 * tuple captions are formatted with baselinks read from the data service at construction.
 */
package client.export.iterator;

import client.component.table.MatrixTableModel;
import client.dsl.DataServiceInterface;
import client.export.geo.GEOUtils;
import client.export.geo.iterator.GEOMatrixRowIterator;

import constant.PropertyType;

import domain.Trait;
import domain.category.comparator.TraitNullValueComparator;
import domain.organism.Platform;
import domain.property.ConstantTrait;
import domain.property.Property;
import domain.property.TupleTrait;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.ListUtils;
import util.OntologyElementUtils;
import util.traits.TraitUtils;
import util.traits.TraitUtils.StringFormat;

/**
 * A {@link RowIterator} for producing one or multiple rows for a matrix of 
 * {@link Trait}s with {@link Property} headers. Each returned list will 
 * contain values corresponding to the three column headers, Name, Path to 
 * Root, and Notes.
 * 
 */
public class AbstractPropertyMatrixRowIterator<I> extends GEOMatrixRowIterator {

	private static final String PROPERTY_LABEL = "PROPERTY: ";
	/**
	 * Cells per property column. Indexes 0 to 2 select caption, path from root and notes in both
	 * label and value helpers.
	 */
	private static final int NUM_COLUMNS_FOR_ANNOTATION = 3;
	
	/** Items which represent rows in this matrix */
	private List<I> items;
	/** Matrix table model */
	private MatrixTableModel<Property, Trait> traitMatrix;
	/** Baselinks to use in formatting */
	private Map<String, String> baselinks;
	/** Whether this matrix has no rows or no columns */
	private boolean isEmpty;
	/** Whether to include category ID in the column header */
	private boolean includeCategoryIdInHeader;
	/** Whether to include category ID in the column values */
	private boolean includeCategoryIdInValue;
	
	public AbstractPropertyMatrixRowIterator(boolean transposed, 
			DataServiceInterface dataService, Platform platform, 
			List<I> items, boolean includeCategoryId) {
		// One flag controls the category ID in both the headers and the values.
		this(transposed, dataService, platform, items, includeCategoryId, includeCategoryId);
	}
	
	public AbstractPropertyMatrixRowIterator(boolean transposed, 
			DataServiceInterface dataService, Platform platform, 
			List<I> items, boolean includeCategoryIdInHeader, 
			boolean includeCategoryIdInValue) {
		super(transposed);
		this.items = items;
		this.includeCategoryIdInHeader = includeCategoryIdInHeader;
		this.includeCategoryIdInValue = includeCategoryIdInValue;
		// Baselinks are read once here and reused for every LONG_FORM trait format.
		baselinks = dataService.getBaselinkByName();
	}
	
	protected void setTraitMatrix(MatrixTableModel<Property, Trait> traitMatrix) {
		this.traitMatrix = traitMatrix;
		// A model with no rows or no columns counts as empty, and both size methods then report 0.
		isEmpty = traitMatrix.getRowCount() == 0 || traitMatrix.getColumnCount() == 0;
	}
	
	@Override
	public boolean isEmpty() {
		return isEmpty;
	}
	
	@Override
	public int getNumRows() {
		if (isEmpty) {
			return 0;
		} else {
			// For example, 3 property columns and 5 items give 9 rows of 6 cells transposed, or 6
			// rows of 9 cells in the plain layout.
			return transposed ? NUM_COLUMNS_FOR_ANNOTATION * traitMatrix.getColumnCount() : 
				1 + items.size();
		}
	}

	@Override
	public int getNumColumns() {
		if (isEmpty) {
			return 0;
		} else {
			return transposed ? 1 + items.size() : NUM_COLUMNS_FOR_ANNOTATION * traitMatrix.getColumnCount();
		}
	}

	@Override
	protected List<String> getNextRow() {
		List<String> nextRow = new ArrayList<>(NUM_COLUMNS_FOR_ANNOTATION * traitMatrix.getColumnCount());

		if (row == 0) {
			for (int column = 0; column < traitMatrix.getColumnCount(); column++) {
				Property headerProperty = traitMatrix.getHeader(column);
				for (int i = 0; i < NUM_COLUMNS_FOR_ANNOTATION; i++) {
					nextRow.add(getHeaderValueByIndex(headerProperty, i));
				}
			}
		} else {
			for (int column = 0; column < traitMatrix.getColumnCount(); column++) {
				// Model row is row - 1 because row 0 is the header row.
				Trait trait = (Trait) traitMatrix.getValueAt(row - 1, column);
				for (int i = 0; i < NUM_COLUMNS_FOR_ANNOTATION; i++) {
					nextRow.add(getValueByIndex(trait, i));
				}
			}
		}
		return nextRow;
	}

	@Override
	protected List<String> getTransposedNextRow() {
		List<String> nextRow = new ArrayList<>(1 + items.size());
		
		// For example, row 5 selects property column 1 and value index 2, the notes row of the
		// second property.
		int columnIndex = row / NUM_COLUMNS_FOR_ANNOTATION;
		int valueIndex = row % NUM_COLUMNS_FOR_ANNOTATION;
		
		Property headerProperty = traitMatrix.getHeader(columnIndex);
		nextRow.add(getHeaderValueByIndex(headerProperty, valueIndex));
		
		// Values come from every model row of that column, in model order, after the header cell.
		for (int rowIndex = 0; rowIndex < traitMatrix.getRowCount(); rowIndex++) {
			Trait trait = (Trait) traitMatrix.getValueAt(rowIndex, columnIndex);
			nextRow.add(getValueByIndex(trait, valueIndex));
		}
		return nextRow;
	}

	private String getHeaderValueByIndex(Property headerProperty, int index) {
		String caption = GEOUtils.getExportedElementCaption(headerProperty, includeCategoryIdInHeader);
		// A property inside a tuple is prefixed with its parent's short caption, or with the
		// parent's full caption when the short one is null or blank. For example, 'Length' under a
		// tuple captioned 'Size' with a blank short caption becomes 'Size Length'.
		if (headerProperty.getParent() != null && headerProperty.getParent().getType().equals(PropertyType.TUPLE)) {
			String shortCaption = headerProperty.getParent().getShortCaption();
			String prefix = shortCaption != null && !shortCaption.isBlank() ? shortCaption : headerProperty.getParent().getCaption();
			caption = prefix + " " + caption;
		}
		
		String label = PROPERTY_LABEL + caption;
		switch(index) {
			case 0:
				return label;
			case 1:
				return label + " - path from root";
			case 2:
				return label + " - notes";
			default:
				throw new IndexOutOfBoundsException("Invalid index " + index);	
		}
	}
	
	private String getValueByIndex(Trait trait, int index) {
		switch(index) {
			case 0:
				// The shared NULL_TRAIT_VALUE sentinel, matched by identity, leaves all three
				// cells null.
				return TraitNullValueComparator.NULL_TRAIT_VALUE == trait ? null : 
					getExportedTraitCaption(trait);
			case 1:
				return TraitNullValueComparator.NULL_TRAIT_VALUE == trait ? null : 
					getExportedPathToRoot(trait);
			case 2:
				return TraitNullValueComparator.NULL_TRAIT_VALUE == trait ? null : 
					trait.getProperty().getNotes();
			default:
				throw new IndexOutOfBoundsException("Invalid index " + index);	
		}
	}

	private String getExportedTraitCaption(Trait trait) {
		// With the ID flag on, a constant trait shows its property caption with its ID and a tuple
		// trait is built part by part. Every other case, including all traits when the flag is
		// off, uses the LONG_FORM trait format.
		if (includeCategoryIdInValue) {
			if (trait instanceof ConstantTrait) {
				return GEOUtils.getExportedElementCaption(trait.getProperty(), includeCategoryIdInValue);
			} else if (trait instanceof TupleTrait) { 
				return getExportedTupleTraitCaption((TupleTrait) trait);
			}			
			return TraitUtils.format(trait, StringFormat.LONG_FORM, baselinks, false);
		}
		return TraitUtils.format(trait, StringFormat.LONG_FORM, baselinks, false);
	}
	
	private String getExportedTupleTraitCaption(TupleTrait tupleTrait) {
		// Return a comma-delimited string of the Tuple's sub-Traits in the order of the properties that define them
		List<String> strings = ListUtils.create(tupleTrait.getProperty().getChildren().size(), "---");
		List<Trait> traits = tupleTrait.getElements();
		for (Trait trait : traits) {
			// Recursion goes back through getExportedTraitCaption, so nested tuples are also built
			// part by part while the ID flag is on.
			String formattedElement = getExportedTraitCaption(trait);
			if (trait instanceof TupleTrait) {
				// Nested tuples are wrapped in parentheses so their commas stay apart from the
				// outer list.
				formattedElement = "(" + formattedElement + ")";
			}
			// Each trait is placed by its getIndex, the position of its property, not by its order
			// in getElements.
			strings.set(trait.getIndex(), formattedElement);
		}
		return String.join(", ", strings);
	}
	
	private String getExportedPathToRoot(Trait trait) {
		// Constant traits get a null prefix. Other traits have their formatted value passed in as
		// the prefix of the path string.
		String prefix = trait instanceof ConstantTrait ? null : 
			TraitUtils.format(trait, StringFormat.LONG_FORM, baselinks, false);
		return OntologyElementUtils.getPathStringToRoot(prefix, trait.getProperty());
	}
	
}
