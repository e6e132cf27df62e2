/*
 * Builds a one-level selection tree whose hidden root, captioned "Select all", has one child per
 * ontology caption, and reports which ontology classes are chosen. The constructor makes one node
 * for each entry of a static caption-to-classes table and records each node's class set in a map.
 * It wraps the root in a TreeView and hands the root and that map to the selection tree
 * controller. Listeners added through addSelectionChangeListener are forwarded to the controller,
 * and both getters read the selection back from it.
 */
package client.component.conditionselection;

import client.component.dialog.particularcondition.NodeSelectionTreeController;
import client.component.nodeselection.DefaultNodeSelection;

import constant.OntologyClass;

import domain.category.Profile;
import domain.category.TruePredicate;
import domain.category.tree.TreeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import util.MapUtils;
import util.SetUtils;

public class ConditionSelectionPanel extends JPanel {

    /**
     * LinkedHashMap keeps insertion order, so the tree children appear in the order the static
     * block adds them. Captions come from both OntologyClass and Profile, and each maps to a
     * one-element set. A repeated caption would overwrite the earlier entry, leaving one node for
     * both.
     */
    private static final Map<String, Set<OntologyClass>> ONTOLOGY_CLASSES_BY_CAPTION =
            new LinkedHashMap<String, Set<OntologyClass>>();

    static {
        ONTOLOGY_CLASSES_BY_CAPTION.put(OntologyClass.APPLICATION_AREA.getCaption(),
                SetUtils.asSet(OntologyClass.APPLICATION_AREA));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.ANATOMY.getCaption(), SetUtils.asSet(OntologyClass.ANATOMY));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.CELL_TYPE.getCaption(), SetUtils.asSet(OntologyClass.CELL_TYPE));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.CELL_LINE.getCaption(), SetUtils.asSet(OntologyClass.CELL_LINE));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.NEOPLASM.getCaption(), SetUtils.asSet(OntologyClass.NEOPLASM));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.STIMULUS.getCaption(), SetUtils.asSet(OntologyClass.STIMULUS));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.MUTATION.getCaption(), SetUtils.asSet(OntologyClass.MUTATION));
        ONTOLOGY_CLASSES_BY_CAPTION.put(Profile.PROPERTY_NODE.getCaption(), SetUtils.asSet(OntologyClass.PROPERTY));
        ONTOLOGY_CLASSES_BY_CAPTION.put(OntologyClass.STUDY_DESIGN.getCaption(),
                SetUtils.asSet(OntologyClass.STUDY_DESIGN));
    }

    /**
     * The controller draws node captions through ProfileNodeFormatter and tracks selection with
     * DefaultNodeSelection. It is also the component shown in the scroll pane.
     */
    private NodeSelectionTreeController<ConditionNode, OntologyClass> tree =
            new NodeSelectionTreeController<ConditionNode, OntologyClass>(
                    new DefaultNodeSelection(), new ProfileNodeFormatter());

    public ConditionSelectionPanel() {
        // The root stays hidden, so users see only the caption rows.
        tree.setRootVisible(false);
        tree.setRowHeight(20);
        tree.setLargeModel(true);

        ConditionNode root = new ConditionNode("Select all");
        List<ConditionNode> children = new ArrayList<ConditionNode>();
        Map<ConditionNode, Set<OntologyClass>> ontologyClassesByNode =
                new HashMap<ConditionNode, Set<OntologyClass>>();

        // Each entry becomes a child of the root. ConditionNode does not override equals or
        // hashCode, so the map is keyed by node identity, and the controller can turn a selected
        // node back into its classes.
        for (Map.Entry<String, Set<OntologyClass>> entry : ONTOLOGY_CLASSES_BY_CAPTION.entrySet()) {
            ConditionNode node = new ConditionNode(root, entry.getKey());
            children.add(node);
            ontologyClassesByNode.put(node, entry.getValue());
        }
        root.setChildren(children);

        // The TreeView gets the single root and a TruePredicate. The model is then built from
        // treeView.getRoot(), not from root directly.
        TreeView<ConditionNode> treeView = new TreeView<ConditionNode>(ConditionNode.class, new TruePredicate(),
                Arrays.asList(root));
        tree.updateModel(treeView.getRoot(), ontologyClassesByNode);

        JScrollPane treeScrollPane = new JScrollPane(tree);
        setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3", "[l]", "[t]"));
        add(treeScrollPane, "push, grow");
    }

    public void addSelectionChangeListener(ChangeListener changeListener) {
        tree.addNodeSelectionChangeListener(changeListener);
    }

    /**
     * Flattens the per-node class sets reported by getSelectedItemsByNode into one list through
     * MapUtils.
     */
    public List<OntologyClass> getOntologyClasses() {
        Map<ConditionNode, Set<OntologyClass>> ontologyClassesByNode = tree.getSelectedItemsByNode();
        return MapUtils.getMapOfSetValues(ontologyClassesByNode);
    }

    /**
     * Returns the controller's selected items directly, without going through the node map.
     */
    public List<OntologyClass> getSelectedOntologyClasses() {
        return tree.getSelectedItems();
    }

}
