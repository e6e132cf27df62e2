/*
 * A toolbar for the perturbations tool: the base meta-profile toolbar plus a signature transfer
 * panel, added once the base constructor has finished.
 */
package client.tool.metaprofile.perturbations;

import client.base.Genevestigator;
import client.toolbar.MetaProfileToolBar;

import javax.swing.Action;

public class MetaProfilePerturbationsToolBar extends MetaProfileToolBar<MetaProfilePerturbationsTool> {

	private static final long serialVersionUID = 1L;

	public MetaProfilePerturbationsToolBar(MetaProfilePerturbationsTool tool, Action helpAction, Genevestigator genevestigator) {
		super(tool, helpAction, genevestigator);

		addSignatureTransferPanel();
	}
}
