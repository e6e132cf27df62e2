package client.tool.gse;

import client.model.selection.GenelSelection;

import domain.genelset.GenelSet;

/**
 * A gene set made of the active genes of a gene selection.
 */
public class UserDefinedGenelSet extends GenelSet {
	private static final long serialVersionUID = 1L;

	public UserDefinedGenelSet(GenelSelection genelSelection) {
		super(getId(genelSelection), genelSelection.getName(), null, genelSelection.getGenels(true), null);
	}

	/**
	 * Returns the negative ID of the gene set made of the given selection.
	 */
	static int getId(GenelSelection genelSelection) {
		return -1 - genelSelection.getId();
	}
}
