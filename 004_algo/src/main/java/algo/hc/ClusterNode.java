package algo.hc;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * Node of a binary cluster tree. A leaf carries an index and numLeaves 1. An internal node has two
 * children and numLeaves equal to their sum.
 */
public class ClusterNode implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * constant that may be returned by {@link #getIndex()}, indicating that no
     * such index exists
     */
    public static final int NO_INDEX = -1;

    /**
     * parent of this node, possibly <code>null</code>
     */
    private ClusterNode parent;

    /**
     * left child of this node, possibly <code>null</code>
     */
    private ClusterNode childLeft;

    /**
     * right child of this node, possibly <code>null</code>
     */
    private ClusterNode childRight;

    /**
     * index of this node, possibly {@link #NO_INDEX}
     */
    private int index;

    /**
     * height of the tree
     */
    private float height;

    /**
     * number of leaves in this node
     */
    private int numLeaves;

    /**
     * creates a leaf <code>ClusterNode</code>
     * 
     * @param index
     *            index of the <code>ClusterNode</code>, should be >= 0
     */
    public ClusterNode(int index) {
        // Leaf: no parent, no children, height 0, one leaf.
        this(null, null, null, index, 0, 1);
    }

    /**
     * creates a non-leaf <code>ClusterNode</code>
     * 
     * @param childLeft
     *            left child of the new <code>ClusterNode</code>
     * @param childRight
     *            right child of the new <code>ClusterNode</code>
     * @param height
     *            height to use
     */
    public ClusterNode(ClusterNode childLeft, ClusterNode childRight, // @formatter:off
			float height) { // @formatter:on
        // Both children must be non-null, since their leaf counts are read. numLeaves is fixed
        // here and never recomputed; children with 3 and 2 leaves give 5. The children's parent is
        // not set here, so callers must call setParent.
        this(null, childLeft, childRight, NO_INDEX, height, //
                childLeft.numLeaves + childRight.numLeaves);
    }

    /**
     * creates a non-leaf <code>ClusterNode</code>
     * 
     * @param childLeft
     *            left child of the new <code>ClusterNode</code>
     * @param childRight
     *            right child of the new <code>ClusterNode</code>
     * @param index
     *            the unique index to use
     * @param height
     *            height to use
     */
    public ClusterNode(ClusterNode childLeft, ClusterNode childRight, // @formatter:off
			int index, float height) { // @formatter:on
        this(null, childLeft, childRight, index, height, //
                childLeft.numLeaves + childRight.numLeaves);
    }

    /**
     * 
     * @param parent
     *            parent of the new <code>ClusterNode</code>
     * @param childLeft
     *            left child of the new <code>ClusterNode</code>
     * @param childRight
     *            right child of the new <code>ClusterNode</code>
     * @param index
     *            the unique index to use
     * @param height
     *            ClusterNode height to use
     * @param numLeaves
     *            number of leaf children to use
     */
    private ClusterNode(ClusterNode parent, ClusterNode childLeft, // @formatter:off
			ClusterNode childRight, int index, // @formatter:on
            float height, int numLeaves) {
        this.parent = parent;
        this.childLeft = childLeft;
        this.childRight = childRight;
        this.index = index;
        this.height = height;
        this.numLeaves = numLeaves;
    }

    /**
     * 
     * @return parent of this node, possibly <code>null</code> if this node has
     *         no parent
     */
    public ClusterNode getParent() {
        return parent;
    }

    /**
     * sets the parent of this node
     * 
     * @param parent
     *            new parent of this node
     */
    public void setParent(ClusterNode parent) {
        this.parent = parent;
    }

    /**
     * 
     * @return left child of this node, possibly <code>null</code> if this node
     *         has no left child
     */
    public ClusterNode getChildLeft() {
        return childLeft;
    }

    /**
     * 
     * @return right child of this node, possibly <code>null</code> if this node
     *         has no right child
     */
    public ClusterNode getChildRight() {
        return childRight;
    }

    /**
     * sets the left child of this node to be <code>childLeft</code>
     * 
     * @param childLeft
     *            new left child of this node
     */
    private void setChildLeft(ClusterNode childLeft) {
        this.childLeft = childLeft;
    }

    /**
     * sets the right child of this node to be <code>childRight</code>
     * 
     * @param childRight
     *            new right child of this node
     */
    private void setChildRight(ClusterNode childRight) {
        this.childRight = childRight;
    }

    /**
     * swaps the left and right children of this node
     */
    public void swapChildren() {
        ClusterNode tmp = childRight;
        childRight = childLeft;
        childLeft = tmp;
    }

    /**
     * 
     * @return <code>true</code> if this node has children
     */
    public boolean hasChildren() {
        // Only the left child is tested, so a node is assumed to have both children or none.
        return getChildLeft() != null;
    }

    /**
     * 
     * @return index of this node, possibly {@link #NO_INDEX} if this node does
     *         not have a unique index
     */
    public int getIndex() {
        return index;
    }

    /**
     * 
     * @return height of the subtree, a leaf has height zero.
     */
    public float getHeight() {
        return height;
    }

    /**
     * sets height of this node
     * 
     * @param height
     *            new height of this node
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * returns the number of leaves in this node
     * 
     * @return the number of leaves in this node
     */
    public int getNumLeaves() {
        return numLeaves;
    }

    /**
     * 
     * @return list of leaves of the subtree rooted at this node
     */
    public List<ClusterNode> getLeafNodes() {
        // Leaves are listed left subtree first, so the order follows the current child order and
        // reverses after mirrorTree.
        List<ClusterNode> leafNodes = new ArrayList<>(1);
        if (!hasChildren()) {
            leafNodes.add(this);
        } else {
            leafNodes.addAll(childLeft.getLeafNodes());
            leafNodes.addAll(childRight.getLeafNodes());
        }
        return leafNodes;
    }

    /**
     * 
     * @return indices of leaves in the subtree rooted at this node
     */
    public List<Integer> getLeafIndices() {
        List<ClusterNode> leafNodes = getLeafNodes();
        List<Integer> indices = new ArrayList<>(leafNodes.size());
        for (ClusterNode leafNode : leafNodes) {
            indices.add(leafNode.getIndex());
        }
        return indices;
    }

    /**
     * 
     * @return the maximum number of nodes between this node and a leaf node
     */
    public int getMaxLeafDistance() {
        // Counts edges: a leaf gives 0, and a node with two leaf children gives 1.
        int maximum = 0;
        if (getChildLeft() != null) {
            maximum = Math.max(maximum, getChildLeft().getMaxLeafDistance() + 1);
        }
        if (getChildRight() != null) {
            maximum = Math.max(maximum, getChildRight().getMaxLeafDistance() + 1);
        }
        return maximum;
    }

    /**
     * mirror the subtree rooted at this node
     */
    public void mirrorTree() {
        // On a leaf this only exchanges two nulls.
        swapChildren();
        if (hasChildren()) {
            childLeft.mirrorTree();
            childRight.mirrorTree();
        }
    }

    @Override
    public ClusterNode clone() {
        try {
            // super.clone copies fields shallowly, then the children are cloned recursively. The
            // clone keeps the original parent reference, and the cloned children's parent fields
            // still point into the original tree.
            ClusterNode clone = (ClusterNode) super.clone();
            if (hasChildren()) {
                clone.setChildLeft(getChildLeft().clone());
                clone.setChildRight(getChildRight().clone());
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            // Not reached, since the class implements Cloneable.
            return null;
        }
    }

    @Override
    public String toString() {
        return "ClusterNode [index=" + index + ", height=" + height + ", numLeaves=" + numLeaves + "]";
    }

    public void print(PrintStream stream) {
        // Preorder: each node, then its left and right subtrees.
        print(stream, this, 0);
    }

    private static void print(PrintStream stream, ClusterNode node, // @formatter:off
            int n) {
        // Two spaces per depth level.
        String space = StringUtils.multiply("  ", n); // indentation for
                                                      // recursive calls
        // print this node with two more leading spaces than the parent
        stream.println(space + "[" + node.getIndex() + " ," + node.getHeight() + ", " + node.getNumLeaves() + "]");
        if (node.hasChildren()) {
            print(stream, node.getChildLeft(), n + 1);
            print(stream, node.getChildRight(), n + 1);
        }
    }

}
