/*
 * Cell editor for the gene selection tree. It passes the selection manager and its own
 * GenelSelectionItemPanel to the generic selection tree editor.
 */
package client.component.genelselection;

import client.base.Genevestigator;
import client.component.selection.SelectionTreeEditor;
import client.model.selection.manager.SelectionManager;

import domain.mapping.Genel;

public class GenelSelectionTreeEditor extends SelectionTreeEditor<Genel> {

	private static final long serialVersionUID = 1L;

    public GenelSelectionTreeEditor(Genevestigator genevestigator,
            SelectionManager<Genel> selectionManager) {
        super(selectionManager, new GenelSelectionItemPanel(genevestigator));
    }

}
