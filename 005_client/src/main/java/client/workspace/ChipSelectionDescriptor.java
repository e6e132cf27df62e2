package client.workspace;

import java.util.List;

/**
 * This class encapsulates all data related to the current selection for a single, unspecified expression platform.
 * 
 * Each selection on the left side is uniquely characterized by the platform to which it applies (chiptypeIdentifier),
 * the user-provided name, a flag stating if it is active for visualization and a list of children describing the
 * pulldown items (pulldownItems).
 */
public class ChipSelectionDescriptor extends AbstractSelectionDescriptor {

    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    private ExternalizableIdentifier chiptypeIdentifier;

    /**
     * Leaves chiptypeIdentifier null; the fields are then filled in through setters.
     */
    public ChipSelectionDescriptor() {
    }

    public ChipSelectionDescriptor(String name, boolean active, List<ExternalizableItemDescriptor> children, ExternalizableIdentifier platformIdentifier) {
        super(name, active, children);
        // The platformIdentifier parameter is stored as chiptypeIdentifier, and toString prints it
        // under the platformIdentifier label.
        this.chiptypeIdentifier = platformIdentifier;
    }

    public ExternalizableIdentifier getChiptypeIdentifier() {
        return chiptypeIdentifier;
    }

    public void setChiptypeIdentifier(ExternalizableIdentifier chiptypeIdentifier) {
        this.chiptypeIdentifier = chiptypeIdentifier;
    }

    @Override
    public String toString() {
        return "ChipSelectionDescriptor [name=" + name + ", active=" + active + ", children=" + children + ", platformIdentifier=" + chiptypeIdentifier + "]";
    }
}
