package client.workspace;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents a basic selection item (either measure or group), occurring in a list of selection items, the
 * children of a single ChipSelectionDescriptor or a single GenealiasSelectionDescriptor.
 * 
 * For dedicated description of measures, a MeasureItemDescriptor is needed, for dedicated desciption of groupings,
 * further a GroupItemDescriptor is required.
 * 
 */
public class ExternalizableItemDescriptor implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Protected so that subclasses can print these fields in their own toString.
     */
    protected ExternalizableIdentifier identifier;

    protected boolean active;

    /**
     * Null after the no-arg constructor; a leaf item may have null children.
     */
    protected List<ExternalizableItemDescriptor> children;

    public ExternalizableItemDescriptor() {
    }

    /**
     * The children list is stored as given, so later changes to the caller's list are seen here.
     */
    public ExternalizableItemDescriptor(ExternalizableIdentifier identifier, boolean active, List<ExternalizableItemDescriptor> children) {
        this.identifier = identifier;
        this.active = active;
        this.children = children;
    }

    public ExternalizableIdentifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(ExternalizableIdentifier identifier) {
        this.identifier = identifier;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<ExternalizableItemDescriptor> getChildren() {
        return children;
    }

    public void setChildren(List<ExternalizableItemDescriptor> children) {
        this.children = children;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the identifier and the children list with the original,
        // so adding a child to one adds it to both.
        return super.clone();
    }

    @Override
    public String toString() {
        return "ExternalizableItemDescriptor [identifier=" + identifier + ", active=" + active + ", children=" + children + "]";
    }
}
