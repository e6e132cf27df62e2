/*
 * Tree cell renderer that draws each gene selection node with its own GenelSelectionItemPanel,
 * separate from the editor's panel.
 */
package client.component.genelselection;

import client.base.Genevestigator;
import client.component.selection.SelectionTreeRenderer;

import domain.mapping.Genel;

public class GenelSelectionTreeRenderer extends SelectionTreeRenderer<Genel> {

    private static final long serialVersionUID = 1L;

    public GenelSelectionTreeRenderer(Genevestigator genevestigator) {
        super(new GenelSelectionItemPanel(genevestigator));
    }

}
