/*
 * Exports the properties that describe the given chips of a platform as a matrix. The constructor
 * builds a property-by-trait matrix from the chips and hands it to
 * AbstractPropertyMatrixRowIterator, which does the row iteration.
 */
package client.export.geo.iterator;

import client.component.table.MatrixTableModel;
import client.component.table.annotation.AnnotationTableUtils;
import client.dsl.DataServiceInterface;
import client.export.iterator.AbstractPropertyMatrixRowIterator;

import domain.Trait;
import domain.experiment.Chip;
import domain.organism.Platform;
import domain.property.Property;

import java.util.List;

/**
 * Iterates over the given chips of a platform, providing the properties characterising
 * them as row columns.
 * 
 *
 */
public class PropertyMatrixRowIterator extends AbstractPropertyMatrixRowIterator<Chip> {

	public PropertyMatrixRowIterator(boolean transposed, DataServiceInterface dataService, Platform platform,
			List<Chip> chips, boolean includeCategoryIdInHeader, boolean includeCategoryIdInValue, boolean splitTuples) {
		super(transposed, dataService, platform, chips, includeCategoryIdInHeader, includeCategoryIdInValue);
		
		// splitTuples is passed through to the matrix builder, and the final argument is always
		// true here.
		MatrixTableModel<Property, Trait> traitMatrix 
				= AnnotationTableUtils.createPropertyMatrix(dataService, platform, chips, splitTuples, true);	
		// Set after the superclass constructor returns, so the matrix exists before any row is
		// requested.
		setTraitMatrix(traitMatrix);
	}
	
}
