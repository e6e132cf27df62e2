/*
 * Supplies genes grouped by organism for GenelTransferPanel's transfer actions.
 */
package client.transfer;

import domain.mapping.Genel;
import domain.organism.Organism;

import java.util.List;
import java.util.Map;

public interface GenelTransferable {
	
	Map<Organism, List<Genel>> getGenelsByOrganism();
	
}
