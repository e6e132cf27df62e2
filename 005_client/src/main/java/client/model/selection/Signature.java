/*
 * A gene selection that also holds a SignatureData with one float per gene, plus how those values
 * are typed and scaled. Its getters forward to that data object, while items, colors and active
 * states come from the gene selection base.
 */
package client.model.selection;

import domain.mapping.Genel;

import java.util.List;
import java.util.Map;

/**
 * List of {@link Genel} elements that are used to calculate a score.
 * Each element is assigned a float value.
 */
public class Signature extends GenelSelection {

    /**
     * Kind of the per-gene values, read from SignatureData.
     */
    public static enum ValueType {
        ABSOLUTE,
        RELATIVE;
    }

    /**
     * Scale in which the per-gene values are expressed.
     */
    public static enum ValueScale {
        LINEAR,
        LOG2;
    }

    //**************************************************************************************************
    // Constants
    //**************************************************************************************************     
    public static final int MINIMUM_NUMBER_OF_VALUES = 8;

    //**************************************************************************************************
    // Model
    //**************************************************************************************************     
    private final SignatureData signatureData;

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************     
    public Signature(String name, boolean active, List<GenelItem> items, SignatureData signatureData) {
        // The items and the data's map are not checked against each other here; the factory builds
        // the items from the map's keys.
        super(name, active, items);
        this.signatureData = signatureData;
    }

    public ValueType getValueType() {
        return signatureData.getValueType();
    }

    public ValueScale getValueScale() {
        return signatureData.getValueScale();
    }

    /**
     * Returns the data's map itself, so changes made through it are seen by this signature.
     */
    public Map<Genel, Float> getValueByGenel() {
        return signatureData.getValueByGenel();
    }
}
