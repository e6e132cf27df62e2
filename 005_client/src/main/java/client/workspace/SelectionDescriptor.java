package client.workspace;

import java.io.Serializable;
import java.util.List;

/**
 * This class encapsulates all data related to the current selection for a single platform.
 * 
 * Each selection on the left side is uniquely characterized by the platform to which it applies (platformIdentifier),
 * the user-provided name, a flag stating if it is active for visualization and a list of children describing the
 * pulldown items (pulldownItems).
 * 
 */
public class SelectionDescriptor implements Serializable {

    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    private ExternalizableIdentifier platformIdentifier;

    private String name;

    private boolean active;

    /**
     * Stored and returned by reference, so callers share the list with this descriptor.
     */
    private List<ExternalizableItemDescriptor> children;

    public SelectionDescriptor() {
    }

    /**
     * All fields are stored as given, with no null checks.
     */
    public SelectionDescriptor(ExternalizableIdentifier platformIdentifier, String name, boolean active, List<ExternalizableItemDescriptor> children) {
        this.platformIdentifier = platformIdentifier;
        this.name = name;
        this.active = active;
        this.children = children;
    }

    public ExternalizableIdentifier getPlatformIdentifier() {
        return platformIdentifier;
    }

    public void setPlatformIdentifier(ExternalizableIdentifier platformIdentifier) {
        this.platformIdentifier = platformIdentifier;
    }

    /**
     * Writes the same field as setPlatformIdentifier; both names set the platform identifier.
     */
    public void setChiptypeIdentifier(ExternalizableIdentifier platformIdentifier) {
        this.platformIdentifier = platformIdentifier;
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

    @Override
    public String toString() {
        return "SelectionDescriptor [platformIdentifier=" + platformIdentifier + ", name=" + name + ", active=" + active + ", children=" + children + "]";
    }
}
