/*
 * Supplies signature data, one entry per organism, to signature transfer panels.
 */
package client.transfer;

import client.model.selection.SignatureData;

import domain.organism.Organism;

import java.util.Map;

public interface SignatureTransferable
{
	Map<Organism, SignatureData> getSignatureDataByOrganism();
}
