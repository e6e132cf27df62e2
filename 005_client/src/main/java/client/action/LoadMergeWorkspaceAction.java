package client.action;

import client.base.Genevestigator;

/**
  * The LoadMergeWorkspaceAction loads the selections of a given
  * workspace file into the current workspace.
  * The file to load is determined via a file selector dialog.
  */
public class LoadMergeWorkspaceAction extends LoadWorkspaceAction {
	private static final long serialVersionUID = 1L;

	public LoadMergeWorkspaceAction(Genevestigator genevestigator) {
		// replace=false keeps existing selections; a null file means the user is asked each time.
		super("Merge Workspace...", "LoadMergeWorkspaceAction", genevestigator, null, false);
	}
}
