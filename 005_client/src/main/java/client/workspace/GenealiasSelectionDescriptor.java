package client.workspace;

import java.util.List;

/**
 * This class encapsulates all data related to the current selection for a single organism, which is valid across
 * multiple expression platforms.
 * 
 * Each selection on the left side is uniquely characterized by the organism to which it applies (organismIdentifier),
 * the user-provided name, a flag stating if it is active for visualization and a list of children describing the
 * pulldown items (pulldownItems).
 */
public class GenealiasSelectionDescriptor extends AbstractSelectionDescriptor {

    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by organism rather than platform, so one selection applies across all platforms of
     * that organism.
     */
    private ExternalizableIdentifier organismIdentifier;

    /**
     * Leaves organismIdentifier null until setOrganismIdentifier is called.
     */
    public GenealiasSelectionDescriptor() {
    }

    public GenealiasSelectionDescriptor(String name, boolean active, List<ExternalizableItemDescriptor> children, ExternalizableIdentifier organismIdentifier) {
        super(name, active, children);
        this.organismIdentifier = organismIdentifier;
    }

    public ExternalizableIdentifier getOrganismIdentifier() {
        return organismIdentifier;
    }

    public void setOrganismIdentifier(ExternalizableIdentifier organismIdentifier) {
        this.organismIdentifier = organismIdentifier;
    }

    @Override
    public String toString() {
        // name, active and children are inherited fields, read directly.
        return "GenealiasSelectionDescriptor [name=" + name + ", active=" + active + ", children=" + children + ", organismIdentifier=" + organismIdentifier + "]";
    }
}
