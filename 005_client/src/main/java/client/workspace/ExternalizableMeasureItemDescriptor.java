package client.workspace;

import java.awt.Color;

/**
 * This class defines the externalizable representation of a single measure in a selection: a leaf item with an
 * associated color.
 */
public class ExternalizableMeasureItemDescriptor extends ExternalizableItemDescriptor {

    private static final long serialVersionUID = 1L;

    private Color color;

    public ExternalizableMeasureItemDescriptor() {
    }

    public ExternalizableMeasureItemDescriptor(ExternalizableIdentifier identifier, boolean active, Color color) {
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
        return "ExternalizableMeasureItemDescriptor [identifier=" + identifier + ", active=" + active + ", color=" + color + "]";
    }
}
