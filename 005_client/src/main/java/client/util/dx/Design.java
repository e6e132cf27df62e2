package client.util.dx;

import domain.experiment.Chip;

import java.util.List;

import util.lang.matrix.FloatMatrix;

public interface Design {
	/**
	 * A matrix that defines the experimental design.  The first N rows use chips from
	 * the treatment arm and the last M rows use chips from the control arm
	 */
	FloatMatrix getMatrix();
	
	
	/**
	 * Returns Chip Groups ordered in conjunction with <code>getMatrix</code>
	 */
	List<List<Chip>> getGroups();


	/**
	 * Number of treatment groups, which is how many leading matrix rows belong to the treatment
	 * arm.
	 */
	int getNumTreatments();


	/**
	 * Returns a column index on which to perform the test. For paired designs,
	 * this will be the treatment column, for incoherent and bulklike experiments
	 * this will be the disease column
	 */
	int getTestColumn();


	boolean isValid();

}
