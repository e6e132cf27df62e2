package client.tool.gse;

import client.model.selection.GenelSelection;

import domain.genelset.GenelSetTO;
import domain.mapping.Genel;

import java.util.List;

/**
 * A gene set made of the active genes of a gene selection. Its negative ID keeps it apart from the predefined gene
 * sets.
 */
public class UserDefinedGenelSetTO extends GenelSetTO {
	private static final long serialVersionUID = 1L;

	private final List<Genel> genels;

	public UserDefinedGenelSetTO(GenelSelection genelSelection) {
		this(genelSelection, genelSelection.getGenels(true));
	}

	private UserDefinedGenelSetTO(GenelSelection genelSelection, List<Genel> genels) {
		super(UserDefinedGenelSet.getId(genelSelection), genelSelection.getName(), genels.size());
		this.genels = genels;
	}

	public List<Genel> getGenels() {
		return genels;
	}
}
