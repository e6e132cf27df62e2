/*
 * Pairs treatment and control groups by each chip's "Subject ID" trait, read from the supplied
 * traits map, and builds the paired matrix in the constructor.
 */
package client.util.dx;

import domain.Trait;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;

public class SubjectidPairedDesign extends AbstractPairedDesign<String> {

	Map<Chip, List<Trait>> traitsByChip;

	public SubjectidPairedDesign(List<Chip> treatmentChips, List<Chip> controlChips,
			Map<Integer, Integer> indexIdByChipId, Map<Chip, List<Trait>> traitsByChip) {
		super(treatmentChips, controlChips, indexIdByChipId);
		// Must be assigned before getPairedDesignMatrix, which reads it through
		// getPairingAttribute.
		this.traitsByChip = traitsByChip;
		matrix = getPairedDesignMatrix();
	}

	@Override
	protected String getPairingAttribute(Chip chip) {
		return DXUtils.getSubjectId(traitsByChip.get(chip));
	}
}
