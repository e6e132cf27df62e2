/*
 * Context menu for the gene selection tree. It fills in the entries the base class holds (new,
 * add, rename, separator, remove) and adds copy, signature, description, measure and ortholog
 * entries. The ortholog export entry exists only when the current user has the T_EX_ORTH
 * permission. displayRootMenuItems shows or hides the extra entries together with the base ones.
 */
package client.component.genelselection;

import client.action.ActionManager;
import client.action.CopyMeasureForGenelSelectionAction;
import client.action.CreateOrthologGenelSelectionAction;
import client.action.ExportOrthologScoresForGenelsAction;
import client.base.Genevestigator;
import client.component.DynamicMenu;
import client.component.selectiontree.SelectionTreePopupMenu;

import domain.management.User;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

import util.UserUtils;

public class GenelSelectionTreePopupMenu extends SelectionTreePopupMenu {

	private static final long serialVersionUID = 1L;

    private JMenuItem copyGenelMenuItem;
    private JMenuItem copySignatureMenuItem;
    private JMenuItem copyMeasureMenuItem;
    private JMenuItem copyDescriptionMenuItem;
    private JMenuItem createOrthologsMenuItem;
    private JMenuItem exportOrthologsMenuItem;
    
    private final boolean showExportOrthologs;
    
    public GenelSelectionTreePopupMenu(JTree tree, Genevestigator genevestigator) {
        super(tree, genevestigator);
        
        User user = genevestigator.getDataService().getUser();
        // The permission is read once, at construction. A later change neither adds nor removes
        // the export entry.
        showExportOrthologs = UserUtils.hasPermission(user, "T_EX_ORTH");
        
        ActionManager actionManager = genevestigator.getActionManager();
        // The inherited fields newMenuItem, addMenuItem, renameMenuItem, separatorComponent and
        // removeMenuItem are all assigned in this constructor. They are added in the order they
        // appear in the menu.
        newMenuItem = add(new JMenuItem(actionManager.get("NewGenelSelectionAction")));
        addMenuItem = add(new JMenuItem(actionManager.get("AddGenelSelectionAction")));
        copyGenelMenuItem = add(new JMenuItem(actionManager.get("CopyGenelSelectionAction")));
        copySignatureMenuItem = add(new JMenuItem(actionManager.get("CopySignatureSelectionAction")));
        copyDescriptionMenuItem = add(new JMenuItem(actionManager.get("CopyDescriptionForGenelSelectionAction")));
        // Measure copying, ortholog creation and ortholog export are DynamicMenu entries built
        // from an action object, each given this popup.
        copyMeasureMenuItem = add(new DynamicMenu(this, new CopyMeasureForGenelSelectionAction(genevestigator), false));
        createOrthologsMenuItem = add(new DynamicMenu(this, new CreateOrthologGenelSelectionAction(genevestigator), false));
        if (showExportOrthologs) {
            exportOrthologsMenuItem = add(new DynamicMenu(this, new ExportOrthologScoresForGenelsAction(genevestigator), false));
        }
        renameMenuItem = add(new JMenuItem(actionManager.get("RenameGenelSelectionAction")));

        separatorComponent = add(new JPopupMenu.Separator());

        removeMenuItem = add(new JMenuItem(actionManager.get("RemoveGenelSelectionAction")));
    }

    @Override
    protected void displayRootMenuItems(boolean isVisible) {
        super.displayRootMenuItems(isVisible);
        copyGenelMenuItem.setVisible(isVisible);
        copySignatureMenuItem.setVisible(isVisible);
        copyMeasureMenuItem.setVisible(isVisible);
        copyDescriptionMenuItem.setVisible(isVisible);
        createOrthologsMenuItem.setVisible(isVisible);
        // Without the permission the export entry was never created and the field is null, so it
        // is only touched when the flag is set.
        if (showExportOrthologs) {
            exportOrthologsMenuItem.setVisible(isVisible);
        }
    }

}
