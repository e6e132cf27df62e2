/*
 * Genel naming rule built from "COLLECTION_" plus the organism's short caption, and the organism
 * itself.
 */
package client.component.dialog.gse;

import client.model.selection.rule.GenelNamingRule;

import domain.organism.Organism;

public class GenelSetCollectionNamingRule extends GenelNamingRule {
	public GenelSetCollectionNamingRule(Organism organism) {
		super("COLLECTION_"+organism.getShortCaption(), organism);
	}
}
