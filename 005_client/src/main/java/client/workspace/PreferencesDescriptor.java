/*
 * Holds workspace preferences as a serializable bean: a map from one externalizable identifier to
 * another, keyed per organism according to the field name, plus a measure-visibility flag and a
 * color-scheme flag. Each value is read and written through its own getter and setter.
 */
package client.workspace;

import java.io.Serializable;
import java.util.Map;

/**
 * This class encapsulates the externalizable representation of the gene model preferences for specific organism.
 * Additionally, the flag indicating if measures are visible and the color scheme flag are stored.
 * 
 */
public class PreferencesDescriptor implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<ExternalizableIdentifier, ExternalizableIdentifier> genemodelByOrganism;

    private boolean measureVisible;

    /**
     * Starts as true, so a descriptor built with the no-arg constructor uses the green-black-red
     * scheme until set otherwise, while measureVisible starts as false.
     */
    private boolean colorSchemeGreenBlackRed = true;

    public PreferencesDescriptor() {
    }

    /**
     * The getter name differs from the field name, but it returns the same map reference stored by
     * setGenemodelByOrganism, which is null until that setter is called.
     */
    public Map<ExternalizableIdentifier, ExternalizableIdentifier> getNamingSchemeByOrganism() {
        return genemodelByOrganism;
    }

    public void setGenemodelByOrganism(Map<ExternalizableIdentifier, ExternalizableIdentifier> genemodelByOrganism) {
        this.genemodelByOrganism = genemodelByOrganism;
    }

    public boolean isMeasureVisible() {
        return measureVisible;
    }

    public void setMeasureVisible(boolean measureVisible) {
        this.measureVisible = measureVisible;
    }

    public boolean isColorSchemeGreenBlackRed() {
        return colorSchemeGreenBlackRed;
    }

    public void setColorSchemeGreenBlackRed(boolean colorSchemeGreenBlackRed) {
        this.colorSchemeGreenBlackRed = colorSchemeGreenBlackRed;
    }

    @Override
    public String toString() {
        return "PreferencesDescriptor [genemodelByOrganism=" + genemodelByOrganism + ", measureVisible=" + measureVisible + ", greenBlackRedColorScheme=" + colorSchemeGreenBlackRed + "]";
    }
}
