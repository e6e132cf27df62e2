/*
 * Copies the genels of the current signature to the clipboard as text, together with their aliases
 * and their per-genel values. The action is enabled only while the current genel selection is a
 * Signature with at least one item. That is the condition under which the cast in actionPerformed
 * holds.
 */
package client.action;

import client.base.Genevestigator;
import client.dsl.DataService;
import client.event.GenelSelectionListener;
import client.event.SelectionEvent;
import client.model.selection.GenelSelection;
import client.model.selection.Signature;
import client.preferences.Preferences;
import client.util.AliasGenelUtils;
import client.util.ClipboardUtils;

import domain.mapping.Genel;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class CopySignatureSelectionAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public CopySignatureSelectionAction(Genevestigator genevestigator) {
        super("Copy Signature", genevestigator);

        this.putValue(Action.ACTION_COMMAND_KEY, "CopySignatureSelectionAction");
        // Disabled until a selection event shows that a non-empty Signature is selected.
        setEnabled(false);

        genevestigator.addGenelSelectionListener(
                new GenelSelectionListener() {
                    @Override
                    public void genelSelectionChanged(SelectionEvent<Genel> e) {
                        GenelSelection genelSelection = getGenelSelection();
                        // instanceof is false for null, so this also covers the case where no
                        // selection exists.
                        setEnabled((genelSelection instanceof Signature) && !genelSelection.getGenelItems(true).isEmpty());
                    }
                });
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast depends on the enabling rule above; if the action were triggered with a plain
        // GenelSelection, it would throw ClassCastException.
        Signature signature = (Signature) getGenelSelection();

        List<Genel> genels = signature.getGenels(true);
        // The values come from the signature itself and are handed to the formatter next to the
        // genel list, which supplies the order.
        Map<Genel, Float> valueByGenel = signature.getValueByGenel();

        DataService dataService = genevestigator.getDataService();
        Preferences preferences = genevestigator.getPreferencesManager().getPreferences();

        StringBuilder stringBuilder = new StringBuilder();
        AliasGenelUtils.appendAliasesGenelsAndValues(stringBuilder, genels, valueByGenel, dataService, preferences);

        ClipboardUtils.copyToClipboard(stringBuilder.toString());
    }
}
