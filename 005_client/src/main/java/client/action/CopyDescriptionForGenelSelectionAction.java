/*
 * Copies the aliases and descriptions of the selected genels to the clipboard as text, using the
 * naming scheme that the preferences map to the selection's organism.
 */
package client.action;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.model.selection.GenelSelection;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;
import client.util.ClipboardUtils;

import domain.mapping.Genel;
import domain.mapping.NamingScheme;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class CopyDescriptionForGenelSelectionAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public CopyDescriptionForGenelSelectionAction(Genevestigator genevestigator) {
        super("Copy Descriptions", genevestigator);

        this.putValue(Action.ACTION_COMMAND_KEY, "CopyDescriptionForGenelSelectionAction");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // No listener enables or disables this action, so it relies on a non-null genel selection
        // being present when it is triggered.
        GenelSelection genelSelection = getGenelSelection();

        List<Genel> genels = genelSelection.getGenels(true);

        Preferences preferences = genevestigator.getPreferencesManager().getPreferences();
        // The scheme is looked up by the selection's organism; an organism with no entry yields
        // null, which is passed on unchanged.
        NamingScheme namingScheme = preferences.getNamingSchemeByOrganism().get(genelSelection.getOrganism());

        DataService dataService = genevestigator.getDataService();

        StringBuilder stringBuilder = new StringBuilder();
        AliasGenelUtils.appendAliasesAndDescriptions(stringBuilder, genels, dataService, namingScheme);

        ClipboardUtils.copyToClipboard(stringBuilder.toString());
    }
}
