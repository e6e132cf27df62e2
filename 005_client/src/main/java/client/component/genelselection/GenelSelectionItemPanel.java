/*
 * Renders and edits one node of the gene selection tree. A node holds either a whole
 * GenelSelection or a single GenelItem, and an item node's parent holds that item's selection.
 * setTreeNode records which case applies. update then formats the text, active state, check box
 * color and type label from that item or selection, and the tooltip methods read the same state.
 * setTreeNode must run before update so that state from an earlier node is replaced.
 */
package client.component.genelselection;

import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.selection.SelectionTreeItemPanel;
import client.formatter.GenelItemFormatter;
import client.formatter.GenelSelectionFormatter;
import client.formatter.GenelSelectionTypeFormatter;
import client.model.selection.Activatable;
import client.model.selection.GenelItem;
import client.model.selection.GenelSelection;

import domain.mapping.Genel;

import javax.swing.tree.DefaultMutableTreeNode;

public class GenelSelectionItemPanel extends SelectionTreeItemPanel<Genel> {

	private static final long serialVersionUID = 1L;

    private GenelItem genelItem;

    private GenelSelectionFormatter genelSelectionFormatter = new GenelSelectionFormatter();

    private GenelSelectionTypeFormatter genelSelectionTypeFormatter = new GenelSelectionTypeFormatter();

    private GenelItemFormatter genelItemFormatter;

    public GenelSelectionItemPanel(Genevestigator genevestigator) {
        genelItemFormatter = new GenelItemFormatter(genevestigator.getDataService(),
                genevestigator.getPreferencesManager().getPreferences());
        // do not show GenelCircles
        genelItemFormatter.setShowCircleIcon(false);
    }

    @Override
    public void setTreeNode(DefaultMutableTreeNode node) {
        setEditable(false);

        setCheckBoxBackground(null);

        // Both the selection and the item are reset before reading the new node. One panel
        // instance serves every node, so values from the node handled before would otherwise carry
        // over to this one.
        setSelection(null);
        genelItem = null;
        Object userObject = node.getUserObject();
        if (userObject instanceof GenelSelection) {
            setSelection((GenelSelection) userObject);
        } else if (userObject instanceof GenelItem) {
            genelItem = (GenelItem) userObject;
            // For an item node, the selection is taken from the parent node, so the panel knows
            // both the item and the selection it belongs to.
            setSelection((GenelSelection) extractUserObject(node.getParent()));
        }
    }

    @Override
    public Activatable getActivatable() {
        // The item takes precedence over its selection. The result is null only when the node held
        // neither.
        if (genelItem != null) {
            return genelItem;
        }
        if (this.getSelection() != null) {
            return getSelection();
        }
        return null;
    }

    @Override
    public void update() {
        if (genelItem != null) {
            setActiveState(ActiveState.valueOf(genelItem.isActive()));
            genelItemFormatter.format(this, genelItem, false);
            setCheckBoxBackground(genelItem.getColor());
            // Item rows format the type label with null instead of their parent selection.
            genelSelectionTypeFormatter.format(getTypeLabelComponent(), null, false);
        } else if (getSelection() != null) {
            setActiveState(getSelection().getActiveState());
            GenelSelection genelSelection = (GenelSelection) getSelection();
            genelSelectionFormatter.format(this, genelSelection, false);
            genelSelectionTypeFormatter.format(getTypeLabelComponent(), genelSelection, false);
        }
    }

    @Override
    protected String getTextFieldToolTipText() {
        String toolTipText = null;
        if (genelItem != null) {
            toolTipText = genelItemFormatter.getToolTipText(genelItem);
        } else if (getSelection() != null) {
            toolTipText = genelSelectionFormatter.getToolTipText((GenelSelection) getSelection());
        }
        return toolTipText;
    }

    @Override
    protected String getTypeLabelToolTipText() {
        String toolTipText = null;
        // For item rows this is still the parent selection, because setTreeNode also sets it for
        // them.
        if (getSelection() != null) {
            toolTipText = genelSelectionTypeFormatter.getToolTipText((GenelSelection) getSelection());
        }
        return toolTipText;
    }
}
