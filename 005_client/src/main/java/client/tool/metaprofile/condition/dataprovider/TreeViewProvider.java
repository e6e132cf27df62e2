/*
 * Builds a sorted tree of annotation group nodes from a flat list of leaf nodes, hanging each leaf
 * under nodes for its factor's ancestors in the ontology. compute picks a layout from the base
 * condition and calls addInnerNodes once per tree, which relies on addPathToRoot to create or
 * reuse placeholder nodes made by createNode. Synthetic condition roots, with negative factor ids
 * from a static counter shared by all instances, are added when several trees coexist. compute
 * also stores chipsByAnnotationGroupNode and factorDuplicates in inherited fields, which
 * getChipCountsByProfileElement later reads together with result.
 */
package client.tool.metaprofile.condition.dataprovider;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.component.table.annotation.AnnotationTable;
import client.model.AbsoluteChipCount;
import client.model.profile.cache.CellCountUtils;
import client.model.profile.cache.ChipCountUtils;
import client.tool.metaprofile.condition.Condition;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeComparator;

import constant.OntologyClass;

import domain.Trait;
import domain.category.OntologyElement;
import domain.category.TruePredicate;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.category.tree.TreeUtils;
import domain.category.tree.TreeView;
import domain.factor.Factor;
import domain.factor.Ontology;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.CollectionUtils;
import util.MapUtils;
import util.lang.Pair;

public class TreeViewProvider extends CategoryViewProvider<TreeView<AnnotationGroupNode>> {

    /**
     * Category id and position given to every synthetic root factor built by createFactor.
     */
    private static final Integer ROOT_CATEGORY_ID = Integer.valueOf(0);
    private static final Integer ROOT_POSITION = Integer.valueOf(0);
    /**
     * Static, so ids keep decreasing across all providers; the first root gets -1, the next -2.
     */
    private static int lastRootId;

    public TreeViewProvider(Genevestigator genevestigator, AnnotationGroupNodeProvider provider) {
        super(genevestigator, provider);
        // Starts with an empty tree, so reading result before any computation sees no nodes.
        this.result = new TreeView<>(AnnotationGroupNode.class, new TruePredicate(), Collections.emptyList());
    }

    /**
     * Counts cells per chip for the current platform over the chips stored by the last compute,
     * then aggregates chip counts per node of result.
     */
    @Override
    public Map<AnnotationGroupNode, AbsoluteChipCount> getChipCountsByProfileElement() {
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(genevestigator.getDataService(), platform, chipsByAnnotationGroupNode);
        return ChipCountUtils.getChipCounts(result, chipsByAnnotationGroupNode, cellCountByChipId);
    }

    /**
     * Besides returning the tree, this overwrites chipsByAnnotationGroupNode and factorDuplicates,
     * so those fields always describe the latest computed nodes.
     */
    @Override
    protected TreeView<AnnotationGroupNode> compute(Condition baseCondition,
            List<AnnotationGroupNode> leafNodes, List<Condition> groupConditions) {

        final List<AnnotationGroupNode> treeNodes = new ArrayList<>();
        final Map<AnnotationGroupNode, OntologyClass> treeOntologyClassByNode = new HashMap<>();

        // A cell-type base gives one tree over the cell-type column; if anatomy and cell states
        // are both grouped, a tissue level is inserted between each cell-type node and its leaves.
        if (Condition.CELL_TYPE.equals(baseCondition)) {

            int cellTypeAnnotationIndex = groupConditions.indexOf(Condition.CELL_TYPE);
            addInnerNodes(treeNodes, baseCondition, leafNodes, cellTypeAnnotationIndex, false, false);

            if (groupConditions.contains(Condition.ANATOMY) && groupConditions.contains(Condition.CELL_STATES)) {

                int tissueAnnotationIndex = groupConditions.indexOf(Condition.ANATOMY);
                addInnerTissueNodes(treeNodes, leafNodes, tissueAnnotationIndex);
            }
            setTreeOntologyClass(treeNodes, Condition.CELL_TYPE.getOntologyClass(), treeOntologyClassByNode);

        } else if (Condition.ANATOMY.equals(baseCondition)) {

            int tissueAnnotationIndex = groupConditions.indexOf(Condition.ANATOMY);
            addInnerNodes(treeNodes, baseCondition, leafNodes, tissueAnnotationIndex, false, false);
            setTreeOntologyClass(treeNodes, Condition.ANATOMY.getOntologyClass(), treeOntologyClassByNode);

        } else {

            // Otherwise one tree per tissue condition, plus a cell-type tree. With tissues
            // [ANATOMY] and CELL_TYPE grouped, addAsSubTree is true, so each tree gets its own
            // named root; with one tissue and no cell type it is false and the factor tops stay
            // bare roots.
            List<Condition> tissues = CollectionUtils.filter(groupConditions, c -> c.isTissue());
            boolean addAsSubTree = (tissues.size() > 1) || (tissues.size() == 1 && groupConditions.contains(Condition.CELL_TYPE));
            for (Condition tissue : tissues) {

                int tissueAnnotationIndex = groupConditions.indexOf(tissue);
                List<AnnotationGroupNode> tissueTreeNodes = new ArrayList<>();
                addInnerNodes(tissueTreeNodes, tissue, leafNodes, tissueAnnotationIndex, addAsSubTree, false);
                setTreeOntologyClass(tissueTreeNodes, tissue.getOntologyClass(), treeOntologyClassByNode);
                treeNodes.addAll(tissueTreeNodes);
            }

            if (groupConditions.contains(Condition.CELL_TYPE)) {

                int cellTypeAnnotationIndex = groupConditions.indexOf(Condition.CELL_TYPE);
                List<AnnotationGroupNode> cellTypeTreeNodes = new ArrayList<>();
                // Only leaves whose cell type is their sole non-null annotation join this tree, so
                // leaves also carrying a tissue appear only in the tissue trees.
                addInnerNodes(cellTypeTreeNodes, Condition.CELL_TYPE, leafNodes, cellTypeAnnotationIndex, addAsSubTree, true);
                setTreeOntologyClass(cellTypeTreeNodes, Condition.CELL_TYPE.getOntologyClass(), treeOntologyClassByNode);
                treeNodes.addAll(cellTypeTreeNodes);
            }
        }

        // Placeholder nodes from createNode carry an empty chip set, so only real leaves
        // contribute chips; a node without an annotation group maps to an empty set.
        chipsByAnnotationGroupNode = MapUtils.createMap(treeNodes, n -> n, n -> {

            AnnotationGroup annotationGroup = n.getAnnotationGroup();
            return (annotationGroup != null) ? annotationGroup.getChips() : Collections.emptySet();
        });

        factorDuplicates = getFactorDuplicates(treeNodes);

        List<AnnotationGroupNode> roots = TreeUtils.getRoots(treeNodes, null);
        final TreeView<AnnotationGroupNode> treeView = new TreeView<>(AnnotationGroupNode.class, new TruePredicate(), roots);
        // The comparator receives each node's ontology class, letting nodes of different condition
        // trees be ordered against each other.
        treeView.sort(new AnnotationGroupNodeComparator(treeOntologyClassByNode));
        return treeView;
    }

    private void setTreeOntologyClass(List<AnnotationGroupNode> nodes, OntologyClass ontologyClass,
            Map<AnnotationGroupNode, OntologyClass> treeOntologyClassByNode) {

        for (AnnotationGroupNode node : nodes) {
            treeOntologyClassByNode.put(node, ontologyClass);
        }
    }

    private void addInnerNodes(List<AnnotationGroupNode> treeNodes, Condition condition,
            List<AnnotationGroupNode> leafNodes, int annotationIndex, boolean asSeparateTree,
            boolean singleAnnotationGroupOnly) {

        AnnotationGroupNode treeRoot = null;
        if (asSeparateTree) {

            // Every leaf is assumed to share the same AnnotationGroups, so the first leaf supplies
            // the column classes for the synthetic root; leafNodes must not be empty here.
            AnnotationGroups groups = leafNodes.get(0).getAnnotationGroup().getGroups();
            treeRoot = createTreeRoot(condition, annotationIndex, groups);
        }

        Map<OntologyElement<?>, AnnotationGroupNode> treeNodeByFactor = new HashMap<>();

        for (AnnotationGroupNode groupNode : leafNodes) {

            Factor groupNodeFactor = (Factor) groupNode.getAnnotationGroup().getAnnotations().get(annotationIndex);
            if (!AnnotationTable.isNullValue(groupNodeFactor) && (!singleAnnotationGroupOnly ||
                    (singleAnnotationGroupOnly && isSingleAnnotationOf(groupNode, annotationIndex)))) {

                // A non-null result is the top of a newly created branch, which is then hung under
                // the synthetic root; null means the branch joined an existing node.
                AnnotationGroupNode root = addPathToRoot(treeNodes, treeNodeByFactor, groupNodeFactor, groupNode, annotationIndex);
                if (asSeparateTree && root != null) {

                    treeRoot.getChildren().add(root);
                    root.setParent(treeRoot);
                }
            }
        }

        // The synthetic root is kept only if some leaf reached it, so a condition with no matching
        // leaves adds no empty tree.
        if (asSeparateTree && treeRoot.getChildren().size() > 0) {
            treeNodes.add(treeRoot);
        }
    }

    /**
     * True when every column except annotationIndex holds a null value, e.g. [cellType, NULL] at
     * index 0 gives true, [cellType, tissue] gives false.
     */
    private boolean isSingleAnnotationOf(AnnotationGroupNode node, int annotationIndex) {

        List<?> annotations = node.getAnnotationGroup().getAnnotations();
        for (int index = 0; index < annotations.size(); index++) {

            Object annotation = annotations.get(index);
            if (index != annotationIndex && !AnnotationTable.isNullValue(annotation)) {
                return false;
            }
        }
        return true;
    }

    /**
     * treeNodeByFactor holds the node already placed for each factor within one tree, so repeated
     * or shared ancestors are created once.
     */
    private AnnotationGroupNode addPathToRoot(List<AnnotationGroupNode> tree, Map<OntologyElement<?>,
            AnnotationGroupNode> treeNodeByFactor, OntologyElement<?> childFactor,
            AnnotationGroupNode child, int annotationIndex) {

        // The factor already has a node, so the child links there and null is returned because
        // that node is already connected upward.
        if (treeNodeByFactor.containsKey(childFactor)) {

            AnnotationGroupNode current = treeNodeByFactor.get(childFactor);
            // The child stands for this factor itself, so it replaces the earlier placeholder,
            // taking over its parent, its children and its slots in the map and the node list.
            if (annotationIndex == child.getAnnotationIndex()) {

                AnnotationGroupNode parent = current.getParent();
                if (parent != null) {

                    parent.getChildren().remove(current);
                    parent.getChildren().add(child);
                }
                child.setParent(parent);

                child.setChildren(current.getChildren());
                for (AnnotationGroupNode grandchild : child.getChildren()) {
                    grandchild.setParent(child);
                }

                treeNodeByFactor.put(childFactor, child);
                tree.remove(current);
                tree.add(child);

            } else {

                current.getChildren().add(child);
                child.setParent(current);
                tree.add(child);
            }
            return null;

        } else {

            // A child standing for the factor is registered and the climb starts at the factor's
            // parent; any other child hangs under a node for the factor itself.
            OntologyElement<?> parentFactor = null;
            if (annotationIndex == child.getAnnotationIndex()) {
                treeNodeByFactor.put(childFactor, child);
                parentFactor = (OntologyElement<?>) childFactor.getParent();
            } else {
                parentFactor = childFactor;
            }
            tree.add(child);

            AnnotationGroupNode parent = treeNodeByFactor.get(parentFactor);
            // Creates placeholder ancestors until one already placed is found or the ontology top
            // is passed. For factor C under B under A with none placed, nodes B and A are created,
            // C links to B and B to A, and A is returned.
            while (parentFactor != null && parent == null) {

                parent = createNode(child.getAnnotationGroup().getGroups(), null, parentFactor, annotationIndex);
                treeNodeByFactor.put(parentFactor, parent);
                tree.add(parent);

                parent.getChildren().add(child);
                child.setParent(parent);

                child = parent;
                parentFactor = (OntologyElement<?>) parentFactor.getParent();
                parent = treeNodeByFactor.get(parentFactor);
            }

            // The climb ended at an existing node, so the branch is attached there and null is
            // returned.
            if (parentFactor != null) {

                parent.getChildren().add(child);
                child.setParent(parent);
                return null;

            } else { // root of tree reached -> return child as root
                return child;
            }
        }
    }

    /**
     * The node gets null values in every column except annotationIndex; when a parent is given,
     * the parent's own value is copied too, so a tissue node also carries its cell type. Its chip
     * set is always empty.
     */
    private AnnotationGroupNode createNode(AnnotationGroups groups, AnnotationGroupNode parent,
            Object annotation, int annotationIndex) {

        List<Object> annotations = createNullAnnotations(groups.getClasses());
        if (parent != null) {
            annotations.set(parent.getAnnotationIndex(), parent.getAnnotationGroup().getAnnotations().get(parent.getAnnotationIndex()));
        }
        annotations.set(annotationIndex, annotation);

        AnnotationGroup annotationGroup = new AnnotationGroup(annotations, Collections.emptySet());
        annotationGroup.setGroups(groups);
        AnnotationGroupNode node = new AnnotationGroupNode(null, annotationGroup);
        node.setAnnotationIndex(annotationIndex);
        return node;
    }

    /**
     * Each column class gets its null sentinel; a class other than Factor or Trait throws
     * IllegalArgumentException.
     */
    private List<Object> createNullAnnotations(List<Class<?>> classes) {

        List<Object> annotations = new ArrayList<>(classes.size());
        for (Class<?> clazz : classes) {

            Object nullValue = null;
            if (clazz == Factor.class) {
                nullValue = FactorNullHybridComparator.NULL_FACTOR;
            } else if (clazz == Trait.class) {
                nullValue = TraitNullValueComparator.NULL_TRAIT_VALUE;
            } else {
                throw new IllegalArgumentException("Illegal class " + clazz);
            }
            annotations.add(nullValue);
        }
        return annotations;
    }

    private int getNextRootId() {
        // Pre-decrement, so starting from 0 the first id returned is -1.
        return --lastRootId;
    }

    /**
     * Makes a standalone factor that labels a condition tree: caption from the condition, organism
     * from the platform, an ontology for the condition's class and hierarchy number "0".
     */
    private Factor createFactor(Condition condition) {

        Factor treeRootFactor = new Factor();
        treeRootFactor.setId(getNextRootId());
        treeRootFactor.setCaption(condition.getCaption());
        treeRootFactor.setOrganism(platform.getOrganism());

        OntologyClass ontologyClass = condition.getOntologyClass();
        treeRootFactor.setOntology(new Ontology(null, null, ontologyClass.getCaption(), ontologyClass, null, null));
        treeRootFactor.setHierarchyNbr("0");
        treeRootFactor.setCategoryId(ROOT_CATEGORY_ID);
        treeRootFactor.setPosition(ROOT_POSITION);
        return treeRootFactor;
    }

    private AnnotationGroupNode createTreeRoot(Condition condition, int annotationIndex, AnnotationGroups groups) {

        Factor rootFactor = createFactor(condition);
        return createNode(groups, null, rootFactor, annotationIndex);
    }

    private void addInnerTissueNodes(List<AnnotationGroupNode> tree, List<AnnotationGroupNode> groupNodes,
            int tissueIndex) {

        // Keyed by (parent, tissue), so leaves with the same tissue under the same cell-type node
        // share one tissue node.
        Map<Pair<AnnotationGroupNode, Object>, AnnotationGroupNode> nodeByParentTissue = new HashMap<>();
        for (AnnotationGroupNode groupNode : groupNodes) {
            addInnerTissueNode(tree, groupNode, nodeByParentTissue, tissueIndex);
        }
    }

    /**
     * Moves the child from its parent to a tissue node under that parent; leaves without a parent
     * are left untouched. For leaves L1 and L2, both with tissue T under parent P, the first
     * creates node (P, T) and the second reuses it.
     */
    private void addInnerTissueNode(List<AnnotationGroupNode> tree, AnnotationGroupNode child,
            Map<Pair<AnnotationGroupNode, Object>, AnnotationGroupNode> nodeByParentTissue, int tissueIndex) {

        AnnotationGroup annotationGroup = child.getAnnotationGroup();
        List<?> annotations = annotationGroup.getAnnotations();

        AnnotationGroupNode parent = child.getParent();
        if (parent != null) {

            Object tissue = annotations.get(tissueIndex);
            Pair<AnnotationGroupNode, Object> parentTissueKey = new Pair<>(parent, tissue);

            AnnotationGroupNode tissueNode = nodeByParentTissue.get(parentTissueKey);
            if (tissueNode == null) {

                tissueNode = createNode(annotationGroup.getGroups(), parent, tissue, tissueIndex);
                // createNode only copies the parent's annotation, so the link to the parent is set
                // here explicitly.
                tissueNode.setParent(child.getParent());

                parent.getChildren().add(tissueNode);
                tree.add(tissueNode);

                nodeByParentTissue.put(parentTissueKey, tissueNode);
            }

            parent.getChildren().remove(child);
            child.setParent(tissueNode);
            tissueNode.getChildren().add(child);
        }
    }
}
