package client.workspace;

import java.io.Serializable;
import java.util.List;

/**
 * Common part of the externalizable selection descriptors: the user-provided name, the flag stating if the selection is
 * active for visualization and the descriptors of its items.
 */
public abstract class AbstractSelectionDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String name;

    protected boolean active;

    protected List<ExternalizableItemDescriptor> children;

    public AbstractSelectionDescriptor() {
    }

    public AbstractSelectionDescriptor(String name, boolean active, List<ExternalizableItemDescriptor> children) {
        this.name = name;
        this.active = active;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
