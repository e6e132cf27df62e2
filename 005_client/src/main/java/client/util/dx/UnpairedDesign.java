/*
 * Builds an unpaired two-arm design whose matrix depends only on the treatment and control group
 * counts, and tests column 1.
 */
package client.util.dx;

import algo.dx.DXAlgorithmUtils;

import domain.experiment.Chip;

import java.util.List;
import java.util.Map;

public class UnpairedDesign extends AbstractDesign {

	public UnpairedDesign(List<Chip> treatmentChips, List<Chip> controlChips,
			Map<Integer, Integer> indexIdByChipId) {
		super(treatmentChips, controlChips, indexIdByChipId);
		testColumn = 1;
		matrix = DXAlgorithmUtils.designMatrixComparison(treatmentChipGroups.size(), controlChipGroups.size());
	}

}
