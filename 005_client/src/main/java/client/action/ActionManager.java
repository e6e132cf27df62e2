/*
 * Builds the application's fixed set of actions once, each bound to the same Genevestigator. They
 * are stored in a map keyed by each action's ACTION_COMMAND_KEY value, so callers can look an
 * action up by its command string.
 */
package client.action;

import client.base.Genevestigator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class ActionManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by action command; an action registered under a key already present replaces the
	 * earlier one.
	 */
	private Map<String, BaseAction> actionMap = new HashMap<>();

	public ActionManager(Genevestigator genevestigator) {
		// Each constructor is expected to have set ACTION_COMMAND_KEY before add reads it; without
		// it the action would be stored under a null key.
		add(new NewGenelSelectionAction(genevestigator));
		add(new AddGenelSelectionAction(genevestigator));
		add(new CopyGenelSelectionAction(genevestigator));
		add(new CopySignatureSelectionAction(genevestigator));
		add(new CopyDescriptionForGenelSelectionAction(genevestigator));
		add(new RemoveGenelSelectionAction(genevestigator));
		add(new RenameGenelSelectionAction(genevestigator));
		add(new UseCaseAction(genevestigator));

		add(new NewChipSelectionAction(genevestigator));
		add(new NewChipSelectionByKeywordAction(genevestigator));
		add(new NewChipSelectionByOntologyAction(genevestigator));
		add(new NewChipSelectionAllSamplesAction(genevestigator));
		add(new NewChipSelectionByConditionAction(genevestigator));
		add(new AddChipSelectionAction(genevestigator));
		add(new RemoveChipSelectionAction(genevestigator));
		add(new RenameChipSelectionAction(genevestigator));
		add(new MergeChipSelectionAction(genevestigator));

		add(new ExitAction(genevestigator));

		add(new LoadReplaceWorkspaceAction(genevestigator));
		add(new LoadMergeWorkspaceAction(genevestigator));
		add(new SaveWorkspaceAction(genevestigator));
		add(new LoadDirectLinkAction(genevestigator));

		add(new DataExportAction(genevestigator));
		add(new AnnotationExportAction(genevestigator));
		add(new SignalExportAction(genevestigator));
		add(new GSEExportAction(genevestigator));
		add(new ConditionExportAction(genevestigator));

		add(new HelpAction(genevestigator));
		add(new TutorialVideoAction(genevestigator));
		add(new GetHelpAction(genevestigator));
		add(new CiteAction(genevestigator));
		add(new AboutAction(genevestigator));
		add(new ThirdPartyLicensesAction(genevestigator));

		add(new FilterAction(genevestigator));

		add(new NamingSchemePreferencesAction(genevestigator));

		add(new OpenToolAction(genevestigator));
	}

	private void add(BaseAction action) {
		actionMap.put((String) action.getValue(Action.ACTION_COMMAND_KEY), action);
	}

	public BaseAction get(String actionKey) {
		// With assertions enabled an unknown key fails here; with them disabled the method returns
		// null for it.
		assert actionMap.containsKey(actionKey);
		return actionMap.get(actionKey);
	}

}
