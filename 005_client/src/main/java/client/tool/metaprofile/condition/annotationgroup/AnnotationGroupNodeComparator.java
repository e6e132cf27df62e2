/*
 * Orders nodes first by the ontology class that the supplied map assigns to each node's tree,
 * using DefaultOntologyClassComparator. Within one tree class it checks the node's own ontology
 * class, read from the group at the node's annotation index. Two nodes whose own class equals the
 * tree class are ordered by the position of their category. A matching node sorts after a
 * non-matching one, and two non-matching nodes compare as equal.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.component.table.annotation.AnnotationGroup;

import constant.OntologyClass;

import domain.Trait;
import domain.category.OntologyElement;
import domain.category.comparator.DefaultOntologyClassComparator;
import domain.factor.Factor;

import java.util.Comparator;
import java.util.Map;

public class AnnotationGroupNodeComparator implements Comparator<AnnotationGroupNode> {

    private final Comparator<OntologyClass> ontologyClassComparator = new DefaultOntologyClassComparator();
    /**
     * Lookups go through AnnotationGroupNode.equals and hashCode, so nodes with the same
     * annotations and index share an entry; a node missing from the map gets null, and two nulls
     * take the same-tree branch.
     */
    private final Map<AnnotationGroupNode, OntologyClass> treeOntologyClassByNode;

    public AnnotationGroupNodeComparator(Map<AnnotationGroupNode, OntologyClass> treeOntologyClassByNode) {
        this.treeOntologyClassByNode = treeOntologyClassByNode;
    }

    @Override
    public int compare(AnnotationGroupNode n1, AnnotationGroupNode n2) {
        OntologyClass treeOntologyClass1 = getTreeOntologyClass(n1);
        OntologyClass treeOntologyClass2 = getTreeOntologyClass(n2);
        if (treeOntologyClass1 == treeOntologyClass2) {
            OntologyClass nodeOntologyClass1 = getNodeOntologyClass(n1);
            OntologyClass nodeOntologyClass2 = getNodeOntologyClass(n2);
            // Example: tree class A, n1 has class A and n2 has class B; this test fails, the next
            // one passes, and 1 puts n1 after n2.
            if (treeOntologyClass1 == nodeOntologyClass1 && nodeOntologyClass1 == nodeOntologyClass2) {
                OntologyElement<?> category1 = getCategory(n1);
                OntologyElement<?> category2 = getCategory(n2);
                // Both categories come from getCategory, so only Factor and Trait annotations can
                // reach this comparison.
                return category1.getPosition().compareTo(category2.getPosition());
            }
            else if (treeOntologyClass1 == nodeOntologyClass1) {
                return 1;
            }
            else if (treeOntologyClass2 == nodeOntologyClass2) {
                return -1;
            }
            else {
                return 0;
            }
        }
        else {
            return ontologyClassComparator.compare(treeOntologyClass1, treeOntologyClass2);
        }
    }

    private OntologyElement<?> getCategory(AnnotationGroupNode node) {
        AnnotationGroup annotationGroup = node.getAnnotationGroup();
        int annotationIndex = node.getAnnotationIndex();
        // The classes list and the annotations list of the group are read in parallel at the same
        // index.
        Class<?> clazz = annotationGroup.getClasses().get(annotationIndex);
        if (clazz == Factor.class) {
            return (OntologyElement<?>) annotationGroup.getAnnotations().get(annotationIndex);
        }
        else if (clazz == Trait.class) {
            Trait trait = (Trait) annotationGroup.getAnnotations().get(annotationIndex);
            // For a trait, the ordering position comes from its property rather than from the
            // trait itself.
            return trait.getProperty();
        }
        else {
            // Any other annotation class cannot be placed and makes the whole sort fail.
            throw new IllegalArgumentException("Unsupported class " + clazz);
        }
    }

    private OntologyClass getTreeOntologyClass(AnnotationGroupNode node) {
        OntologyClass ontologyClass = treeOntologyClassByNode.get(node);
        return ontologyClass;
    }

    private OntologyClass getNodeOntologyClass(AnnotationGroupNode node) {
        return node.getAnnotationGroup().getOntologyClasses().get(node.getAnnotationIndex());
    }

}
