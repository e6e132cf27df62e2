/*
 * Menu action that delegates entirely to DirectLinkLoader.loadDirectLink, passing the application
 * object and null, and keeps no state of its own.
 */
package client.action;

import client.base.Genevestigator;
import client.directlink.DirectLinkLoader;

import java.awt.event.ActionEvent;

/**
 * The LoadDirectLinkAction loads a Workspace via a Direct Link.
 **/
public class LoadDirectLinkAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public LoadDirectLinkAction(Genevestigator genevestigator) {
		super("Load direct link...", genevestigator);
		putValue(ACTION_COMMAND_KEY, "LoadDirectLinkAction");
	}

	public void actionPerformed(ActionEvent e) {
		DirectLinkLoader.loadDirectLink(genevestigator, null);
	}

}
