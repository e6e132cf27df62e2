/*
 * Shows the ortholog map as a checkable tree with three levels. The root has no data and is
 * rendered as "Select all". It has one child per source genel that has orthologs, and one leaf per
 * ortholog under that child. A NodeSelectionTreeController renders the tree and tracks checks. Its
 * change events are re-sent as ChangeEvents from this panel to the listeners added through
 * addSelectionChangeListener. getGenels returns the controller's selected items.
 */
package client.component.dialog.ortholog;

import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.dialog.particularcondition.NodeSelectionTreeController;
import client.component.nodeselection.DefaultNodeSelection;
import client.formatter.GenelFormatter;
import client.formatter.NullSafeFormatterDecorator;

import domain.category.tree.TreeViewNode;
import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import util.MapUtils;

public class OrthologSelectionPanel extends JPanel {

    private JLabel filterLabel;
    private NodeSelectionTreeController<Genel, Genel> treeController;
    private List<ChangeListener> listeners;

    public OrthologSelectionPanel(Genevestigator genevestigator, String filterText,
            Map<Genel, Set<Genel>> orthologousGenelsByGenel, boolean enableSelectAll) {

        filterLabel = new JLabel(filterText);
        TreeViewNode<Genel> root = createTreeViewRoot(orthologousGenelsByGenel);
        Map<Genel, Set<Genel>> orthologGenelMap = createOrthologIdentityMap(orthologousGenelsByGenel);
        // Pairs the tree with the identity map, in which each ortholog maps to itself.
        DefaultNodeSelection<Genel, Genel> nodeSelection = new DefaultNodeSelection<>(root, orthologGenelMap);

        GenelFormatter genelFormatter = new GenelFormatter(genevestigator.getDataService(),
                genevestigator.getPreferencesManager().getPreferences(), true, false);
        // The root holds null data, so this decorator shows it as "Select all" while every other
        // node goes through the genel formatter.
        NullSafeFormatterDecorator<Genel> nullSafeFormatter = new NullSafeFormatterDecorator<>(genelFormatter,
                "Select all");
        treeController = new NodeSelectionTreeController<>(nodeSelection, nullSafeFormatter);
        treeController.updateModel(root);
        JScrollPane scrollPane = new JScrollPane(treeController);
        scrollPane.getVerticalScrollBar().setUnitIncrement(14);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(14);

        setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3, wrap 1", "[l]", "[t]"));
        add(filterLabel, "growx");
        add(scrollPane, "push, grow");

        // Created before the controller listener is registered, because fireNodeSelectionChanged
        // iterates over it.
        listeners = new ArrayList<>();
        treeController.addNodeSelectionChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                fireNodeSelectionChanged();
            }
        });
        // Activates the root, the "Select all" entry, after the controller listener is in place.
        if (enableSelectAll) {
            treeController.setActiveState(root.getData(), ActiveState.SELECTED);
        }
    }

    public void addSelectionChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public List<Genel> getGenels() {
        return treeController.getSelectedItems();
    }

    private void fireNodeSelectionChanged() {

        // One event with this panel as source is shared by all listeners, which are called in
        // registration order.
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }

    /**
     * Source genels whose set is empty get no node, so the dialog lists them only in its
     * no-ortholog label. An ortholog shared by two source genels gets a leaf under each. A null
     * set throws at size().
     */
    private TreeViewNode<Genel> createTreeViewRoot(Map<Genel, Set<Genel>> orthologousGenelByGenel) {

        TreeViewNode<Genel> root = new TreeViewNode<>(null, null, new ArrayList<TreeViewNode<Genel>>());

        for (Genel genel : orthologousGenelByGenel.keySet()) {
            Set<Genel> orthologousGenels = orthologousGenelByGenel.get(genel);
            if (orthologousGenels.size() > 0) {
                TreeViewNode<Genel> genelNode = new TreeViewNode<>(genel, null, new ArrayList<TreeViewNode<Genel>>());
                root.getChildren().add(genelNode);
                for (Genel orthologousGenel : orthologousGenels) {
                    TreeViewNode<Genel> orthologousGenelNode = new TreeViewNode<>(orthologousGenel, genelNode,
                            new ArrayList<TreeViewNode<Genel>>());
                    genelNode.getChildren().add(orthologousGenelNode);
                }
            }
        }
        return root;
    }

    // Maps every ortholog to a set containing only itself.
    private Map<Genel, Set<Genel>> createOrthologIdentityMap(Map<Genel, Set<Genel>> orthologousGenelsByGenel) {
        // Uses set values, so an ortholog reached from several source genels still ends up with
        // one entry. For example, ortholog X under both A and B maps to {X}.
        Map<Genel, Set<Genel>> orthologGenelMap = new HashMap<>();
        for (Genel genel : orthologousGenelsByGenel.keySet()) {
            Set<Genel> orthologousGenels = orthologousGenelsByGenel.get(genel);
            for (Genel orthologGenel : orthologousGenels) {
                MapUtils.addMapOfSetValue(orthologGenelMap, orthologGenel, orthologGenel);
            }
        }
        return orthologGenelMap;
    }
}
