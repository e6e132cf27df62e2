package client.action;

import client.base.Genevestigator;

/**
  * The LoadReplaceWorkspaceAction replaces the current workspace
  * with the selections of a given workspace file.
  * The file to load is determined via a file selector dialog.
  */
public class LoadReplaceWorkspaceAction extends LoadWorkspaceAction {
	private static final long serialVersionUID = 1L;

	public LoadReplaceWorkspaceAction(Genevestigator genevestigator) {
		// replace=true clears all selections first; a null file means the user is asked each time.
		super("Load Workspace...", "LoadReplaceWorkspaceAction", genevestigator, null, true);
	}
}
