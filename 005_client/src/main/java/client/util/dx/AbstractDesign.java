/*
 * Holds the treatment and control chip groups built from a chip-to-index map, plus a design matrix
 * and test column that subclasses set after this constructor returns. Groups are reported
 * treatment first, then control, and the validity check expects the matrix to have one row per
 * group in that order.
 */
package client.util.dx;

import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.IdentifiableUtils;
import util.lang.matrix.FloatMatrix;

public abstract class AbstractDesign implements Design {

	protected List<List<Chip>> controlChipGroups;
	protected List<List<Chip>> treatmentChipGroups;
	protected FloatMatrix matrix;
	protected int testColumn;
	
	public AbstractDesign(List<Chip> treatmentChips, List<Chip> controlChips,
			Map<Integer, Integer> indexIdByChipId) {
		treatmentChipGroups = IdentifiableUtils.createGroupsList(treatmentChips, indexIdByChipId);
		controlChipGroups = IdentifiableUtils.createGroupsList(controlChips, indexIdByChipId);
		// If a subclass leaves the matrix null, isValid returns false.
		matrix = null;
	}

	@Override
	public FloatMatrix getMatrix() {
		return matrix;
	}

	@Override
	public List<List<Chip>> getGroups() {
		// Copies the treatment list before appending control groups, so the stored treatment list
		// is not changed.
		List<List<Chip>> groups = new ArrayList<List<Chip>>(treatmentChipGroups);
		groups.addAll(controlChipGroups);
		return groups;
	}

	@Override
	public int getTestColumn() {
		return testColumn;
	}
	
	@Override
	public boolean isValid() {
		int numC = controlChipGroups.size();
		int numT = treatmentChipGroups.size();
		
		// A valid matrix needs at least two columns and exactly one row per group; for example, 3
		// treatment and 2 control groups require 5 rows.
		boolean isMatrixOkay = (matrix == null) ?
				false : (matrix.getNumColumns() > 1) && (matrix.getNumRows() == numC + numT);
		
		return numC > 0 && numT > 0 && isMatrixOkay;
	}

	@Override
	public int getNumTreatments() {
		return treatmentChipGroups.size();
	}
}
