/*
 * Holds one gene together with its membership pair, a BitSet of set membership and an Integer, as
 * shown in one gene table row.
 */
package client.tool.gse;

import domain.mapping.Genel;

import java.util.BitSet;

import util.lang.Pair;

public class GeneTableRow {
	private Pair<BitSet, Integer> membership;
	private Genel genel;

	public GeneTableRow(Pair<BitSet, Integer> membership, Genel genel) {
		this.membership = membership;
		this.genel = genel;
	}

	public Pair<BitSet, Integer> getMembership() {
		return membership;
	}

	public Genel getGenel() {
		return genel;
	}
}
