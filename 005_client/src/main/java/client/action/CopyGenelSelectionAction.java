/*
 * Copies the selected genels and their aliases to the clipboard as text. The action starts
 * disabled. A genel-selection listener turns it on only while a selection exists and has at least
 * one item, which keeps actionPerformed from running without a selection.
 */
package client.action;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.GenelSelection;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;
import client.util.ClipboardUtils;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

public class CopyGenelSelectionAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public CopyGenelSelectionAction(Genevestigator genevestigator) {
        super("Copy", genevestigator);

        this.putValue(Action.ACTION_COMMAND_KEY, "CopyGenelSelectionAction");
        // Stays disabled until the first selection-change event arrives, even if a selection
        // already exists when the action is built.
        setEnabled(false);

        genevestigator.addGenelSelectionListener(
                new GenelSelectionListener() {
                    @Override
                    public void genelSelectionChanged(SelectionEvent<Genel> e) {
                        GenelSelection genelSelection = getGenelSelection();
                        // The null check comes first so an absent selection disables the action
                        // instead of throwing.
                        setEnabled(genelSelection != null && !genelSelection.getGenelItems(true).isEmpty());
                    }
                });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GenelSelection genelSelection = getGenelSelection();

        List<Genel> genels = genelSelection.getGenels(true);

        DataService dataService = genevestigator.getDataService();
        Preferences preferences = genevestigator.getPreferencesManager().getPreferences();

        StringBuilder stringBuilder = new StringBuilder();
        // Unlike the description copy, the whole Preferences object is passed rather than a single
        // naming scheme already picked for the organism.
        AliasGenelUtils.appendAliasesAndGenels(stringBuilder, genels, dataService, preferences);

        ClipboardUtils.copyToClipboard(stringBuilder.toString());
    }
}
