package client.workspace;

import java.awt.Color;

/**
 * This class defines the externalizable representation of a single gene alias of a signature: in addition to the alias
 * item data, each item has the signature value.
 */
public class ExternalizableSignatureItemDescriptor extends ExternalizableGenealiasItemDescriptor {

    private static final long serialVersionUID = 1L;

    private Float value;

    public ExternalizableSignatureItemDescriptor() {
    }

    public ExternalizableSignatureItemDescriptor(ExternalizableIdentifier identifier, boolean active, Color color, Float value) {
        super(identifier, active, color);
        this.value = value;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ExternalizableSignatureItemDescriptor [identifier=" + identifier + ", active=" + active + ", color=" + getColor() + ", value=" + value + "]";
    }
}
