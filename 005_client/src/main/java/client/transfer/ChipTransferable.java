/*
 * Supplies chips grouped by platform for ChipTransferPanel's transfer actions.
 */
package client.transfer;

import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

public interface ChipTransferable {
	
	Map<Platform, List<Chip>> getChipsByPlatform();
	
}
