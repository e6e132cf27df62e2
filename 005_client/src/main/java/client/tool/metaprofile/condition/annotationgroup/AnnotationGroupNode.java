/*
 * A tree node that pairs an AnnotationGroup with an index into that group and keeps a parent link
 * and a list of children. Equality and hashing look only at the group's annotations (through
 * AnnotationKey) and at the index. Parent and children are ignored, so two nodes in different
 * places of a tree with the same annotations and index are equal and land on the same map key. A
 * node without a group equals every other node without a group and hashes to 0.
 */
package client.tool.metaprofile.condition.annotationgroup;

import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationKey;

import domain.category.ProfileElement;
import domain.category.tree.Node;

import java.util.ArrayList;
import java.util.List;

public class AnnotationGroupNode implements ProfileElement, Node<AnnotationGroupNode> {

    private AnnotationGroupNode parent;
    private List<AnnotationGroupNode> children;
    /**
     * The constructors never set this, so it stays 0 until setAnnotationIndex is called; equals
     * and hashCode read it together with the group.
     */
    private int annotationIndex;
    private AnnotationGroup annotationGroup;

    /**
     * Creates a node with neither parent nor group; every such node compares equal to the others
     * and hashes to 0.
     */
    public AnnotationGroupNode() {
        this(null, null);
    }

    public AnnotationGroupNode(AnnotationGroupNode parent, AnnotationGroup annotationGroup) {
        this.parent = parent;
        // The list starts empty, but setChildren swaps in the caller's list itself, and
        // getChildren hands out the live list.
        this.children = new ArrayList<>(0);
        this.annotationGroup = annotationGroup;
    }

    public AnnotationGroup getAnnotationGroup() {
        return annotationGroup;
    }

    @Override
    public AnnotationGroupNode getParent() {
        return parent;
    }

    @Override
    public void setParent(AnnotationGroupNode parent) {
        this.parent = parent;
    }

    @Override
    public List<AnnotationGroupNode> getChildren() {
        return children;
    }

    public void setChildren(List<AnnotationGroupNode> children) {
        this.children = children;
    }

    public int getAnnotationIndex() {
        return annotationIndex;
    }

    public void setAnnotationIndex(int annotationIndex) {
        this.annotationIndex = annotationIndex;
    }

    @Override
    public int hashCode() {
        if (annotationGroup == null) {
            return 0;
        }
        else {
            // For example, index 2 gives 62 plus the AnnotationKey hash of the annotations, so the
            // same annotations at different indices usually spread apart.
            return 31 * annotationIndex + AnnotationKey.hashCode(annotationGroup.getAnnotations());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        AnnotationGroupNode other = (AnnotationGroupNode) obj;
        // When both nodes have a group, they are equal only if the indices match and
        // AnnotationKey.equals accepts the annotation lists; if only one side has a group they are
        // unequal.
        if (annotationGroup != null && other.annotationGroup != null) {
            if (annotationIndex == other.annotationIndex) {
                return AnnotationKey.equals(annotationGroup.getAnnotations(), other.annotationGroup.getAnnotations());
            }
            else {
                return false;
            }
        }
        else if (annotationGroup == null && other.annotationGroup == null) {
            return true;
        }
        else {
            return false;
        }
    }

}
