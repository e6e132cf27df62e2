/*
 * Extends the organism-level selection descriptor with a value type and a value scale taken from
 * the nested types of Signature, so a stored signature keeps how its values are to be read. With
 * the no-arg constructor both fields stay null until their setters are called.
 */
package client.workspace;

import client.model.selection.Signature;

import java.util.List;

/**
 * This class encapsulates all data related to a signature selection descriptor.
 */
public class SignatureDescriptor extends GenealiasSelectionDescriptor {

    private static final long serialVersionUID = 1L;

    protected Signature.ValueType valueType;
    protected Signature.ValueScale valueScale;

    public SignatureDescriptor() {
    }

    public SignatureDescriptor(String name, boolean active, List<ExternalizableItemDescriptor> children, ExternalizableIdentifier organismIdentifier, Signature.ValueType valueType,
            Signature.ValueScale valueScale) {
        // Name, active flag, children and organism identifier go to the superclass constructor;
        // only the two signature fields are set here.
        super(name, active, children, organismIdentifier);
        this.valueType = valueType;
        this.valueScale = valueScale;
    }

    public Signature.ValueType getValueType() {
        return valueType;
    }

    public void setValueType(Signature.ValueType valueType) {
        this.valueType = valueType;
    }

    public Signature.ValueScale getValueScale() {
        return valueScale;
    }

    public void setValueScale(Signature.ValueScale valueScale) {
        this.valueScale = valueScale;
    }

    @Override
    public String toString() {
        // The organism identifier is read through its getter because that field is private in the
        // superclass, while name, active and children are inherited fields read directly.
        return "SignatureDescriptor [name=" + name + ", active=" + active + ", children=" + children + ", organismIdentifier=" + getOrganismIdentifier() + ", valueType=" + valueType
                + ", valueScale=" + valueScale + "]";
    }
}
