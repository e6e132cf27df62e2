package client.workspace;

import java.awt.Color;

/**
 * This class defines the externalizable representation of a single gene alias in a gene selection. The natural key of
 * its identifier is "organism;naming scheme;alias caption"; each alias has an associated color.
 */
public class ExternalizableGenealiasItemDescriptor extends ExternalizableItemDescriptor {

    private static final long serialVersionUID = 1L;

    private Color color;

    public ExternalizableGenealiasItemDescriptor() {
    }

    public ExternalizableGenealiasItemDescriptor(ExternalizableIdentifier identifier, boolean active, Color color) {
        super(identifier, active, null);
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "ExternalizableGenealiasItemDescriptor [identifier=" + identifier + ", active=" + active + ", color=" + color + "]";
    }
}
