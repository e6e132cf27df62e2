/*
 * Creates an active ChipSelection from a chip list, which must not be empty.
 */
package client.model.selection;

import domain.experiment.Chip;

import java.util.List;

public class ChipSelectionFactory implements SelectionFactory<Chip> {

	@Override
	public Selection<Chip> create(List<Chip> elements, String name) {
		return new ChipSelection(name, elements, true);
	}

}
