/*
 * Tree node that holds a caption, a parent link and a mutable list of children, and serves as the
 * node type of the condition tree. Parent and children are set separately, so callers must keep
 * both sides consistent themselves.
 */
package client.component.conditionselection;

import domain.category.tree.Node;

import java.util.ArrayList;
import java.util.List;

public class ConditionNode implements Node<ConditionNode> {

    private ConditionNode parent;

    private List<ConditionNode> children;

    private String caption;

    public ConditionNode() {
        this(null, null);
    }

    public ConditionNode(String caption) {
        this(null, caption);
    }

    public ConditionNode(ConditionNode parent, String caption) {
        this.parent = parent;
        this.caption = caption;
        // Starts with an empty list. setChildren replaces this list rather than adding to it.
        children = new ArrayList<ConditionNode>(0);
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public ConditionNode getParent() {
        return parent;
    }

    @Override
    public void setParent(ConditionNode parent) {
        this.parent = parent;
    }

    @Override
    public List<ConditionNode> getChildren() {
        return children;
    }

    public void setChildren(List<ConditionNode> children) {
        this.children = children;
    }

}
