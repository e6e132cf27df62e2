/*
 * Pairs treatment and control groups by biosample ID, using the same chip-to-index map that formed
 * the groups as the pairing lookup, and builds the paired matrix in the constructor.
 */
package client.util.dx;

import domain.experiment.Chip;

import java.util.List;
import java.util.Map;

public class BiosamplePairedDesign extends AbstractPairedDesign<Integer> {
	
	Map<Integer,Integer> biosampleIdByChipId;

	public BiosamplePairedDesign(List<Chip> treatmentChips,
			List<Chip> controlChips, Map<Integer, Integer> indexIdByChipId) {
		super(treatmentChips, controlChips, indexIdByChipId);
		// Must be set before getPairedDesignMatrix runs, because that call reads it through
		// getPairingAttribute.
		biosampleIdByChipId = indexIdByChipId;
		matrix = getPairedDesignMatrix();
	}

	@Override
	protected Integer getPairingAttribute(Chip chip) {
		return biosampleIdByChipId.get(chip.getId());
	}

}
