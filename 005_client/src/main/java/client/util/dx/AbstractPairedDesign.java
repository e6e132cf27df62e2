package client.util.dx;

import domain.experiment.Chip;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.lang.matrix.BasicFloatMatrix;
import util.lang.matrix.FloatMatrix;

/**
 * Paired design keyed by a pairing attribute K; a null attribute means the chip cannot be paired.
 */
public abstract class AbstractPairedDesign<K> extends AbstractDesign {

	public AbstractPairedDesign(List<Chip> treatmentChips, List<Chip> controlChips,
			Map<Integer, Integer> indexIdByChipId) {
		super(treatmentChips, controlChips, indexIdByChipId);
		this.testColumn = DXUtils.TEST_COLUMN;
	}

	/**
	 * Returns property that defines the pairing.  Designed to be overridden
	 * such that the definition is appropriate (e.g., Biosample ID vs. Subject ID).
	 * @param chip
	 */
	protected abstract K getPairingAttribute(Chip chip);

	/**
	 * Generates and returns a design matrix based on a paired comparison, or null
	 * if a paired comparison is not appropriate.  Paired comparisons make logical
	 * sense when each treatment group has one or more chips and each control group
	 * also has one or more chips, and each of these groups contain cells from
	 * the same property, such as the same subject or biosample.
	 */
	protected FloatMatrix getPairedDesignMatrix() {

		boolean isPairedDesign = false;

		BasicFloatMatrix matrix = null;
		int treatmentGroupSize = treatmentChipGroups.size();
		int controlGroupSize = controlChipGroups.size();
		
		// Pairing needs one control group per treatment group; otherwise null is returned.
		if ( treatmentGroupSize == controlGroupSize ) {

			isPairedDesign = true;

			// Column 0 flags treatment rows, and each treatment group gets its own column that its
			// matched control shares. For 2 pairs the matrix is 4 by 3, treatment rows are [1,1,0]
			// and [1,0,1], and the matching controls get [0,1,0] or [0,0,1].
			matrix = new BasicFloatMatrix(2*treatmentGroupSize, treatmentGroupSize+1);
			Map<K,Integer> columnIndexByPA = new HashMap<K,Integer>();

			// set test column
			int column = DXUtils.TEST_COLUMN + 1;
			int row = 0;;

			for (List<Chip> aggregateList : treatmentChipGroups) {
				// use first chip in group for key (not perfect, but that
				// scenario is not likely and we'll at least raise an exception
				Chip treatmentChip = aggregateList.get(DXUtils.TEST_COLUMN);
				matrix.set(row, DXUtils.TEST_COLUMN, 1);

				K paThis = getPairingAttribute(treatmentChip);
				if ( paThis == null ) {
					isPairedDesign = false;
					break;
				}

				// Two treatment groups sharing an attribute could not each own a pairing column.
				if ( columnIndexByPA.containsKey(paThis) ) {
					// duplicate subject IDs in treatment chips - abort!
					isPairedDesign = false;
					break;
				}

				columnIndexByPA.put(paThis, column);
				matrix.set(row, column, 1);
				column++;
				
				// Verify that all chips in group have the same PA
				for ( int i = 1; i < aggregateList.size(); i++ ) {
					Chip otherChip = aggregateList.get(i);
					K paOther = getPairingAttribute(otherChip);
					// Every chip must carry the first chip's attribute; one mismatch or null
					// rejects the whole design.
					if ( paOther == null || ! paOther.equals(paThis) ) {
						isPairedDesign = false;
						break;
					}
				}

				row++;
			}

			if ( isPairedDesign ) {
				for (List<Chip> aggregateList : controlChipGroups) {
					Chip controlChip = aggregateList.get(DXUtils.TEST_COLUMN);
					K paThis = getPairingAttribute(controlChip);

					// A null control attribute sets no entry, so its treatment key stays in the
					// map and the final check rejects the design.
					if (paThis != null ) {
						if ( ! columnIndexByPA.containsKey(paThis) ) {
							// not previously a treatment chip in this PA group
							isPairedDesign = false;
							break;
						}

						int controlIndex = columnIndexByPA.get(paThis);
						matrix.set(row, controlIndex, 1);
						// Need to remove, else later I won't know whether PA exists
						// only in control groups or in treatment groups as well.
						columnIndexByPA.remove(paThis);
						
					}
					
					// Verify that all chips in group have the same PA
					for ( int i = 1; i < aggregateList.size(); i++ ) {
						Chip otherChip = aggregateList.get(i);
						K paOther = getPairingAttribute(otherChip);
						if ( paOther == null || ! paOther.equals(paThis) ) {
							isPairedDesign = false;
							break;
						}
					}

					row++;
				}
				
				// Group counts are equal and each key is removed at most once, so an empty map
				// means a one-to-one match.
				if ( ! columnIndexByPA.isEmpty() ) {
					// PA appears in treatment groups and not in throughout
					// control groups
					isPairedDesign = false;
				}
			}
		}

		return isPairedDesign ? matrix : null;
	}

}
