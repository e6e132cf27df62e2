package client.workspace;

import java.awt.Color;

/**
 * This class defines the externalizable representation of a single probeset in the right hand side selection tree.
 * 
 * In addition to the measure specific data encapsulated by MeasureItemDescriptor, each probeset has an associated
 * color.
 * 
 */
public class ExternalizableProbesetItemDescriptor extends ExternalizableMeasureItemDescriptor {

    private static final long serialVersionUID = 1L;

    protected Color color;

    public ExternalizableProbesetItemDescriptor() {
    }

    public ExternalizableProbesetItemDescriptor(ExternalizableIdentifier identifier, boolean active, Color color) {
        // The color goes to the superclass constructor.
        super(identifier, active, color);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow like the superclass; the copy shares the Color instance, which AWT makes
        // immutable.
        return super.clone();
    }

    @Override
    public String toString() {
        return "ExternalizableProbesetItemDescriptor [identifier=" + identifier + ", active=" + active + ", children=" + children + ", color=" + color + "]";
    }
}
